/*
 * Binds a delete-confirmation dialog: a text variable fills the message, and cancel and OK buttons
 * are exposed. The root and message view are located by tag, and the two buttons by id through
 * viewIdMap into slots 2 and 3. setVariable routes id 45 to setText, which stores the string, sets
 * dirty bit 1, notifies listeners and requests a rebind; invalidateAll sets bit 2. executeBindings
 * takes and clears the flags under the lock, then copies the stored string to the message view
 * when either bit was set.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class DeleteTrackFromPlaylistBinding extends ViewDataBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final Button cancelButton;
    public final Button okButton;
    private final LinearLayout rootLayout;
    public final TextView messageText;
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Null until setText runs, so a pass that happens first passes null to the text adapter.
     */
    private String text;
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.btn_cancel, 2);
        viewIdMap.put(R.id.btn_ok, 3);
    }

    public DeleteTrackFromPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 4 covers the two tagged views in slots 0 and 1 and the two id-mapped
        // buttons in slots 2 and 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.cancelButton = (Button) bindings[2];
        this.okButton = (Button) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DeleteTrackFromPlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/delete_track_from_playlist_0".equals(view.getTag())) {
            return new DeleteTrackFromPlaylistBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 wipes any pending bit 1. That is harmless because the mask of 3 below
            // refreshes the text on bit 2 alone.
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
            case 45:
                // A value that is not a String throws ClassCastException, while null is accepted
                // and stored.
                setText((String) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setText(String text) {
        // The field is written outside the lock, which guards only the dirty flags.
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(45);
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
        String text = this.text;
        // Example: calling setText on a new binding gives flags 3. The check passes, the view gets
        // the string and the flags drop to 0, so the next pass does nothing until another setText
        // or invalidateAll.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.messageText, text);
        }
    }
}
