/*
 * Binds a floating-play guide with a root FrameLayout, a content LinearLayout and a TextView found
 * by the floating_got_it id. All three are public for other code to drive, and no data is bound.
 * The constructor maps the views, clears the root's tag, registers on the root and marks itself
 * dirty, and each binding pass only resets that flag.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class FloatingPlayGuideBinding extends ViewDataBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView guideCloseButton;
    public final LinearLayout guideContent;
    public final FrameLayout rootLayout;
    private static final IncludedLayouts includedLayouts = null;
    private long dirtyFlags = -1L;

    static {
        // These ids fill slots 1 and 2. Slot 0 is the tag-located root.
        viewIdMap.put(R.id.floating_play_dialog, 1);
        viewIdMap.put(R.id.floating_got_it, 2);
    }

    public FloatingPlayGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        // Both casts depend on the layout: the got-it view must be a TextView and the dialog view
        // a LinearLayout, or construction throws.
        this.guideCloseButton = (TextView) bindings[2];
        this.guideContent = (LinearLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FloatingPlayGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/floating_play_guide_0".equals(view.getTag())) {
            return new FloatingPlayGuideBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = this.dirtyFlags != 0;
            return pending;
        }
    }

    /**
     * No variables are declared, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flag is read and dropped. After this, hasPendingBindings returns false until
            // invalidateAll runs again.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
