/*
 * Fills an album entry in search results from a YTMusic.AlbumInfo, showing a rounded cover, the
 * album name and its artists joined into one string. Calling setAlbumInfo records the album, sets
 * bit 0x1 and requests a rebind; invalidateAll sets 0x2 instead. The next executeBindings pass
 * pulls the three values out of the album and pushes them to the cover loader and the two text
 * views. Because onFieldChange returns false, edits made to an already set AlbumInfo only appear
 * after setAlbumInfo is called again.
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

public class SearchResultAlbumItemNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final LinearLayout root;
    public final RoundedImageView cover;
    public final TextView name;
    public final TextView artists;
    // variables
    private YTMusic.AlbumInfo albumInfo;
    private long dirtyFlags = -1;

    public SearchResultAlbumItemNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot indexes follow the casts: root 0, cover 1, name 2, artists 3.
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
        // Anything other than id 4 returns false; a non-AlbumInfo value for id 4 throws
        // ClassCastException.
        if (4 == variableId) {
            setAlbumInfo((YTMusic.AlbumInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAlbumInfo(YTMusic.AlbumInfo AlbumInfo) {
        this.albumInfo = AlbumInfo;
        // The field is assigned before the bit is set under the lock, so the pass that sees bit
        // 0x1 reads this album.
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
        // Taking and zeroing the bits together keeps a setter call that arrives during the pass
        // from being swallowed.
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
            // When no album is set, the name, URL and artist list stay null; formatArtistNames
            // still runs, receiving the null list.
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
        // The mask 0x3 matches any pending bit, so the cover and both texts are refreshed on every
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {
            // The cover uses ic_small_album_cover as its placeholder, the item cover
            // transformations and an at-least size taken from list_item_cover_size (in pixels,
            // cast to int); it passes no priority and no listener.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.cover, albumInfoCoverUrl,
                    DynamicUtil.getDrawableFromResource(this.cover, R.drawable.ic_small_album_cover),
                    ImageHelper.createItemCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.cover.getResources().getDimension(R.dimen.list_item_cover_size)),
                    (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.name, albumInfoName);
            TextViewBindingAdapter.setText(this.artists, albumInfoArtistNames);
        }
    }

    public static SearchResultAlbumItemNewBinding bind(View view, DataBindingComponent component) {
        // Rejects any view not tagged for search_result_album_item_new and names the tag it saw.
        if (!"layout/search_result_album_item_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultAlbumItemNewBinding(component, view);
    }
}
