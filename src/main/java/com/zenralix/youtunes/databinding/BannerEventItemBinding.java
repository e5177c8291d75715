package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;

/**
 * Binds the cover image of a home event banner.
 */
public class BannerEventItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final ImageView bannerView;
    private YTMusic.BannerEvent bannerEvent;
    // Bit 1 marks bannerEvent changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public BannerEventItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap);
        this.bannerView = (ImageView) bindings[0];
        this.bannerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static BannerEventItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/banner_event_item_0".equals(view.getTag())) {
            return new BannerEventItemBinding(bindingComponent, view);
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
            case 18:
                setBannerEvent((YTMusic.BannerEvent) variable);
                return true;
            default:
                return false;
        }
    }

    public void setBannerEvent(YTMusic.BannerEvent bannerEvent) {
        this.bannerEvent = bannerEvent;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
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
        YTMusic.BannerEvent bannerEvent = this.bannerEvent;
        String coverUrl = null;
        if ((dirtyFlags & 3) != 0) {
            if (bannerEvent != null) {
                coverUrl = bannerEvent.getCoverUrl();
            }
            // Banners fill the pager, so no size or transformation is requested.
            ImageViewBindingAdapter2.loadImage(this.bannerView, coverUrl, getDrawableFromResource(this.bannerView, R.drawable.cover_placeholder), null, null, ImageHelper.high(), (RequestListener) null);
        }
    }
}
