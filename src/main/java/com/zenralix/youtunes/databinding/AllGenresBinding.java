/*
 * Sets up the genre grid: a RecyclerView gets a two-column vertical grid layout manager and a
 * spacing decoration sized from grid_horizontal_space and grid_vertical_space. There are no
 * binding variables, so the only dirty bit is the full-rebind bit from invalidateAll, which the
 * constructor calls. executeBindings therefore configures the list once per invalidateAll and has
 * no other work.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class AllGenresBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    public final RecyclerView genreList;

    // 0x1: full rebind pending
    private long mDirtyFlags = -1L;

    public AllGenresBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One indexed view: the RecyclerView, which is also the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.genreList = (RecyclerView) bindings[0];
        this.genreList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll sets this bit, so data never triggers this block.
        if ((dirtyFlags & 0x1L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setHasFixedSize(this.genreList, true);
            // 2 is passed as the column count to both the layout manager and the spacing
            // decoration; change both together so the spacing matches the columns.
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.genreList, com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 2, android.support.v7.widget.StaggeredGridLayoutManager.VERTICAL), com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.gridSpaceDecoration(2, (int) (this.genreList.getResources().getDimension(R.dimen.grid_horizontal_space)), (int) (this.genreList.getResources().getDimension(R.dimen.grid_vertical_space)), true));
        }
    }
    public static AllGenresBinding bindView(View view, DataBindingComponent bindingComponent) {
        // Throws with the found tag when the view does not come from this layout.
        if (!"layout/all_genres_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllGenresBinding(bindingComponent, view);
    }
}
