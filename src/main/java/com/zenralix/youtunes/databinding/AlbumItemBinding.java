/*
 * Binds one album row from a YTMusic.AlbumInfo: a cover image, the album name and a line of artist
 * names formatted from the album's artist list. setAlbumInfo and setVariable store the album, set
 * bit 0x1 and request a rebind, while invalidateAll sets bit 0x2. executeBindings later takes and
 * clears the bits under the lock. Both bits fall under mask 0x3, so it recomputes and applies all
 * three views in one pass.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class AlbumItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    public final RoundedImageView cover;
    
    private final LinearLayout mboundView0;
    
    public final TextView artistNames;
    
    public final TextView nameText;
    
    private YTMusic.AlbumInfo mAlbumInfo;

    // 0x1: albumInfo changed, 0x2: full rebind pending
    private long mDirtyFlags = -1L;

    public AlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four indexed views, all with binding tags: 0 the root, 1 the cover, 2 the name and 3 the
        // artist names.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cover = (RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.artistNames = (TextView) bindings[3];
        this.artistNames.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so the row is bound even if no album has been set yet.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes mask 0x3, so replacing a pending 0x1 loses nothing.
            mDirtyFlags = 0x2L;
        }
        // Defers the work to executeBindings; several changes before it runs are applied in a
        // single pass.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 4 matches the id setAlbumInfo passes to notifyPropertyChanged; any other id
            // returns false.
            case 4 :
                setAlbumInfo((YTMusic.AlbumInfo) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAlbumInfo(YTMusic.AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        // Takes and clears the flags in one locked step, so changes made during binding leave bits
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumInfoCoverUrl = null;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> albumInfoArtistInfoList = null;
        java.lang.String albumInfoName = null;
        java.lang.String albumInfoArtistNames = null;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo albumInfo = mAlbumInfo;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null album the artist list, name and URL stay null; formatArtistNames is
                // then called with a null list, and setText receives null.
                if (albumInfo != null) {
                    // read albumInfo.getArtistInfoList()
                    albumInfoArtistInfoList = albumInfo.getArtistInfoList();
                    // read albumInfo.getName()
                    albumInfoName = albumInfo.getName();
                    // read albumInfo.getCoverUrl()
                    albumInfoCoverUrl = albumInfo.getCoverUrl();
                }
                // read com.zenralix.youtunes.utility.TextHelper.formatArtistNames(albumInfo.getArtistInfoList())
                albumInfoArtistNames = com.zenralix.youtunes.utility.TextHelper.formatArtistNames(albumInfoArtistInfoList);
        }
        // Same mask as the block above, so the views are updated exactly when their values were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the big album placeholder and big_cover_size as the minimum request size, the
            // same settings as the album detail cover.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.cover, albumInfoCoverUrl, DynamicUtil.getDrawableFromResource(this.cover, R.drawable.ic_big_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) (this.cover.getResources().getDimension(R.dimen.big_cover_size))), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistNames, albumInfoArtistNames);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, albumInfoName);
        }
    }
    public static AlbumItemBinding bindView(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag, including a view with no tag.
        if (!"layout/album_item_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlbumItemBinding(bindingComponent, view);
    }
}
