/*
 * Binds one playlist row in an add-track-to-playlist list. A YTMusic.PlaylistInfo, given through
 * setPlaylistInfo or setVariable, fills a cover collage, a name label and a badge that shows only
 * for the favourite playlist. Setters and invalidateAll only record bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock. Its
 * single mask 0x3 covers both the data bit and the full-rebind bit, so it always reapplies all
 * three views together. bindView is the entry point for an inflated root, and the constructor
 * finds the four views through mapBindings before it schedules the first bind.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class AddTrackToPlaylistItemBinding extends ViewDataBinding {
    
    /**
     * Both are null because this layout includes no other layouts and has no views found by id
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    public final ImageView playlistBadge;
    
    public final RoundedImageView cover;
    
    private final LinearLayout mboundView0;
    
    public final TextView nameText;
    
    private YTMusic.PlaylistInfo mPlaylistInfo;

    // 0x1: playlistInfo changed, 0x2: full rebind pending
    private long mDirtyFlags = -1L;

    public AddTrackToPlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to watch, so onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0);
        // Returns the bound views in an array of 4, indexed as in the layout: 0 is the root
        // LinearLayout, 1 the cover, 2 the badge and 3 the name.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.playlistBadge = (ImageView) bindings[2];
        // Clears the marker tag that mapBindings used to find this view.
        this.playlistBadge.setTag(null);
        this.cover = (RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Marks a full rebind so every view is filled on the first pass, even before any playlist
        // is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but the full-rebind bit alone passes every mask in
            // executeBindings, so a data bit it overwrites is not lost.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of binding at once; repeated calls before it
        // runs collapse into one pass.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, data or full-rebind, means the views still show old values.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 49 is the same id setPlaylistInfo reports through notifyPropertyChanged; unknown
            // ids return false so the caller can tell the variable was not accepted.
            case 49 :
                setPlaylistInfo((YTMusic.PlaylistInfo) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPlaylistInfo(YTMusic.PlaylistInfo playlistInfo) {
        this.mPlaylistInfo = playlistInfo;
        synchronized (this) {
            // Sets bit 0x1; if 0x2 is already pending, the combined 0x3 still leads to one full
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step, so a setter that runs during binding sets
        // fresh bits for another pass instead of having them cleared.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int playlistInfoIsFavoritePlaylistPlaylistBadgeAndroidViewVisibleGone = 0;
        com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlistInfo = mPlaylistInfo;
        java.lang.String playlistInfoName = null;
        java.lang.String[] playlistInfoPlaylistCoverUrls = null;
        boolean playlistInfoIsFavoritePlaylist = false;

        // Either bit recomputes everything. After setPlaylistInfo, dirtyFlags is 0x1 and 0x1 & 0x3
        // is nonzero; after the constructor it is 0x2, also nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read ProfileCache.isFavoritePlaylist(playlistInfo)
                    playlistInfoIsFavoritePlaylist = com.zenralix.youtunes.ui.profile.ProfileCache.isFavoritePlaylist(playlistInfo);
                    // read ImageHelper.getPlaylistCoverUrls(playlistInfo)
                    playlistInfoPlaylistCoverUrls = com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlistInfo);
                if((dirtyFlags & 0x3L) != 0) {
                    if(playlistInfoIsFavoritePlaylist) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // A null playlist leaves the name null, and setText then receives null; the favourite
            // check and the cover lookup still receive the null playlist.
            if(playlistInfo != null) {
                // read playlistInfo.getName()
                playlistInfoName = playlistInfo.getName();
            }
                // read ProfileCache.isFavoritePlaylist(playlistInfo) ? View.VISIBLE : View.GONE
                playlistInfoIsFavoritePlaylistPlaylistBadgeAndroidViewVisibleGone = ((playlistInfoIsFavoritePlaylist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses GONE rather than INVISIBLE for a non-favourite playlist, so the badge takes no
            // space in the row.
            this.playlistBadge.setVisibility(playlistInfoIsFavoritePlaylistPlaylistBadgeAndroidViewVisibleGone);
            // Passes loadImages the cover URL array, the small playlist placeholder drawable, two
            // transformation sets from ImageHelper and a minimum size taken from the list item
            // cover dimension; priority and listener are passed as null.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImages(this.cover, playlistInfoPlaylistCoverUrls, DynamicUtil.getDrawableFromResource(this.cover, R.drawable.ic_small_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) (this.cover.getResources().getDimension(R.dimen.list_item_cover_size))), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createPlaylistCoverItemMergeTransformations(), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, playlistInfoName);
        }
    }
    public static AddTrackToPlaylistItemBinding bindView(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag makes equals false, so binding a view from another layout
        // fails at once and puts the tag in the message.
        if (!"layout/add_track_to_playlist_item_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddTrackToPlaylistItemBinding(bindingComponent, view);
    }
}
