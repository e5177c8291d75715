/*
 * Wraps the root FrameLayout of an ad container layout and exposes it publicly so other code can
 * place content in it. No values are bound. The constructor maps the single view, clears its tag,
 * attaches itself to the root and marks itself dirty. executeBindings only clears the flag, so
 * hasPendingBindings becomes false after the first pass and stays false until invalidateAll.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class DetailAdLayoutBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags = -1L;

    public DetailAdLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root. If the root is not a FrameLayout, the cast throws.
        this.adContainer = (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap)[0];
        this.adContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DetailAdLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only this layout's tag. Any other tag, or null, ends in a RuntimeException that
        // includes the tag in its message.
        if ("layout/detail_ad_layout_0".equals(view.getTag())) {
            return new DetailAdLayoutBinding(bindingComponent, view);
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
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
