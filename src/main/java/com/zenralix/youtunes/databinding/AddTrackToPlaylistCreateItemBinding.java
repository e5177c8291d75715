/*
 * Binds a one-row layout of an icon and a title, and pushes a single string variable into the
 * title TextView. setText stores the value, sets a dirty bit under the object lock and asks for a
 * rebind. executeBindings later takes a snapshot of those bits, clears them and writes only the
 * views they mark. Bit 1 marks a new text and bit 2 is the full refresh that invalidateAll sets.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class AddTrackToPlaylistCreateItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Lists the layout ids that have no binding tag, with their slots in the array that
     * mapBindings returns; only the icon is listed here.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final ImageView iconView;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private String text;
    public final TextView titleText;

    public AddTrackToPlaylistCreateItemBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1;
        // mapBindings fills 3 slots: 0 is the root LinearLayout and 1 is the title, both found by
        // binding tag, and 2 is the icon, placed through viewIds.
        Object[] objArr = mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIds);
        this.iconView = (ImageView) objArr[2];
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) objArr[1];
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static AddTrackToPlaylistCreateItemBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a view tagged with this layout's marker is accepted; any other tag, including null,
        // ends in a RuntimeException.
        if ("layout/add_track_to_playlist_create_item_0".equals(view.getTag())) {
            return new AddTrackToPlaylistCreateItemBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing happen in one locked step, so a setText that lands after the
            // snapshot leaves its bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String str = this.text;
        // Mask 3 covers a new text (bit 1) and a full refresh (bit 2), so after invalidateAll the
        // title is written even while text is still null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, str);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the -1 set in the constructor becomes exactly the
            // refresh bit.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        switch (i) {
            // An object that is not a String throws ClassCastException here; unknown ids return
            // false so the caller can tell the variable does not belong to this layout.
            case 71:
                setText((String) obj);
                return true;
            default:
                return false;
        }
    }

    public void setText(String str) {
        this.text = str;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    static {
        viewIds.put(R.id.iv_icon, 2);
    }
}
