/*
 * Holds direct references to the search screen's loading layout, tab layout and pager, and binds
 * no variables. setVariable refuses every id, and executeBindings only clears the dirty flags.
 * Views are found by position: the root at slot 0, and the two ids in the static table at slots 1
 * and 2.
 */
package com.zenralix.youtunes.databinding;

import com.zenralix.free.music.R;

public class SearchResultBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the tab and pager view ids to binding slots 1 and 2 so that mapBindings can place them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.search_tab, 1);
        sViewsWithIds.put(R.id.search_pager, 2);
    }
    // views
    public final com.zenralix.youtunes.widgets.LoadingLayout loadingLayout;
    public final android.support.v4.view.ViewPager pager;
    public final android.support.design.widget.TabLayout tabLayout;

    private long mDirtyFlags = -1L;

    public SearchResultBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loadingLayout = (com.zenralix.youtunes.widgets.LoadingLayout) bindings[0];
        this.loadingLayout.setTag(null);
        // Only the root's tag is cleared; the pager and the tab layout are reached through the id
        // table.
        this.pager = (android.support.v4.view.ViewPager) bindings[2];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit here. It keeps hasPendingBindings true until the next
            // executeBindings clears it.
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
        boolean variableSet = true;
            // There is no variable to store, so every id, known or not, gets false.
            variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Nothing is bound, so reading and zeroing the flags is the whole pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SearchResultBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the search_result layout tag; a null tag throws too.
        if (!"layout/search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultBinding(bindingComponent, view);
    }
}
