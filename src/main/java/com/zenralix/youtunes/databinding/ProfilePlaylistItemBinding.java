/*
 * Binds one playlist row to a playlist model: cover images, a favorite badge, the title and a
 * creator line. setPlaylist sets bit 0x1 and invalidateAll sets 0x2. Every section of
 * executeBindings tests the combined mask 0x3, so either bit redraws the whole row from the stored
 * playlist. Favorite playlists get the favorite cover placeholder and a visible badge, while other
 * playlists get the small playlist cover and no badge. The creator line is hidden when
 * TextHelper.isMyself returns true for the playlist's user info.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;

public class ProfilePlaylistItemBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: all five views (root at 0, then cover, badge, title and creator) are
     * reached by slot and have their tags cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    public final android.widget.ImageView favoriteIcon;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView creatorText;
    // variables
    private YTMusic.PlaylistInfo playlist;
    // dirty flags
    private long mDirtyFlags = -1L;

    @SuppressWarnings("deprecation")
    public ProfilePlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.favoriteIcon = (android.widget.ImageView) bindings[2];
        this.favoriteIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.creatorText = (android.widget.TextView) bindings[4];
        this.creatorText.setTag(null);
        setRootTag(root);
        // Sets 0x2 so a first pass runs even before any playlist is set, which binds the
        // null-playlist case.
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

    /**
     * Accepts only the playlist id. A value of another type throws ClassCastException, and any
     * other id returns false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // playlist
            case 49 :
                setPlaylist(((YTMusic.PlaylistInfo) variable));
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Null is accepted; it still triggers a rebind, which passes a null title and null user info
     * onward.
     */
    public void setPlaylist(YTMusic.PlaylistInfo playlist) {
        this.playlist = playlist;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int favoriteIconViewVISIBLEViewGONE = 0;
        com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlist = this.playlist;
        java.lang.String creatorTextPlaylistByUserInfoNameCreatorTextUserInfoName = null;
        java.lang.String playlistGetName = null;
        boolean isFavoritePlaylistPlaylist = false;
        boolean userInfoLbeMusicContextUtilsIsMyselfUserInfoInt0Int2 = false;
        int creatorTextVisibility = 0;
        java.lang.String userInfoGetName = null;
        android.graphics.drawable.Drawable coverImageAndroidDrawableIcFavoriteCover = null;
        java.lang.String[] playlistCoverUrlsPlaylist = null;
        com.zenralix.youtunes.datasource.model.YTMusic.UserInfo userInfoLbeMusicYoutunesDatasourceModelYTMusicPlaylistInfoGetUserInfo = null;
        com.zenralix.youtunes.glide.ImageSize coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size = null;

        // getUserInfo is read only from a non-null playlist. The helper calls that follow receive
        // the playlist and its user info even when they are null.
        if ((dirtyFlags & 0x3L) != 0) {

                if(playlist != null) {
                    // read playlist.getUserInfo()
                    userInfoLbeMusicYoutunesDatasourceModelYTMusicPlaylistInfoGetUserInfo = playlist.getUserInfo();
                }

                // read com.zenralix.youtunes.ui.profile.ProfileCache.isFavoritePlaylist(playlist)
                isFavoritePlaylistPlaylist = com.zenralix.youtunes.ui.profile.ProfileCache.isFavoritePlaylist(playlist);
                // read com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlist)
                playlistCoverUrlsPlaylist = com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlist);
            // The favorite result picks the local bits (0x8 and 0x20, or 0x4 and 0x10). The badge
            // visibility and placeholder drawable are chosen from the same boolean.
            if((dirtyFlags & 0x3L) != 0) {
                if(isFavoritePlaylistPlaylist) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read isFavoritePlaylist ? View.VISIBLE : View.GONE
                favoriteIconViewVISIBLEViewGONE = ((isFavoritePlaylistPlaylist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read ImageSize.createAtLeastSize(@dimen/list_item_cover_size)
                coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size = com.zenralix.youtunes.glide.ImageSize.createAtLeastSize(((int) coverImage.getResources().getDimension(R.dimen.list_item_cover_size)));
                // read isFavoritePlaylist ? @drawable/ic_favorite_cover : @drawable/ic_small_playlist_cover
                coverImageAndroidDrawableIcFavoriteCover = ((isFavoritePlaylistPlaylist) ? (DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_favorite_cover)) : (DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_playlist_cover)));
        }
        // The creator line is built by formatting playlist_by with
        // formatPlaylistCreater(userInfo). For example, if isMyself(userInfo) is true, the line is
        // GONE; otherwise it is VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                if(playlist != null) {
                    // read playlist.getName()
                    playlistGetName = playlist.getName();
                }

                // read com.zenralix.youtunes.utility.TextHelper.formatPlaylistCreater(userInfo)
                userInfoGetName = com.zenralix.youtunes.utility.TextHelper.formatPlaylistCreater(userInfoLbeMusicYoutunesDatasourceModelYTMusicPlaylistInfoGetUserInfo);
                // read com.zenralix.youtunes.utility.TextHelper.isMyself(userInfo)
                userInfoLbeMusicContextUtilsIsMyselfUserInfoInt0Int2 = com.zenralix.youtunes.utility.TextHelper.isMyself(userInfoLbeMusicYoutunesDatasourceModelYTMusicPlaylistInfoGetUserInfo);
            if((dirtyFlags & 0x3L) != 0) {
                if(userInfoLbeMusicContextUtilsIsMyselfUserInfoInt0Int2) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read creator_text.getResources().getString(R.string.playlist_by, creator)
                creatorTextPlaylistByUserInfoNameCreatorTextUserInfoName = this.creatorText.getResources().getString(R.string.playlist_by, userInfoGetName);
                // read isMyself(userInfo) ? View.GONE : View.VISIBLE
                creatorTextVisibility = ((userInfoLbeMusicContextUtilsIsMyselfUserInfoInt0Int2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All five views are written in one block under the same mask, so a row recycled for a new
        // playlist never keeps stale text or badge state.
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the cover URL array together with the chosen placeholder, the item-cover
            // transformations and a minimum size from list_item_cover_size. It also passes a merge
            // transformation for combining several covers, with a null priority and listener. The
            // size is getDimension truncated to int, so 56.5 px becomes 56.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImages(this.coverImage, playlistCoverUrlsPlaylist, coverImageAndroidDrawableIcFavoriteCover, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createPlaylistCoverItemMergeTransformations(), (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            this.favoriteIcon.setVisibility(favoriteIconViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, playlistGetName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.creatorText, creatorTextPlaylistByUserInfoNameCreatorTextUserInfoName);
            this.creatorText.setVisibility(creatorTextVisibility);
        }
    }

    @SuppressWarnings("unchecked")
    public static ProfilePlaylistItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this row layout's root tag throws instead of being bound.
        if (!"layout/profile_playlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfilePlaylistItemBinding(bindingComponent, view);
    }

}
