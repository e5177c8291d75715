/*
 * Binds one album tile in a grid: the cover, the album name and a summary line from
 * TextHelper.formatAlbumInfo, all taken from a YTMusic.AlbumInfo set through setAlbumInfo or
 * setVariable. Setters set bit 0x1 and invalidateAll sets bit 0x2; executeBindings takes and
 * clears them under the lock. The data views refresh under mask 0x3, but the tile's sizing runs
 * only on the full-rebind bit, so a new album does not resize the tile.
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

public class AllAlbumItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    public final RoundedImageView cover;
    
    private final LinearLayout mboundView0;
    
    public final TextView infoText;
    
    public final TextView nameText;
    
    private YTMusic.AlbumInfo mAlbumInfo;

    // 0x1: albumInfo changed, 0x2: full rebind pending
    private long mDirtyFlags = -1L;

    public AllAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four indexed views: 0 the root, 1 the cover, 2 the name and 3 the summary text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cover = (RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.infoText = (TextView) bindings[3];
        this.infoText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // The full rebind must come first, since the tile sizes are applied only on this bit.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1, which is safe because 0x2 also satisfies mask 0x3.
            mDirtyFlags = 0x2L;
        }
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
            // Id 4 matches the notifyPropertyChanged call in setAlbumInfo; other ids return false
            // so the caller knows nothing was set.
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
        synchronized (this) {
            // Reads and resets the flags atomically, so a setter running during binding leaves its
            // bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo albumInfo = mAlbumInfo;
        java.lang.String albumInfoName = null;
        java.lang.String albumInfoCoverUrl = null;
        java.lang.String albumInfoAlbumInfo = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null album leaves the name and cover URL null, but formatAlbumInfo is still
                // called with the null album.
                if (albumInfo != null) {
                    // read albumInfo.getName()
                    albumInfoName = albumInfo.getName();
                    // read albumInfo.getCoverUrl()
                    albumInfoCoverUrl = albumInfo.getCoverUrl();
                }
                // read com.zenralix.youtunes.utility.TextHelper.formatAlbumInfo(albumInfo)
                albumInfoAlbumInfo = com.zenralix.youtunes.utility.TextHelper.formatAlbumInfo(albumInfo);
        }
        // Only bit 0x2 reaches this block, so sizing happens after construction or invalidateAll.
        // For example, setAlbumInfo alone gives 0x1, and 0x1 & 0x2 = 0 skips it. The cover's
        // height and width and both label widths all use getBigCoverSize, so the labels are as
        // wide as the cover.
        if ((dirtyFlags & 0x2L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutHeight(this.cover, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.cover, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.infoText, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutWidth(this.nameText, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getBigCoverSize());
        }
        // Comes after the sizing block, so on a full rebind the cover is sized before its image
        // load is requested.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.cover, albumInfoCoverUrl, DynamicUtil.getDrawableFromResource(this.cover, R.drawable.ic_big_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) (this.cover.getResources().getDimension(R.dimen.big_cover_size))), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, albumInfoAlbumInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, albumInfoName);
        }
    }
    public static AllAlbumItemBinding bindView(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws instead of binding the wrong layout.
        if (!"layout/all_album_item_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllAlbumItemBinding(bindingComponent, view);
    }
}
