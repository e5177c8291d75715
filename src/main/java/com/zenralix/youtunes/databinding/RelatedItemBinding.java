/*
 * Binds a related-album tile to a YTMusic.AlbumInfo. setAlbum stores it and sets bit 0x1, and
 * executeBindings fills the name, a formatted info line and the cover image. The cover loads from
 * the album's cover URL, with a placeholder. A full rebind (bit 0x2) also sizes the cover square
 * and gives the name and info views the same width, all from ImageHelper.getBigCoverSize().
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;

public class RelatedItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView cover;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvInfo;
    private final android.widget.LinearLayout layoutRoot;
    // variables
    private com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    public RelatedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cover = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvInfo = (android.widget.TextView) bindings[3];
        this.tvInfo.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both masks tested in executeBindings include 0x2, so a full pass resizes the
                // views and reloads image and text.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 4 is accepted, cast to AlbumInfo.
            case 4 :
                setAlbum((com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setAlbum(com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album) {
        this.album = album;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo album = this.album;

        java.lang.String coverUrl;
        java.lang.String info;
        java.lang.String albumName;
        if((dirtyFlags & 0x3L) != 0) {
                // A null album leaves name and cover URL null, but formatAlbumInfo is still called
                // with the null album.
                if (album != null) {
                    albumName = album.getName();
                    coverUrl = album.getCoverUrl();
                }
                else {
                    coverUrl = null;
                    albumName = null;
                }
                info = TextHelper.formatAlbumInfo(album);
        }
        else {
            coverUrl = null;
            info = null;
            albumName = null;
        }
        // Sizing happens only on a full pass; setAlbum sets just 0x1, so a new album keeps the
        // sizes already applied.
        if((dirtyFlags & 0x2L) != 0) {
            ImageBindingAdapter.setLayoutHeight(this.cover, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.cover, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.tvInfo, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.tvName, ImageHelper.getBigCoverSize());
        }
        if((dirtyFlags & 0x3L) != 0) {
            // The placeholder is ic_big_album_cover, and the requested size is at least
            // big_cover_size, cast to whole pixels; priority and request listener are passed as
            // null.
            ImageViewBindingAdapter2.loadImage(this.cover, coverUrl, DynamicUtil.getDrawableFromResource(cover,R.drawable.ic_big_album_cover), ImageHelper.createCoverTransformations(), ImageSize.createAtLeastSize((int)cover.getResources().getDimension(R.dimen.big_cover_size)),(Priority) null,(com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.tvInfo, info);
            TextViewBindingAdapter.setText(this.tvName, albumName);
        }
    }

    /**
     * Throws a RuntimeException quoting the tag when the root does not carry this tile layout's
     * tag.
     */
    public static RelatedItemBinding bind(View root, android.databinding.DataBindingComponent component) {
        if (!"layout/related_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RelatedItemBinding(component, root);
    }

}
