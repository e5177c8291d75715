/*
 * Binds an AlbumInfo and a Glide Priority into a new-release row: the album's name, its artists
 * joined by TextHelper.formatArtistNames, and a cover image loaded through
 * ImageViewBindingAdapter2.loadImage. setAlbum sets bit 0x1, setRequestManager sets bit 0x2, and
 * invalidateAll sets the full-refresh bit 0x4. executeBindings clears the flags and applies each
 * part by its own mask. The cover and its container are sized to ImageHelper.getBigCoverSize only
 * when 0x4 is present, which is on the pass after construction or after a later invalidateAll.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class NewReleaseItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Both held values may be null; executeBindings then passes nulls on to the adapters.
     */
    private com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album;
    private long mDirtyFlags = -1;
    private com.bumptech.glide.Priority requestManager;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    private final android.widget.LinearLayout layoutRoot;
    public final android.widget.TextView nameText;
    private final android.widget.LinearLayout coverContainer;
    public final android.widget.TextView artistsText;

    public NewReleaseItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five bound views and no id-only views, so every view's tag is cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.coverContainer = (android.widget.LinearLayout) bindings[2];
        this.coverContainer.setTag(null);
        this.artistsText = (android.widget.TextView) bindings[4];
        this.artistsText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x4 bit alone triggers the sizing, the image load and the text update on the
                // first pass.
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
        // Id 4 takes an AlbumInfo and id 52 a Priority; anything else returns false.
        switch(variableId) {
            case 4 :
                setAlbum((com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo) variable);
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

    public void setAlbum(com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album) {
        this.album = album;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatArtistNamesAlbumArtistsName = null;
        java.lang.String albumCoverUrl = null;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album = this.album;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> albumArtistInfoList = null;
        java.lang.String albumName = null;
        com.bumptech.glide.Priority requestManager = this.requestManager;

        // Album values are read whenever any bit is set, because the image load below, under mask
        // 0x7, needs the cover URL even when only the priority changed.
        if ((dirtyFlags & 0x7L) != 0) {

            // Name and artist text are recomputed only for an album change or a full refresh; with
            // a null album formatArtistNames is still called, with null, and the name stays null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (album != null) {
                    // read album.artistInfoList
                    albumArtistInfoList = album.getArtistInfoList();
                    // read album.name
                    albumName = album.getName();
                }
                // read TextHelper.formatArtistNames(album.artistInfoList)
                stringFormatArtistNamesAlbumArtistsName = com.zenralix.youtunes.utility.TextHelper.formatArtistNames(albumArtistInfoList);
            }
        // Example: setRequestManager alone gives 0x2, so only the cover URL is read here and the
        // image reloads with the new priority, while the 0x5 text block is skipped and the name
        // and artist views keep their text.
        if (album != null) {
            // read album.coverUrl
            albumCoverUrl = album.getCoverUrl();
        }
        }
        // These sizes depend on no variable, so they are applied only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutHeight(this.coverImage, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.coverImage, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.coverContainer, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
        }
        // Reloads on any change; a null URL still goes to the adapter, together with the
        // ic_big_album_cover drawable, the cover transformations, an at-least size taken from
        // big_cover_size and no request listener.
        if ((dirtyFlags & 0x7L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.coverImage, albumCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_big_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) coverImage.getResources().getDimension(R.dimen.big_cover_size)), requestManager, (com.bumptech.glide.request.RequestListener) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistsText, stringFormatArtistNamesAlbumArtistsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, albumName);
        }
    }
    public static NewReleaseItemBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with this layout's tag is accepted; anything else throws.
        if (!"layout/home_new_release_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewReleaseItemBinding(component, view);
    }
}
