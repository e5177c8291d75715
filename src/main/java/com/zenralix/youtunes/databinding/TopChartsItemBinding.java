/*
 * Shows one YTMusic.TopChartsInfo as a cover image, name and update-time text, and passes a Glide
 * Priority, held in the field requestManager, to the image load. Each setter stores its value,
 * marks its own dirty bit and requests a rebind: bit 0 for the info and bit 1 for the Priority.
 * invalidateAll marks bit 2. executeBindings takes and clears the bits, then uses masks so each
 * view is touched only when one of its inputs changed: sizing needs bit 2, the texts need bit 0 or
 * 2, and the image needs any bit.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class TopChartsItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = null;
    }

    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RoundedImageView coverImage;
    private final LinearLayout container;
    public final TextView nameView;
    public final TextView timeView;
    // variables
    private Priority requestManager;
    private YTMusic.TopChartsInfo topChartsInfo;

    private long mDirtyFlags = -1L;

    public TopChartsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds);
        this.coverImage = (RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.timeView = (TextView) bindings[3];
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 belongs to every mask in executeBindings, so a full invalidation redoes the
            // sizing, the texts and the image.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        // Ids 52 and 73 match the ids the two setters pass to notifyPropertyChanged; a value of
        // the wrong type makes the cast throw.
        case 52:
            setRequestManager((Priority) variable);
            return true;
        case 73:
            setTopChartsInfo((YTMusic.TopChartsInfo) variable);
            return true;
        default:
            return false;
        }
    }

    public void setTopChartsInfo(YTMusic.TopChartsInfo topChartsInfo) {
        this.topChartsInfo = topChartsInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    public void setRequestManager(Priority requestManager) {
        this.requestManager = requestManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo topChartsInfo = this.topChartsInfo;
        java.lang.String topChartsInfoCoverUrl = null;
        java.lang.String topChartsInfoName = null;
        long topChartsInfoUpdateTime = 0;
        Priority requestManager = this.requestManager;
        java.lang.String timeViewMToTimeStringLongTopChartsInfoUpdateTime = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The texts depend only on the info, so a Priority-only change leaves dirty at 0x2,
            // which fails 0x2 & 0x5 and skips name and time. The product with 1000L is computed in
            // long, so 1,700 gives 1,700,000, and a null info yields 0.
            if ((dirtyFlags & 0x5L) != 0) {
                if (topChartsInfo != null) {
                    // read topChartsInfo.name
                    topChartsInfoName = topChartsInfo.getName();
                    // read topChartsInfo.updateTime
                    topChartsInfoUpdateTime = topChartsInfo.getUpdateTime();
                }


                // read TextHelper.formatUpdateTime(topChartsInfo.updateTime * 1000)
                timeViewMToTimeStringLongTopChartsInfoUpdateTime = TextHelper.formatUpdateTime(topChartsInfoUpdateTime * 1000L);
            }
            // The cover URL is read under the wider 0x7 mask because the image load below also
            // runs on a Priority-only change and must still receive the current URL.
            if (topChartsInfo != null) {
                // read topChartsInfo.coverUrl
                topChartsInfoCoverUrl = topChartsInfo.getCoverUrl();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            ImageBindingAdapter.setLayoutHeight(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.nameView, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.timeView, ImageHelper.getBigCoverSize());
        }
        // For example, after setRequestManager alone the dirty value 0x2 passes this mask, so the
        // image is requested again with the new Priority while the texts are left as they are.
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewBindingAdapter2.loadImage(this.coverImage, topChartsInfoCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.ic_big_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)), requestManager, (com.bumptech.glide.request.RequestListener) null);
        }
        // Guarding with 0x5 keeps setText from receiving the null name and null time string that a
        // Priority-only pass leaves in the locals.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, topChartsInfoName);
            TextViewBindingAdapter.setText(this.timeView, timeViewMToTimeStringLongTopChartsInfoUpdateTime);
        }
    }

    public static TopChartsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind refuses any root whose tag is not this layout's tag string, throwing rather than
        // building on the wrong view tree.
        if (!"layout/top_charts_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopChartsItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topChartsInfo
        flag 1 (0x2L): requestManager
        flag 2 (0x4L): null
    flag mapping end*/
}
