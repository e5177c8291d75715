/*
 * Binds one top-chart row: a cover image, the chart name and an attribution line. setTopChart sets
 * 0x1 and invalidateAll sets 0x2; both sections test the combined mask 0x3, so either bit rebuilds
 * every view from the stored chart. A null chart, or a chart without user info, leaves the name,
 * cover URL and user name null, and the attribution string is then formatted with a null argument.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;

public class ProfileTopChartItemBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: the four views are reached by slots 0 to 3, and each has its tag
     * cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView artistText;
    // variables
    private YTMusic.TopChartsInfo topChart;
    // dirty flags
    private long mDirtyFlags = -1L;

    @SuppressWarnings("deprecation")
    public ProfileTopChartItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.artistText = (android.widget.TextView) bindings[3];
        this.artistText.setTag(null);
        setRootTag(root);
        // 0x2 makes sure an initial pass runs even if setTopChart is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the topChart id and returns false for the rest. A value of the wrong type
     * throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // topChart
            case 73 :
                setTopChart(((YTMusic.TopChartsInfo) variable));
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the chart (null is allowed), then sets bit 0x1 under the lock, notifies observers of
     * id 73 and requests a rebind.
     */
    public void setTopChart(YTMusic.TopChartsInfo topChart) {
        this.topChart = topChart;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo topChart = this.topChart;
        java.lang.String topChartGetName = null;
        java.lang.String userInfoGetName = null;
        java.lang.String topChartGetCoverUrl = null;
        com.zenralix.youtunes.datasource.model.YTMusic.UserInfo userInfoTopChartGetUserInfo = null;
        com.zenralix.youtunes.glide.ImageSize coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size = null;
        java.lang.String artistTextTopChartByUserInfoNameArtistTextUserInfoName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // The name, cover URL and user info are all read only from a non-null chart. The
                // user name needs its own null check because getUserInfo may return null.
                if(topChart != null) {
                    // read topChart.getName()
                    topChartGetName = topChart.getName();
                    // read topChart.getCoverUrl()
                    topChartGetCoverUrl = topChart.getCoverUrl();
                    // read topChart.getUserInfo()
                    userInfoTopChartGetUserInfo = topChart.getUserInfo();
                }

                if(userInfoTopChartGetUserInfo != null) {
                    // read topChart.getUserInfo().getName()
                    userInfoGetName = userInfoTopChartGetUserInfo.getName();
                }


                // read @string/top_chart_by(topChart.getUserInfo().getName())
                artistTextTopChartByUserInfoNameArtistTextUserInfoName = this.artistText.getResources().getString(R.string.top_chart_by, userInfoGetName);
        }
        // Applies the results. The cover URL is loaded with ic_small_playlist_cover as the
        // placeholder, the item-cover transformations, a minimum size, and no priority or
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {

            // read ImageSize.createAtLeastSize(@dimen/list_item_cover_size)
            coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size = com.zenralix.youtunes.glide.ImageSize.createAtLeastSize(((int) coverImage.getResources().getDimension(R.dimen.list_item_cover_size)));
            // list_item_cover_size is a float pixel size that the cast truncates, so 56.5 becomes
            // 56.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.coverImage, topChartGetCoverUrl, DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), coverImageMDrawableImageSizeCreateAtLeastSizeCoverImageGetResourcesGetDimensionIntR1Dimenlist_item_cover_size, (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, topChartGetName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, artistTextTopChartByUserInfoNameArtistTextUserInfoName);
        }
    }

    @SuppressWarnings("unchecked")
    public static ProfileTopChartItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this row layout's root tag throws a RuntimeException naming the tag it
        // found.
        if (!"layout/profile_topchart_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileTopChartItemBinding(bindingComponent, view);
    }

}
