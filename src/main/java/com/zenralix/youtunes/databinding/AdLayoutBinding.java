/*
 * Binds the ad layout's view tree: the root frame and its close button are located once in the
 * constructor and exposed as final fields. The binding holds no variables, so setVariable rejects
 * every id and a rebind only clears the pending flag. Callers attach content and listeners through
 * the fields directly.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class AdLayoutBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the bindings array. Only the close button is found by
     * id; slot 0 is the root itself, and it is the only view whose tag the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_close, 1);
    }
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.ImageButton closeButton;

    @SuppressWarnings("deprecation")
    public AdLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 2 is the slot count: the root at 0 and the close button at 1, matching the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (android.widget.ImageButton) bindings[1];
        setRootTag(root);
        // Sets the single dirty bit, so hasPendingBindings reports true until the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, Object variable)  {
            return false;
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
    }

    @SuppressWarnings("unchecked")
    public static AdLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ad_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdLayoutBinding(bindingComponent, view);
    }

}
