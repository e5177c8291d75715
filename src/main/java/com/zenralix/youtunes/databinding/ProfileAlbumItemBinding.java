/*
 * Binds an album row from an AlbumInfo: a rounded cover image, the album name, and an album_by
 * line built from the artist names. setAlbumInfo sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings tests both with mask 0x3, so any pending change rewrites the cover and both
 * texts together. A null AlbumInfo leaves the name, cover URL and artist list null instead of
 * throwing.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenralix.free.music.R;

public class ProfileAlbumItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // All four views come from binding tags in slots 0 to 3, and each has its tag cleared;
        // none is looked up by id.
        sViewsWithIds = null;
    }

    public final android.widget.LinearLayout rootLayout;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView ivCover;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvArtist;

    /**
     * Bits: 0x1 albumInfo, 0x2 full refresh. The value is -1 until the constructor's invalidateAll
     * replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ProfileAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivCover = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.ivCover.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for id 4. A value of another type throws a ClassCastException, while
        // null is accepted.
        boolean variableSet = true;
            switch(variableId) {
                case 4 : {
                    setAlbumInfo((com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo) variable);
                    break;
                }
                default : {
                    variableSet = false;
                    break;
                }
            }
        return variableSet;
    }

    public void setAlbumInfo(com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo AlbumInfo) {
        // Only the reference is kept and nothing here observes the object. A later change inside
        // the album reaches the views only after another setAlbumInfo or invalidateAll.
        this.mAlbumInfo = AlbumInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo mAlbumInfo;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so a setter that runs during this pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo albumInfo = mAlbumInfo;
        java.lang.String stringformatProfileAlbumDescriptionFormatArtistNamesAlbumInfoArtistInfoListAlbumInfoName = null;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> albumInfoArtistInfoList = null;
        java.lang.String albumInfoName = null;
        java.lang.String albumInfoCoverUrl = null;
        java.lang.String formatArtistNamesAlbumInfoArtistInfoList = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With albumInfo null the three reads are skipped, but formatArtistNames is still
                // called with a null list, and album_by is still formatted with its result.
                if(albumInfo != null) {
                    // read albumInfo.artistInfoList
                    albumInfoArtistInfoList = albumInfo.getArtistInfoList();
                    // read albumInfo.name
                    albumInfoName = albumInfo.getName();
                    // read albumInfo.coverUrl
                    albumInfoCoverUrl = albumInfo.getCoverUrl();
                }
                // read com.zenralix.youtunes.utility.TextHelper.formatArtistNames(albumInfo.artistInfoList)
                formatArtistNamesAlbumInfoArtistInfoList = com.zenralix.youtunes.utility.TextHelper.formatArtistNames(albumInfoArtistInfoList);


                            // album_by takes the formatted artist names as its single format
                            // argument.
                            stringformatProfileAlbumDescriptionFormatArtistNamesAlbumInfoArtistInfoListAlbumInfoName = tvArtist.getResources().getString(R.string.album_by,
                                    formatArtistNamesAlbumInfoArtistInfoList);

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // getDimension returns list_item_cover_size as float pixels, and the int cast
            // truncates it before it is passed to createAtLeastSize; for example 72.6 becomes 72.
            // The placeholder is ic_small_album_cover, and priority and listener are null.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.ivCover, albumInfoCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(ivCover, R.drawable.ic_small_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) ivCover.getResources().getDimension(R.dimen.list_item_cover_size)), (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, albumInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtist, stringformatProfileAlbumDescriptionFormatArtistNamesAlbumInfoArtistInfoListAlbumInfoName);
        }
    }
    public static ProfileAlbumItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found when the root's tag differs from this
        // layout's tag, including when it is null.
        if (!"layout/profile_album_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileAlbumItemBinding(bindingComponent, view);
    }
}
