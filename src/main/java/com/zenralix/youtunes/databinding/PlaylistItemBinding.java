/*
 * Binds a PlaylistInfo and a Glide Priority into a playlist row: a cover built from several URLs,
 * a play count formatted by TextHelper.formatNumber, and the playlist name. setPlaylist sets bit
 * 0x1, setRequestManager sets bit 0x2, and invalidateAll sets the full-refresh bit 0x4.
 * executeBindings clears the flags, then reloads the cover on any bit, rewrites the texts on 0x1
 * or 0x4, and only on 0x4 does the fixed layout work of sizing the frame, adding the headset icon
 * and matching the name's width to the cover.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class PlaylistItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlist;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    private final android.widget.LinearLayout layoutRoot;
    public final android.widget.TextView nameText;
    private com.bumptech.glide.Priority requestManager;
    private final android.widget.FrameLayout coverFrame;
    public final android.widget.TextView playCountText;

    public PlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five bound views and no id-only views, so every view's tag is cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[2];
        this.coverImage.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.coverFrame = (android.widget.FrameLayout) bindings[1];
        this.coverFrame.setTag(null);
        this.playCountText = (android.widget.TextView) bindings[3];
        this.playCountText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[4];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough for the first pass, since the 0x7, 0x5 and 0x4 masks
                // all contain it.
                mDirtyFlags = 0x4L;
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
        // Id 49 takes a PlaylistInfo and id 52 a Priority; anything else returns false and leaves
        // the flags alone.
        switch(variableId) {
            case 49 :
                setPlaylist((com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo) variable);
                break;
            case 52 :
                setRequestManager((com.bumptech.glide.Priority) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPlaylist(com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlist) {
        this.playlist = playlist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public void setRequestManager(com.bumptech.glide.Priority requestManager) {
        this.requestManager = requestManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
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
        // Snapshot and reset happen under the lock, so a setter called during this pass schedules
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlist = this.playlist;
        java.lang.String playlistCoverUrls[] = null;
        com.bumptech.glide.Priority requestManager = this.requestManager;
        java.lang.String stringFormatNumberPlaylistPlayedTimes = null;
        int playlistPlayedTimes = 0;
        java.lang.String playlistName = null;

        // getPlaylistCoverUrls receives the playlist on every change, including when it is null,
        // because the image load below runs for any dirty bit.
        if ((dirtyFlags & 0x7L) != 0) {
            // read com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlist)
            playlistCoverUrls = com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlist);

            // With a null playlist the play count stays 0, so formatNumber(0) is shown next to a
            // null name.
            if ((dirtyFlags & 0x5L) != 0) {
                if (playlist != null) {
                    // read playlist.playedTimes
                    playlistPlayedTimes = playlist.getPlayedTimes();
                    // read playlist.name
                    playlistName = playlist.getName();
                }
                // read com.zenralix.youtunes.utility.TextHelper.formatNumber(playlist.playedTimes)
                stringFormatNumberPlaylistPlayedTimes = com.zenralix.youtunes.utility.TextHelper.formatNumber(playlistPlayedTimes);
            }
        }
        // Loads several cover URLs into one image, with the ic_big_playlist_cover drawable, the
        // playlist item transformations and an at-most size from playlist_item_cover_size; a
        // priority-only change (0x2) reloads the image but leaves both texts alone.
        if ((dirtyFlags & 0x7L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImages(this.coverImage, playlistCoverUrls, android.databinding.DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_big_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createPlaylistCoverItemTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtMostSize((int) coverImage.getResources().getDimension(R.dimen.playlist_item_cover_size)), null, requestManager, (com.bumptech.glide.request.RequestListener) null);
        }
        // Fixed layout work runs only on a full refresh: the frame is sized to getBigCoverSize,
        // the play count gets a headset drawable on its left sized by mark_icon_size, and the name
        // gets the cover's width.
        if ((dirtyFlags & 0x4L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutHeight(this.coverFrame, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.coverFrame, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setDrawableLeft(this.playCountText, android.databinding.DynamicUtil.getDrawableFromResource(playCountText, R.drawable.ic_headset), (int)playCountText.getResources().getDimension(R.dimen.mark_icon_size));
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.nameText, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
        }
        // Example: setPlaylist with a playlist whose playedTimes is 1200 gives 0x1; 0x1 & 0x5 is
        // nonzero, so formatNumber(1200) and the name are written here, and 0x1 & 0x7 also
        // reloaded the cover above.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.playCountText, stringFormatNumberPlaylistPlayedTimes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, playlistName);
        }
    }
    public static PlaylistItemBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with this layout's tag is accepted; anything else throws.
        if (!"layout/home_playlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistItemBinding(component, view);
    }
}
