package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

/**
 * Binds the inset ad page: its root, which the ad view is added to, the close button and the
 * enter row with its action text and extra icon. Nothing is bound.
 */
public class InsetLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final LinearLayout root;
    public final ImageView closeView;
    public final LinearLayout enterView;
    public final TextView actionText;
    public final ImageView extraView;
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.iv_close, 1);
        viewIdMap.put(R.id.enter_layout, 2);
        viewIdMap.put(R.id.tv_action, 3);
        viewIdMap.put(R.id.iv_extra, 4);
    }

    public InsetLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.closeView = (ImageView) bindings[1];
        this.enterView = (LinearLayout) bindings[2];
        this.actionText = (TextView) bindings[3];
        this.extraView = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static InsetLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/inset_layout_0".equals(view.getTag())) {
            return new InsetLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
