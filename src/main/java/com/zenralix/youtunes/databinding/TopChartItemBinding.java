/*
 * Binds a selectable top chart wrapper to a row with a cover, a title, a subtitle naming the
 * chart's owner and a check box whose state flows both ways. The wrapper is observed as local
 * field 0: setTopChartInfo registers it, and onFieldChange maps a full change to bit 1 and field
 * 39 to bit 2, while invalidateAll sets bit 4. executeBindings loads the cover and sets both texts
 * for bit 1 or 4, sets the check box for any bit, and attaches the check listener only for bit 4.
 * Taps on the check box reach the wrapper through mCheckedListener.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.SelectableTopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class TopChartItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private SelectableTopChartsInfo mTopChartInfo;
    // writes the check box state back into the bound top chart info
    private InverseBindingListener mCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the check box changes. With no wrapper bound, the new state is dropped.
            boolean checked = TopChartItemBinding.this.checkBox.isChecked();
            SelectableTopChartsInfo topChartInfo = TopChartItemBinding.this.mTopChartInfo;
            if (topChartInfo != null) {
                topChartInfo.setIsSelected(checked);
            }
        }
    };
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final AppCompatCheckBox checkBox;
    public final RoundedImageView coverImage;
    public final TextView titleText;
    public final TextView subtitleText;

    public TopChartItemBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, the one updateRegistration uses as index 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        checkBox = (AppCompatCheckBox) bindings[4];
        checkBox.setTag(null);
        coverImage = (RoundedImageView) bindings[1];
        coverImage.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        subtitleText = (TextView) bindings[3];
        subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, which every mask below includes, so a full pass reloads the cover
            // and texts, sets the check state and attaches the listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 61:
                setTopChartInfo((SelectableTopChartsInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTopChartInfo(SelectableTopChartsInfo topChartInfo) {
        // Stops listening to any earlier wrapper and listens to the new one, so only the current
        // row's data raises flags.
        updateRegistration(0, topChartInfo);
        this.mTopChartInfo = topChartInfo;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopChartInfo((SelectableTopChartsInfo) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTopChartInfo(SelectableTopChartsInfo topChartInfo, int fieldId) {
        switch (fieldId) {
            // A whole-object notice (field 0) rebinds the cover and texts through bit 1. Field 39
            // raises bit 2, which refreshes only the check box. Any other field returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            case 39:
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SelectableTopChartsInfo topChartInfo = mTopChartInfo;
        YTMusic.TopChartsInfo topChartInfoItem = null;
        String topChartInfoItemCoverUrl = null;
        String topChartSubtitle = null;
        String topChartInfoItemName = null;
        boolean topChartInfoIsSelected;

        if ((dirtyFlags & 0x7L) != 0L) {
            // Example: after a field 39 notice the flags are 2, and 2 & 0x5 = 0. The item, cover
            // url, name and subtitle are then not rebuilt, and they are not applied either.
            if ((dirtyFlags & 0x5L) != 0L) {
                if (topChartInfo != null) {
                    topChartInfoItem = topChartInfo.getItem();
                }
                YTMusic.UserInfo topChartInfoItemUserInfo;
                if (topChartInfoItem != null) {
                    topChartInfoItemUserInfo = topChartInfoItem.getUserInfo();
                    topChartInfoItemCoverUrl = topChartInfoItem.getCoverUrl();
                    topChartInfoItemName = topChartInfoItem.getName();
                } else {
                    topChartInfoItemUserInfo = null;
                }
                // A null wrapper, a null item or null user info all lead to a null owner name.
                String topChartInfoItemUserInfoName = topChartInfoItemUserInfo != null ? topChartInfoItemUserInfo.getName() : null;
                // The top_chart_by string is formatted even with a null name, so after bit 1 or 4
                // the subtitle comes from the resource and is never null.
                topChartSubtitle = this.subtitleText.getResources().getString(R.string.top_chart_by, topChartInfoItemUserInfoName);
            }
            if (topChartInfo != null) {
                topChartInfoIsSelected = topChartInfo.getIsSelected();
            } else {
                topChartInfoIsSelected = false;
            }
        } else {
            // With no bits set, nothing below is applied, so these defaults are never used.
            topChartInfoIsSelected = false;
            topChartInfoItemName = null;
            topChartSubtitle = null;
            topChartInfoItemCoverUrl = null;
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, topChartInfoIsSelected);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Attached only on full invalidation. No plain change listener is passed, so the
            // inverse listener is the only one set on the check box.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, mCheckedListener);
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            // Loads a single cover url with the small playlist placeholder and the item cover
            // transformations, requested at least at list_item_cover_size. A null url still goes
            // to the loader.
            ImageViewBindingAdapter2.loadImage(this.coverImage, topChartInfoItemCoverUrl,
                    DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_playlist_cover),
                    ImageHelper.createItemCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.list_item_cover_size)),
                    (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(this.titleText, topChartInfoItemName);
            TextViewBindingAdapter.setText(this.subtitleText, topChartSubtitle);
        }
    }

    public static TopChartItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the manage top chart item layout is accepted; anything else
        // throws.
        if (!"layout/manage_topchart_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopChartItemBinding(bindingComponent, view);
    }
}
