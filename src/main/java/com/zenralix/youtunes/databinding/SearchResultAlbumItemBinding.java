/*
 * Binds a search-result album row from one YTMusic.AlbumInfo: cover image, album name and a
 * formatted artist line. setAlbumInfo stores the object and marks bit 0x1, and invalidateAll marks
 * 0x2. executeBindings reads the name, cover URL and artist list, then hands the cover to an
 * image-loading adapter and the two strings to the text adapter. onFieldChange returns false, so
 * changes inside an AlbumInfo are not observed and setAlbumInfo must be called again to refresh
 * the row.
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
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

import java.util.List;

public class SearchResultAlbumItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final LinearLayout root;
    public final RoundedImageView cover;
    public final TextView name;
    public final TextView artists;
    // variables
    private YTMusic.AlbumInfo albumInfo;
    private long dirtyFlags = -1;

    public SearchResultAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four slots: root layout 0, cover 1, name 2, artists 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.cover = (RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.artists = (TextView) bindings[3];
        this.artists.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable; a value of another type fails the cast, and other ids return
        // false.
        if (4 == variableId) {
            setAlbumInfo((YTMusic.AlbumInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAlbumInfo(YTMusic.AlbumInfo AlbumInfo) {
        this.albumInfo = AlbumInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock so that a concurrent setAlbumInfo
        // schedules its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        YTMusic.AlbumInfo albumInfo = this.albumInfo;
        List<YTMusic.ArtistInfo> albumInfoArtistInfoList = null;
        String albumInfoName = null;
        String albumInfoArtistNames = null;
        String albumInfoCoverUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null album leaves all three inputs null. The row is then bound with a null name, a
            // null URL and whatever formatArtistNames returns for a null list.
            if (albumInfo != null) {
                // read albumInfo.artistInfoList
                albumInfoArtistInfoList = albumInfo.getArtistInfoList();
                // read albumInfo.name
                albumInfoName = albumInfo.getName();
                // read albumInfo.coverUrl
                albumInfoCoverUrl = albumInfo.getCoverUrl();
            }

            albumInfoArtistNames = TextHelper.formatArtistNames(albumInfoArtistInfoList);
        }
        // Each possible bit leads here, so every rebind reloads the cover and rewrites both texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // Passes the small album cover placeholder, the item cover transformations and a
            // minimum size of list_item_cover_size in pixels, truncated to int. The priority and
            // the request listener are left null.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.cover, albumInfoCoverUrl,
                    DynamicUtil.getDrawableFromResource(this.cover, R.drawable.ic_small_album_cover),
                    ImageHelper.createItemCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.cover.getResources().getDimension(R.dimen.list_item_cover_size)),
                    (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.name, albumInfoName);
            TextViewBindingAdapter.setText(this.artists, albumInfoArtistNames);
        }
    }

    public static SearchResultAlbumItemBinding bind(View view, DataBindingComponent component) {
        // Throws unless the view is tagged for search_result_album_item, and reports the tag it
        // found.
        if (!"layout/search_result_album_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultAlbumItemBinding(component, view);
    }
}
