/*
 * Exposes the root FrameLayout of a second ad container layout as adContainer and binds nothing to
 * it. The constructor maps one view, clears its marker tag, registers on the root and calls
 * invalidateAll. Each later binding pass only resets the dirty flag, so it never touches the
 * container's children or size.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class DetailAdLayoutNewBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags = -1L;

    public DetailAdLayoutNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array holds one slot. A root that is not a FrameLayout makes this cast throw.
        this.adContainer = (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap)[0];
        this.adContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DetailAdLayoutNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or with no tag, is rejected with a RuntimeException
        // rather than bound.
        if ("layout/detail_ad_layout_new_0".equals(view.getTag())) {
            return new DetailAdLayoutNewBinding(bindingComponent, view);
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

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flag value is discarded. Clearing it is all a pass does.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
