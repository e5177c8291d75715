/*
 * Locates the views of the profile container layout (the import area, its button and label, and
 * the inner profile frame) and exposes them as final fields. It declares no variables: setVariable
 * returns false for any id and executeBindings only clears the dirty flag. Content and listeners
 * are therefore attached through the fields.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class ProfileContainerBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 1 to 4. Slot 0 is the root frame, which is kept privately as mboundView0 and
     * is the only view whose tag the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_container, 1);
        sViewsWithIds.put(R.id.import_layout, 2);
        sViewsWithIds.put(R.id.btn_import, 3);
        sViewsWithIds.put(R.id.tv_import_playlist, 4);
    }
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout importButton;
    public final android.widget.LinearLayout importLayout;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.FrameLayout profileContainer;
    public final android.widget.TextView importPlaylistText;

    @SuppressWarnings("deprecation")
    public ProfileContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.importButton = (android.widget.FrameLayout) bindings[3];
        this.importLayout = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileContainer = (android.widget.FrameLayout) bindings[1];
        this.importPlaylistText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing else can change. It keeps hasPendingBindings
                // true until the next pass.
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

    /**
     * The switch has only a default branch, so every id is refused.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            default:
                variableSet = false;
                break;
        }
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
    }

    @SuppressWarnings("unchecked")
    public static ProfileContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag can be bound; any other view throws.
        if (!"layout/profile_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileContainerBinding(bindingComponent, view);
    }

}
