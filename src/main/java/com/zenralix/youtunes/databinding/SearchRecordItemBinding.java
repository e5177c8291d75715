/*
 * Binds one search-history row: a title TextView with a history icon on its left, inside a frame,
 * plus a delete button that is exposed for callers to wire up. Only the text is variable. setText
 * marks bit 0x1, while invalidateAll marks 0x2, which is the only bit that also applies the icon.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class SearchRecordItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Puts the delete button's id into slot 2. The button has no bound expression, so the
     * constructor only stores it.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.btn_delete, 2);
    }

    public final ImageButton deleteButton;
    public final TextView titleText;
    // views
    private final FrameLayout container;
    // variables
    private String text;
    private long dirtyFlags = -1;

    public SearchRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are three slots: container 0, title 1, delete button 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.deleteButton = (ImageButton) bindings[2];
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 55 is accepted; anything else returns false.
        if (55 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock, so a concurrent setText schedules
        // its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;
        android.graphics.drawable.Drawable icHistoryRound2OutlineCxfMaterialBlackAlpha20 = null;
        // The mask 0x3 covers a text change or a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, text);
        }
        // The icon depends on no variable, so it is set only on a full rebind and a text-only
        // change leaves it alone. Its size is the common_icon_size_20dp dimension in pixels,
        // truncated to int.
        if ((dirtyFlags & 0x2L) != 0) {
            icHistoryRound2OutlineCxfMaterialBlackAlpha20 = DynamicUtil.getDrawableFromResource(titleText, R.drawable.ic_history);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setDrawableLeft(this.titleText, icHistoryRound2OutlineCxfMaterialBlackAlpha20, (int) titleText.getResources().getDimension(R.dimen.common_icon_size_20dp));
        }
    }

    public static SearchRecordItemBinding bind(View view, DataBindingComponent component) {
        // Accepts only a view tagged for search_record_item; any other view throws with its tag in
        // the message.
        if (!"layout/search_record_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchRecordItemBinding(component, view);
    }
}
