/*
 * Shows one YTMusic.TopChartsInfo as a cover image, a name and an update-time text.
 * setTopChartsInfo, reached directly or through setVariable, stores the info, marks bit 0 and asks
 * for a rebind; invalidateAll marks bit 1 instead. executeBindings takes and clears the dirty bits
 * under the lock, reads the info's cover URL, name and update time, and applies only the parts
 * whose bits are set. Bit 1 alone resizes the views from ImageHelper.getBigCoverSize, while either
 * bit reloads the image and both texts.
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

public class TopChartsItemAllBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = null;
    }

    /**
     * Null means no view is located by id; all four views come from binding tags, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RoundedImageView coverImage;
    private final LinearLayout container;
    public final TextView nameView;
    public final TextView timeView;
    // variables
    private YTMusic.TopChartsInfo topChartsInfo;

    /**
     * All bits are set at the start, so the binding counts as pending until the first
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    public TopChartsItemAllBinding(DataBindingComponent bindingComponent, View root) {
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
            // Bit 1 is inside the 0x3 mask used below, so a full invalidation reruns the image and
            // text work as well as the sizing.
            mDirtyFlags = 0x2L;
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
        // setTopChartsInfo passes the same id to notifyPropertyChanged; a value of another type
        // makes the cast throw ClassCastException.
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
            // Or-ing keeps a pending bit 1 from invalidateAll, so a setter call before the first
            // pass does not drop the sizing step.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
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
        java.lang.String coverUrltopChartsInfo = null;
        long updateTimetopChartsInfo = 0;
        java.lang.String topChartsInfoName = null;
        java.lang.String timeViewMToTimeStringLongTopChartsInfoUpdateTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                // The update time is multiplied by 1000L in long arithmetic, so 1,700 becomes
                // 1,700,000. With a null info the URL and name stay null and the time stays 0, so
                // formatUpdateTime still runs and receives 0.
                if (topChartsInfo != null) {
                    // read topChartsInfo.coverUrl
                    coverUrltopChartsInfo = topChartsInfo.getCoverUrl();
                    // read topChartsInfo.name
                    topChartsInfoName = topChartsInfo.getName();
                    // read topChartsInfo.updateTime
                    updateTimetopChartsInfo = topChartsInfo.getUpdateTime();
                }


                // read TextHelper.formatUpdateTime(topChartsInfo.updateTime * 1000)
                timeViewMToTimeStringLongTopChartsInfoUpdateTime = TextHelper.formatUpdateTime(updateTimetopChartsInfo * 1000L);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Only a full invalidation sets the layout sizes: the cover's height and width and the
            // two texts' widths all use the same big cover size.
            ImageBindingAdapter.setLayoutHeight(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.coverImage, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.nameView, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.timeView, ImageHelper.getBigCoverSize());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image request gets the ic_big_playlist_cover drawable, the cover
            // transformations, an at-least size taken from the big_cover_size dimension cast to
            // int, and null for both the Priority and the listener.
            ImageViewBindingAdapter2.loadImage(this.coverImage, coverUrltopChartsInfo, android.databinding.DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.ic_big_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.nameView, topChartsInfoName);
            TextViewBindingAdapter.setText(this.timeView, timeViewMToTimeStringLongTopChartsInfoUpdateTime);
        }
    }

    public static TopChartsItemAllBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/top_charts_item_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopChartsItemAllBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topChartsInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
