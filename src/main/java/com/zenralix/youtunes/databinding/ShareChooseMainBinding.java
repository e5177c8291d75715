/*
 * Holds the share chooser's views: a pager of pages, a circle indicator and a cancel button, all
 * found by id and exposed for the caller to connect. No variables are bound, so setVariable always
 * returns false. executeBindings only clears the dirty bit that invalidateAll sets.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class ShareChooseMainBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The pager, indicator and cancel button go to slots 1, 2 and 3 by id; the container root in
     * slot 0 is found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
    }
    // views
    public final android.widget.TextView cancelButton;
    private final android.widget.LinearLayout container;
    public final me.relex.circleindicator.CircleIndicator indicator;
    public final com.zenralix.youtunes.widgets.WrapContentHeightViewPager viewPager;

    // runtime flags
    private long mDirtyFlags = -1;

    public ShareChooseMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (android.widget.TextView) bindings[3];
        this.indicator = (me.relex.circleindicator.CircleIndicator) bindings[2];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.viewPager = (com.zenralix.youtunes.widgets.WrapContentHeightViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it keeps the binding pending until the first pass clears
                // it.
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
        boolean variableSet = false;
            // No id is accepted.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass, after which hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ShareChooseMainBinding bind(View view, DataBindingComponent provded) {
        // Rejects a root whose tag is not the share chooser layout's tag.
        if (!"layout/share_choose_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareChooseMainBinding(provded, view);
    }

}
