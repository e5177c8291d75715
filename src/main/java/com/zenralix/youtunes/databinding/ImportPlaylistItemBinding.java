package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.services.youtube.model.Playlist;
import com.zenralix.youtunes.datasource.model.SelectableYTPlaylist;

/**
 * Binds one row of the YouTube playlist import list: the playlist title and a check box two-way
 * bound to the row's selection state.
 */
public class ImportPlaylistItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    public final AppCompatCheckBox toggle;
    private SelectableYTPlaylist selectable;
    // Bit 1 marks selectable replaced, bit 2 its property 39 (isSelected) changed, bit 4 a full
    // rebind.
    private long dirtyFlags = -1L;
    // Writes the check box state back into the bound item.
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            SelectableYTPlaylist item = selectable;
            if (item != null) {
                item.setIsSelected(toggle.isChecked());
            }
        }
    };

    public ImportPlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by the selectable item at local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.toggle = (AppCompatCheckBox) bindings[2];
        this.toggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ImportPlaylistItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/import_playlist_item_0".equals(view.getTag())) {
            return new ImportPlaylistItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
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
        switch (variableId) {
            case 61:
                setSelectable((SelectableYTPlaylist) variable);
                return true;
            default:
                return false;
        }
    }

    public void setSelectable(SelectableYTPlaylist selectable) {
        updateRegistration(0, selectable);
        this.selectable = selectable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field id 0 means the whole item changed; 39 is its selection.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 39:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SelectableYTPlaylist selectable = this.selectable;
        boolean selected = false;
        String title = null;
        if ((dirtyFlags & 7) != 0 && selectable != null) {
            selected = selectable.getIsSelected();
        }
        if ((dirtyFlags & 5) != 0) {
            Playlist playlist = selectable != null ? selectable.getItem() : null;
            if (playlist != null && playlist.getSnippet() != null) {
                title = playlist.getSnippet().getTitle();
            }
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 7) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, selected);
        }
        // The listener never changes, so it is attached only on a full rebind, after the first
        // checked state is written.
        if ((dirtyFlags & 4) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.toggle, (CompoundButton.OnCheckedChangeListener) null, toggleListener);
        }
    }
}
