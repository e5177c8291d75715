/*
 * Binds one song row from a TrackInfo: a cover image, the name, the duration and an artist/album
 * line. The name and artist text colors switch on a selected flag. setSelected sets bit 0x1,
 * setTrackInfo sets bit 0x2, and invalidateAll sets 0x4, which falls inside both masks that
 * executeBindings tests, so a full refresh redraws everything. Text and image updates (mask 0x6)
 * are independent of color updates (mask 0x5), so toggling selection rewrites only the colors. A
 * null TrackInfo or album leaves the derived values null or 0 instead of throwing.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenralix.free.music.R;

public class PlaylistSongItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the options button is found by id, in slot 5; the other five views come from
        // binding tags and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.btn_options, 5);
    }

    public final android.support.v7.widget.AppCompatImageView btnOptions;
    public final android.widget.ImageView ivCover;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvDuration;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvArtist;

    /**
     * Bits: 0x1 selected, 0x2 trackInfo, 0x4 full refresh. The value is -1 until the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public PlaylistSongItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnOptions = (android.support.v7.widget.AppCompatImageView) bindings[5];
        this.ivCover = (android.widget.ImageView) bindings[1];
        this.ivCover.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDuration = (android.widget.TextView) bindings[4];
        this.tvDuration.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvArtist = (android.widget.TextView) bindings[3];
        this.tvArtist.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 3 and 76. The boolean cast unboxes, so passing null for id 3
        // throws. A null TrackInfo for id 76 is accepted.
        boolean variableSet = true;
            switch(variableId) {
                case 3 : {
                    setSelected((boolean) variable);
                    break;
                }
                case 76 : {
                    setTrackInfo((com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo) variable);
                    break;
                }
                default : {
                    variableSet = false;
                    break;
                }
            }
        return variableSet;
    }

    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setTrackInfo(com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo TrackInfo) {
        // Only the reference is stored and nothing here observes the object. A later change inside
        // that TrackInfo reaches the views only after a setter or invalidateAll marks the row
        // dirty again.
        this.mTrackInfo = TrackInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private boolean mSelected;
    private com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo mTrackInfo;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so bits set by a setter during this pass survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = mSelected;
        com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo = mTrackInfo;
        java.lang.String stringInTextHelperFormatTimeTrackInfoGetDuration = null;
        android.content.res.ColorStateList tvNameandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackTextColorSelectorGetContext = null;
        android.content.res.ColorStateList tvArtistandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackAlpha66GetContext = null;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo trackInfoAlbumInfo = null;
        java.lang.String trackInfoName = null;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> trackInfoArtistInfoList = null;
        int trackInfoGetDuration = 0;
        java.lang.String albumInfoCoverUrl = null;
        java.lang.String albumInfoName = null;
        java.lang.String formatArtistNamesTrackInfoArtistInfoList = null;
        java.lang.String stringformatArtistAlbumDescriptionFormatArtistNamesTrackInfoArtistInfoListAlbumInfoName = null;

        // Example: setSelected(true) alone gives a snapshot of 0x1. Because 0x1 & 0x5 is nonzero,
        // the colors change; because 0x1 & 0x6 is zero, the cover is not reloaded and the texts
        // are not reset.
        if ((dirtyFlags & 0x5L) != 0) {

                    if (selected) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                    }
                    else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With trackInfo null the four reads are skipped, leaving the album, name and
                // artist list null and the duration 0. The formatting helpers below still run on
                // those values.
                if(trackInfo != null) {
                    // read trackInfo.albumInfo
                    trackInfoAlbumInfo = trackInfo.getAlbumInfo();
                    // read trackInfo.name
                    trackInfoName = trackInfo.getName();
                    // read trackInfo.artistInfoList
                    trackInfoArtistInfoList = trackInfo.getArtistInfoList();
                    // read trackInfo.Duration
                    trackInfoGetDuration = trackInfo.getDuration();
                }


                    // A track without album info leaves the cover URL and the album name null.
                    if(trackInfoAlbumInfo != null) {
                        // read trackInfo.albumInfo.coverUrl
                        albumInfoCoverUrl = trackInfoAlbumInfo.getCoverUrl();
                        // read trackInfo.albumInfo.name
                        albumInfoName = trackInfoAlbumInfo.getName();
                    }


                        // read com.zenralix.youtunes.utility.TextHelper.formatArtistNames(trackInfo.artistInfoList)
                        formatArtistNamesTrackInfoArtistInfoList = com.zenralix.youtunes.utility.TextHelper.formatArtistNames(trackInfoArtistInfoList);
                        // read com.zenralix.youtunes.utility.TextHelper.formatTime(trackInfo.Duration)
                        stringInTextHelperFormatTimeTrackInfoGetDuration = com.zenralix.youtunes.utility.TextHelper.formatTime(trackInfoGetDuration);

                                    // artist_album_description takes two format arguments: the
                                    // formatted artist names first, then the album name.
                                    stringformatArtistAlbumDescriptionFormatArtistNamesTrackInfoArtistInfoListAlbumInfoName = tvArtist.getResources().getString(R.string.artist_album_description,
                                            formatArtistNamesTrackInfoArtistInfoList,
                                            albumInfoName);

        }
        if ((dirtyFlags & 0x5L) != 0) {

                    // A selected row uses the pink selector for both texts. An unselected row uses
                    // the black selector for the name and black_alpha_66 for the artist line.
                    if (selected) {
                        tvNameandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackTextColorSelectorGetContext = android.databinding.DynamicUtil.getColorStateListFromResource(tvName, R.color.pink_text_color_selector);
                    }
                    else {
                        tvNameandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackTextColorSelectorGetContext = android.databinding.DynamicUtil.getColorStateListFromResource(tvName, R.color.black_text_color_selector);
                    }
                    if (selected) {
                        tvArtistandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackAlpha66GetContext = android.databinding.DynamicUtil.getColorStateListFromResource(tvArtist, R.color.pink_text_color_selector);
                    }
                    else {
                        tvArtistandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackAlpha66GetContext = android.databinding.DynamicUtil.getColorStateListFromResource(tvArtist, R.color.black_alpha_66);
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Loads the cover from albumInfoCoverUrl, which may be null, with ic_small_album_cover
            // as the placeholder and the item-cover transformations. Size, priority and listener
            // are passed as null.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.ivCover, albumInfoCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(ivCover, R.drawable.ic_small_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), (com.zenralix.youtunes.glide.ImageSize)null, (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, stringInTextHelperFormatTimeTrackInfoGetDuration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, trackInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtist, stringformatArtistAlbumDescriptionFormatArtistNamesTrackInfoArtistInfoListAlbumInfoName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.tvName, tvNameandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackTextColorSelectorGetContext);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.tvArtist, tvArtistandroidSelectedColorPinkTextColorSelectorGetContextAndroidColorBlackAlpha66GetContext);
        }
    }
    public static PlaylistSongItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found when the root's tag differs from this
        // layout's tag, including when it is null.
        if (!"layout/playlist_song_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistSongItemBinding(bindingComponent, view);
    }
}
