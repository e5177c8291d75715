/*
 * Binds a create-playlist dialog and shows or hides its close button from a boolean variable. The
 * root and the close button are located by tag, while the title, name input and both buttons are
 * located by id through viewIdMap and exposed for other code to use. setVariable sends id 19 to
 * setVisible, which stores the flag, sets dirty bit 1, notifies listeners and requests a rebind;
 * invalidateAll sets bit 2. executeBindings takes and clears the flags and, if either bit was set,
 * makes the close button visible or gone.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class CreatePlaylistBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final Button confirmButton;
    public final ImageButton closeButton;
    public final AppCompatEditText nameInput;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;
    /**
     * Defaults to false, so a first pass that runs before setVisible hides the close button.
     */
    private boolean visible;

    static {
        // Puts the id-located views into slots 2 to 5 of the bindings array. Slots 0 and 1 are
        // filled from tags.
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(com.zenralix.free.music.R.id.et_name, 3);
        viewIdMap.put(com.zenralix.free.music.R.id.btn_cancel, 4);
        viewIdMap.put(com.zenralix.free.music.R.id.btn_ok, 5);
    }

    public CreatePlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.cancelButton = (Button) bindings[4];
        this.confirmButton = (Button) bindings[5];
        this.closeButton = (ImageButton) bindings[1];
        // Only the views found by tag have their marker tag cleared. The views found through
        // viewIdMap keep their tags.
        this.closeButton.setTag(null);
        this.nameInput = (AppCompatEditText) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static CreatePlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/create_playlist_0".equals(view.getTag())) {
            return new CreatePlaylistBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = this.dirtyFlags != 0;
            return pending;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 19:
                // A null value throws NullPointerException on unboxing, and a non-Boolean throws
                // ClassCastException.
                setVisible(((Boolean) variable).booleanValue());
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visible = this.visible;
        // 0 leaves the button visible. Example: setVisible(false) on a new binding gives flags 3
        // and visible false, so 8 is used and the button is hidden.
        int closeButtonVisible = 0;
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (visible) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // 8 is View.GONE
            if (!visible) {
                closeButtonVisible = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Runs on any pass where bit 1 or bit 2 was set. This covers both a setVisible call
            // and a full invalidation.
            this.closeButton.setVisibility(closeButtonVisible);
        }
    }
}
