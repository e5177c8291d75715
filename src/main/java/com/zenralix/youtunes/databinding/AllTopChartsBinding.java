package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.widgets.LoadingLayout;

/**
 * Binds all_top_charts: a loading layout around a two-column grid of top charts.
 * There are no variables; the grid is set up once per full rebind.
 */
public class AllTopChartsBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final LoadingLayout loadingLayout;
    public final RecyclerView list;
    // Bit 1 is set only by invalidateAll.
    private long dirtyFlags = -1L;

    public AllTopChartsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.loadingLayout = (LoadingLayout) bindings[0];
        this.loadingLayout.setTag(null);
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AllTopChartsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/all_top_charts_0".equals(view.getTag())) {
            return new AllTopChartsBinding(bindingComponent, view);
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // Two columns, as in all_genres; the spacing must use the same span count.
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.list, RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 2, StaggeredGridLayoutManager.VERTICAL), RecyclerViewHelper.gridSpaceDecoration(2, (int) this.list.getResources().getDimension(R.dimen.grid_horizontal_space), (int) this.list.getResources().getDimension(R.dimen.grid_vertical_space), true));
        }
    }
}
