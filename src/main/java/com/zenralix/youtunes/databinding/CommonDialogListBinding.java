/*
 * Binds a dialog list whose root is a single RecyclerView and gives it a linear layout manager.
 * The constructor maps the view, clears its tag, registers on the root and calls invalidateAll to
 * set bit 1. executeBindings takes and clears the flags under the lock, and when bit 1 was set it
 * passes a fresh manager to RecyclerViewBindingAdapter. No adapter or items are set here; the
 * public recyclerView field lets other code supply them.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;

public class CommonDialogListBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final RecyclerView recyclerView;
    private long dirtyFlags = -1L;

    public CommonDialogListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself. It must be a RecyclerView, or the cast throws.
        this.recyclerView = (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap)[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CommonDialogListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/common_dialog_list_0".equals(view.getTag())) {
            return new CommonDialogListBinding(bindingComponent, view);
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
     * With no variables declared, every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A new manager object is built on each full invalidation, so calling invalidateAll again
        // hands the adapter a different instance.
        if ((dirtyFlags & 1) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1));
        }
    }
}
