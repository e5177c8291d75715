/*
 * Binds a selectable playlist wrapper to a row with a merged cover, a title, a description and a
 * check box whose state flows both ways. The wrapper is observed as local field 0: setPlaylistInfo
 * registers it, and its change notices reach onFieldChange, which maps a full change to bit 1 and
 * field 39 to bit 2. invalidateAll sets bit 4. executeBindings refreshes the cover and texts for
 * bit 1 or 4, sets the check box state for any bit, and attaches the check listener only for bit
 * 4; user taps then flow back through mCheckedListener.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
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

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.SelectablePlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class PlaylistItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private SelectablePlaylistInfo mPlaylistInfo;
    // writes the check box state back into the bound playlist info
    private InverseBindingListener mCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the check box changes. With no wrapper bound, the new state is not stored
            // anywhere.
            boolean checked = PlaylistItemBinding2.this.checkBox.isChecked();
            SelectablePlaylistInfo playlistInfo = PlaylistItemBinding2.this.mPlaylistInfo;
            if (playlistInfo != null) {
                playlistInfo.setIsSelected(checked);
            }
        }
    };
    private long mDirtyFlags = -1L;
    public final AppCompatCheckBox checkBox;
    public final RoundedImageView coverImage;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView descText;

    public PlaylistItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, which updateRegistration uses as index 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        checkBox = (AppCompatCheckBox) bindings[4];
        checkBox.setTag(null);
        coverImage = (RoundedImageView) bindings[1];
        coverImage.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        descText = (TextView) bindings[3];
        descText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, which every mask below includes, so a full pass reloads the cover
            // and texts, rereads the selection and attaches the listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 61:
                setPlaylistInfo((SelectablePlaylistInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPlaylistInfo(SelectablePlaylistInfo playlistInfo) {
        // Replaces any earlier registration in slot 0, so notices from a previously bound wrapper
        // stop raising flags here.
        updateRegistration(0, playlistInfo);
        this.mPlaylistInfo = playlistInfo;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePlaylistInfo((SelectablePlaylistInfo) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePlaylistInfo(SelectablePlaylistInfo playlistInfo, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole object as changed and sets bit 1, which rebinds
            // everything. Field 39 sets only bit 2, which just refreshes the check box. Any other
            // field returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            case 39:
                synchronized (this) {
                    mDirtyFlags |= 2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SelectablePlaylistInfo playlistInfo = mPlaylistInfo;
        String[] playlistCoverUrls = null;
        String playlistDesc = null;
        YTMusic.PlaylistInfo playlistInfoItem = null;
        String playlistFullTitle = null;
        boolean playlistInfoIsSelected;

        if ((dirtyFlags & 0x7L) != 0L) {
            // The cover and texts need bit 1 or 4. Flags 2 give 2 & 0x5 = 0, so a selection change
            // skips the image load and text updates, while 2 & 0x7 still rereads the selection.
            if ((dirtyFlags & 0x5L) != 0L) {
                if (playlistInfo != null) {
                    playlistInfoItem = playlistInfo.getItem();
                }
                // A null wrapper, or a wrapper with no item, passes null to both helpers and
                // leaves the title null.
                playlistCoverUrls = ImageHelper.getPlaylistCoverUrls(playlistInfoItem);
                playlistDesc = TextHelper.formatPlaylistInfoDesc(playlistInfoItem);
                if (playlistInfoItem != null) {
                    playlistFullTitle = playlistInfoItem.getName();
                }
            }
            if (playlistInfo != null) {
                playlistInfoIsSelected = playlistInfo.getIsSelected();
            } else {
                playlistInfoIsSelected = false;
            }
        } else {
            // With no bits set, nothing below is applied, so these defaults are never used.
            playlistInfoIsSelected = false;
            playlistFullTitle = null;
            playlistDesc = null;
            playlistCoverUrls = null;
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, playlistInfoIsSelected);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Attached only on full invalidation, so the same listener is not reinstalled on every
            // update. No plain change listener is kept.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, mCheckedListener);
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            // Loads the array of cover urls with the small album placeholder, per-item cover
            // transformations and a separate merge transformation set. The request size is at
            // least list_item_cover_size.
            ImageViewBindingAdapter2.loadImages(this.coverImage, playlistCoverUrls,
                    DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_album_cover),
                    ImageHelper.createItemCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.list_item_cover_size)),
                    ImageHelper.createPlaylistCoverItemMergeTransformations(), (Priority) null,
                    (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.titleText, playlistFullTitle);
            TextViewBindingAdapter.setText(this.descText, playlistDesc);
        }
    }

    public static PlaylistItemBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the manage playlist item layout is accepted; anything else
        // throws.
        if (!"layout/manage_playlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistItemBinding2(bindingComponent, view);
    }
}
