/*
 * Holds the root CoordinatorLayout of a collapsing-toolbar container and binds no data to it. The
 * constructor maps that one view, clears its marker tag, attaches itself to the root and marks
 * itself dirty. executeBindings only clears the flag, so each pass changes no view and just makes
 * hasPendingBindings return false again.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;

public class CollapseToolbarContainerBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final CoordinatorLayout coordinatorLayout;
    private long dirtyFlags = -1L;

    public CollapseToolbarContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only slot 0 exists. A root of any other type makes the cast throw.
        this.coordinatorLayout = (CoordinatorLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap)[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CollapseToolbarContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/collapse_toolbar_container_0".equals(view.getTag())) {
            return new CollapseToolbarContainerBinding(bindingComponent, view);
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
     * The layout declares no variables, so every id is reported as not handled.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // The snapshot is read and discarded. Resetting the flag to 0 is the only effect of a
        // pass.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
