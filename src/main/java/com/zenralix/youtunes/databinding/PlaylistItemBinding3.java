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
 * Binds one playlist tile of the playlist grids: the cover collage with the playlist name and
 * its creator below it.
 */
public class PlaylistItemBinding3 extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    public final RoundedImageView coverImage;
    public final TextView nameText;
    public final TextView creatorText;
    private YTMusic.PlaylistInfo playlist;
    // Bit 1 marks playlist changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public PlaylistItemBinding3(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.creatorText = (TextView) bindings[3];
        this.creatorText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static PlaylistItemBinding3 bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/playlist_item_0".equals(view.getTag())) {
            return new PlaylistItemBinding3(bindingComponent, view);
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
            case 49:
                setPlaylist((YTMusic.PlaylistInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPlaylist(YTMusic.PlaylistInfo playlist) {
        this.playlist = playlist;
        synchronized (this) {
            this.dirtyFlags |= 1;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        YTMusic.PlaylistInfo playlist = this.playlist;
        String[] coverUrls = new String[0];
        String name = null;
        String creator = null;
        if ((dirtyFlags & 3) != 0) {
            if (playlist != null) {
                coverUrls = ImageHelper.getPlaylistCoverUrls(playlist);
                name = playlist.getName();
                creator = TextHelper.formatPlaylistInfoDesc(playlist);
            }
        }
        // The tile and its labels share the big cover width.
        if ((dirtyFlags & 2) != 0) {
            ImageBindingAdapter.setLayoutWidth(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutHeight(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.nameText, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.creatorText, ImageHelper.getBigCoverSize());
        }
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter2.loadImages(this.coverImage, coverUrls, ResourceHelper.getBigPlaylistCover(), ImageHelper.createPlaylistCoverItemTransformations(), ImageSize.createAtMostSize((int) this.coverImage.getResources().getDimension(R.dimen.playlist_item_cover_size)), null, (Priority) null, (RequestListener) null);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.creatorText, creator);
        }
    }
}
