/*
 * Binds one cover page of the player. setTrack stores the track, sets bit 0x1 and requests a
 * rebind, and executeBindings loads that track's cover URL into the cover view. Bit 0x2 is the
 * full-rebind bit set by invalidateAll, and only that bit sizes the view. So the size is applied
 * once after construction, and a track change reloads just the image.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.widgets.drawable.PlayCoverImageView;

public class PlayerCoverItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final PlayCoverImageView coverView;
    private long mDirtyFlags = -1L;
    private YTMusic.TrackInfo mTrack;
    public final FrameLayout rootLayout;

    public PlayerCoverItemBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        // Two slots, the root and the cover view, both marked for binding in the layout.
        Object[] views = mapBindings(bindingComponent, rootView, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) views[0];
        this.rootLayout.setTag(null);
        this.coverView = (PlayCoverImageView) views[1];
        this.coverView.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    public static PlayerCoverItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other root tag, including null, throws RuntimeException.
        if ("layout/player_cover_item_0".equals(view.getTag())) {
            return new PlayerCoverItemBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags != 0);
        }
    }

    @Override
    public boolean setVariable(int index, Object object) {
        // Index 76 is the id that setTrack notifies; other indexes return false and change
        // nothing.
        boolean z = true;
        switch (index) {
            case 76:
                setTrack((YTMusic.TrackInfo) object);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setTrack(YTMusic.TrackInfo track) {
        this.mTrack = track;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String coverUrl = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setTrack call made during this
            // pass is handled by the next one.
            mDirtyFlags = 0;
        }
        YTMusic.TrackInfo track = mTrack;
        if ((dirtyFlags & 0x3L) != 0) {
            // getLockCoverUrl receives the track even when it is null, and its result is the URL
            // passed to the loader below.
            coverUrl = ImageHelper.getLockCoverUrl(track);
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // Width and height both take getPlayCoverSize, so the view is made square, and only on
            // a full rebind.
            ImageBindingAdapter.setLayoutHeight(this.coverView, ImageHelper.getPlayCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.coverView, ImageHelper.getPlayCoverSize());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The load uses the default disk cover as placeholder, circle transformations, a
            // minimum size from the player_cover_size dimension truncated to int,
            // ImageHelper.immediate() and no listener.
            ImageViewBindingAdapter2.loadImage(this.coverView, coverUrl,
                    ResourceHelper.getDefaultDiskCover(),
                    ImageHelper.createItemCircleTransformations(),
                    ImageSize.createAtLeastSize(
                            (int) this.coverView.getResources().getDimension(R.dimen
                                    .player_cover_size)),
                    ImageHelper.immediate(), null);
        }
    }
}
