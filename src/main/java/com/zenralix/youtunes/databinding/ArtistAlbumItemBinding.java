package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

/**
 * Binds one album tile of the artist page: a big cover with the album name and year below it.
 */
public class ArtistAlbumItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    public final RoundedImageView coverImage;
    public final TextView nameText;
    public final TextView infoText;
    private YTMusic.AlbumInfo album;
    // Bit 1 marks album changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public ArtistAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.infoText = (TextView) bindings[3];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ArtistAlbumItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/artist_album_item_0".equals(view.getTag())) {
            return new ArtistAlbumItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 4:
                setAlbum((YTMusic.AlbumInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setAlbum(YTMusic.AlbumInfo album) {
        this.album = album;
        synchronized (this) {
            this.dirtyFlags |= 1;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        YTMusic.AlbumInfo album = this.album;
        String name = null;
        String coverUrl = null;
        String info = null;
        if ((dirtyFlags & 3) != 0) {
            if (album != null) {
                name = album.getName();
                coverUrl = album.getCoverUrl();
                info = TextHelper.formatAlbumInfo(album);
            }
        }
        // The tile and its labels share the big cover width.
        if ((dirtyFlags & 2) != 0) {
            ImageBindingAdapter.setLayoutWidth(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutHeight(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.nameText, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.infoText, ImageHelper.getBigCoverSize());
        }
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter2.loadImage(this.coverImage, coverUrl, ResourceHelper.getBigAlbumCover(), ImageHelper.createCoverTransformations(), ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (RequestListener) null);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.infoText, info);
        }
    }
}
