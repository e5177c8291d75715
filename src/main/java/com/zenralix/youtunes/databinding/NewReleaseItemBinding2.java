/*
 * Shows one album in a row of a cover image, a title text and an artist text. setAlbumInfo stores
 * the album, raises dirty bit 1 and asks for a rebind, while invalidateAll replaces the flags with
 * bit 2. executeBindings copies and clears the flags under the lock, then sizes the views only for
 * bit 2 and fills the image and texts for bit 1 or 2. bind accepts only a root view tagged with
 * this layout, and the constructor takes the four views from the array that mapBindings fills.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

import java.util.List;

public class NewReleaseItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private YTMusic.AlbumInfo mAlbumInfo;
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;
    public final RoundedImageView coverImage;
    private final LinearLayout rootLayout;
    public final TextView artistsText;
    public final TextView titleText;

    public NewReleaseItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root layout, 1 the cover, 2 the title and 3 the artists text. With
        // no included layouts and no id map, each view is found through its tag, and the tag is
        // then cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        coverImage = (RoundedImageView) bindings[1];
        coverImage.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        artistsText = (TextView) bindings[3];
        artistsText.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped. Nothing is lost, because the
            // 0x3 mask below still rebinds the content when only bit 2 is set.
            mDirtyFlags = 2L;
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
        // Only variable id 4 is accepted; returning false for any other id tells the caller this
        // layout does not use it.
        switch (variableId) {
            case 4:
                setAlbumInfo((YTMusic.AlbumInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setAlbumInfo(YTMusic.AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during binding raises
            // fresh bits and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        YTMusic.AlbumInfo albumInfo = mAlbumInfo;
        String albumInfoName;
        String albumInfoArtistInfoListFormatArtistNames;
        String albumInfoCoverUrl;

        // Runs for bit 1 or 2. After setAlbumInfo alone the flags are 1, and 1 & 0x3 = 1, so the
        // content rebinds. A null album yields a null name, cover url and artist list, and the
        // null list is still handed to formatArtistNames.
        if ((dirtyFlags & 0x3L) != 0L) {
            List<YTMusic.ArtistInfo> albumInfoArtistInfoList;
            if (albumInfo != null) {
                albumInfoArtistInfoList = albumInfo.getArtistInfoList();
                albumInfoName = albumInfo.getName();
                albumInfoCoverUrl = albumInfo.getCoverUrl();
            } else {
                albumInfoCoverUrl = null;
                albumInfoName = null;
                albumInfoArtistInfoList = null;
            }
            albumInfoArtistInfoListFormatArtistNames = TextHelper.formatArtistNames(albumInfoArtistInfoList);
        } else {
            albumInfoCoverUrl = null;
            albumInfoName = null;
            albumInfoArtistInfoListFormatArtistNames = null;
        }
        // Runs only on full invalidation. With flags 1, 1 & 0x2 = 0, so the sizes set earlier
        // stay. The cover is made square at the big cover size, and both texts take the same width
        // so they line up under it.
        if ((dirtyFlags & 0x2L) != 0L) {
            ImageBindingAdapter.setLayoutHeight(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.artistsText, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.titleText, ImageHelper.getBigCoverSize());
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            // A null cover url still goes to the loader, along with the big album placeholder. The
            // minimum request size comes from the big_cover_size dimension, truncated to int.
            ImageViewBindingAdapter2.loadImage(this.coverImage, albumInfoCoverUrl,
                    DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_big_album_cover),
                    ImageHelper.createCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)),
                    (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.artistsText, albumInfoArtistInfoListFormatArtistNames);
            TextViewBindingAdapter.setText(this.titleText, albumInfoName);
        }
    }

    public static NewReleaseItemBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout by comparing the root tag. A null tag also
        // fails and shows as null in the message.
        if (!"layout/new_release_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewReleaseItemBinding2(bindingComponent, view);
    }
}
