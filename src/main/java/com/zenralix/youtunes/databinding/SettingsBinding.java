/*
 * Binds the settings screen, whose only variable is a visible flag that shows or collapses the
 * content container. setVisible stores the flag, sets bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings applies the visibility when either bit is set. The
 * expandable list and sign-out button are exposed for the caller to wire up, while the scroll view
 * and container stay private.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class SettingsBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The list and sign-out button are found by id into slots 2 and 3; the scroll view root and
     * content container come from tags in slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.expandablelistview, 2);
        sViewsWithIds.put(R.id.sign_out_btn, 3);
    }
    // views
    public final android.widget.ExpandableListView expandableList;
    private final android.widget.LinearLayout contentContainer;
    private final android.widget.ScrollView scrollView;
    public final android.widget.TextView signOutButton;
    // variables
    private boolean mVisible;

    // runtime flags
    private long mDirtyFlags = -1;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.expandableList = (android.widget.ExpandableListView) bindings[2];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentContainer = (android.widget.LinearLayout) bindings[1];
        this.contentContainer.setTag(null);
        this.signOutButton = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch(variableId) {
            // Id 36 is the only accepted variable, and a null value throws when unboxed to
            // boolean.
            case 36 :
                setVisible((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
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
        // localize variables for thread safety
        boolean Visible = mVisible;
        int VisibleViewVISIBLEViewGONE = 0;
        // Mask 0x3 covers visible (0x1) and full refresh (0x2). Example: setVisible(true) gives
        // flags 0x1, 0x1 & 0x3 is nonzero, and the container becomes VISIBLE; with false it
        // becomes GONE and gives up its layout space.
        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(Visible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Visible ? View.VISIBLE : View.GONE
                VisibleViewVISIBLEViewGONE = Visible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.contentContainer.setVisibility(VisibleViewVISIBLEViewGONE);
        }
    }

    public static SettingsBinding bind(View view, DataBindingComponent provded) {
        // The root must carry the settings layout tag, otherwise construction is refused with a
        // RuntimeException.
        if (!"layout/settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingsBinding(provded, view);
    }

}
