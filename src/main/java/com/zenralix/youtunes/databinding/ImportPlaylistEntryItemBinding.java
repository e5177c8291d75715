/*
 * Binds one title string into the text view of an import-playlist entry row. setTitle stores the
 * value, sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags and sets
 * the text when 0x1 or the full-refresh bit 0x2 is present. The icon view is found by id only and
 * is never written here.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class ImportPlaylistEntryItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The icon is found by id into slot 2; slots 0 and 1 hold the root and the bound title.
        sViewsWithIds.put(R.id.iv_icon, 2);
    }
    // views
    public final android.widget.ImageView iconView;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    private String title;
    private long mDirtyFlags = -1;

    public ImportPlaylistEntryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, which the 0x3 mask in executeBindings catches, so the first
                // pass writes the title even while it is still null.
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
        // Only id 71 is accepted; any other id returns false, and a value that is not a String
        // throws ClassCastException.
        switch(variableId) {
            case 71 :
                setTitle((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock, so a setTitle call during this pass schedules
        // a new pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    public static ImportPlaylistEntryItemBinding bind(View view, DataBindingComponent component) {
        // Rejects any root whose tag is not this layout's tag, null included.
        if (!"layout/import_playlist_entry_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImportPlaylistEntryItemBinding(component, view);
    }
}
