/*
 * Sets up the share target list: a container holding a RecyclerView that gets a fixed size and a
 * grid layout manager on the binding's first pass. There are no variables, so setVariable rejects
 * every id, and the only bit, 0x1, comes from invalidateAll.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ShareChooseAppListBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because neither view is looked up by id; both are found by tag, in slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout container;
    public final android.support.v7.widget.RecyclerView recyclerView;

    // runtime flags
    private long mDirtyFlags = -1;

    public ShareChooseAppListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 is what makes executeBindings run the list setup.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No id is accepted.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x1L) != 0) {

            // Runs only when bit 0x1 is set, and only invalidateAll sets it, so the setup happens
            // at construction and again on any later invalidateAll; the root's context is used to
            // build the layout manager.
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setHasFixedSize(this.recyclerView, true);
            // three-column grid, vertical orientation
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 3, 1));
        }
    }

    public static ShareChooseAppListBinding bind(View view, DataBindingComponent provded) {
        // A root without the share list layout tag is rejected.
        if (!"layout/share_choose_app_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareChooseAppListBinding(provded, view);
    }

}
