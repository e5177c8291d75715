/*
 * Shows one ranked track row: the rank number, the track's name and description, a trend icon
 * under the number, and text colours that change with selection. Four setters, also reachable
 * through setVariable, store selected, index, showTrend and trackInfo and mark bits 0 to 3;
 * invalidateAll marks bit 4. executeBindings takes and clears the bits, then works from masks that
 * pair each input with bit 4: colours on 0x11, the number on 0x12, title and description on 0x18,
 * and the trend icon on 0x1c. It also sets extra bits in its local copy to record which branch of
 * a condition was taken.
 */
package com.zenralix.youtunes.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;

public class TopchartTrackItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = null;
    }

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The duration view and the options button are found by id, at indices 4 and 5, so the
        // constructor does not clear a tag on them.
        sViewsWithIds.put(R.id.tv_duration, 4);
        sViewsWithIds.put(R.id.btn_options, 5);
    }

    public final AppCompatImageView optionsButton;
    public final LinearLayout container;
    public final TextView durationView;
    public final TextView titleView;
    public final TextView indexView;
    public final TextView descView;

    /**
     * -1 keeps every bit set until the first pass, so hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in all four masks used by executeBindings, so this single bit refreshes
            // every view.
            mDirtyFlags = 0x10L;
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
        case 76:
            setTrackInfo((YTMusic.TrackInfo) variable);
            return true;
        case 3:
            // The casts unbox, so a null or a value of another type passed for ids 3, 51 or 27
            // throws instead of being ignored.
            setSelected((boolean) variable);
            return true;
        case 51:
            setIndex((int) variable);
            return true;
        case 27:
            setShowTrend((boolean) variable);
            return true;
        default:
            return false;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setIndex(int index) {
        this.index = index;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setShowTrend(boolean showTrend) {
        this.showTrend = showTrend;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setTrackInfo(YTMusic.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public TopchartTrackItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds);
        this.optionsButton = (AppCompatImageView) bindings[5];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.durationView = (TextView) bindings[4];
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.indexView = (TextView) bindings[1];
        this.indexView.setTag(null);
        this.descView = (TextView) bindings[3];
        this.descView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String indexViewJavaLangStringIndex = null;
        ColorStateList indexColorSelectedColorEnabledColorUnselectedColor = null;
        ColorStateList titleViewColorSelectedColorEnabledColorUnselectedColor = null;
        ColorStateList descViewColorSelectedColorEnabledColorUniselectedColor = null;
        boolean selected = this.selected;
        int index = this.index;
        boolean showTrend = this.showTrend;
        com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo = this.trackInfo;
        android.graphics.drawable.Drawable indexViewAndroidDatabindingMerge = null;
        java.lang.String trackInfoGetName = null;
        java.lang.String titleViewTrackInfoToTrackDescString = null;
        boolean trackInfoToTrackDescStringIsEmptyDescViewVISIBLEDescViewGONE = false;
        int descViewVISIBLEDescViewGONE = 0;
        int indexViewIntToTrend = 0;

        // When selected, all three texts use pink_text_color_selector. Otherwise the number uses
        // black66_text_color_selector, the title black_text_color_selector and the description
        // black_alpha_66.
        if ((dirtyFlags & 0x11L) != 0) {


            // These bits are set only in the local copy, after the field was cleared, so they last
            // for this pass alone; they mark whether the selected or the unselected colours were
            // chosen.
            if ((dirtyFlags & 0x11L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                }
            }


            // read selected ? @color/pink_text_color_selector : @color/black66_text_color_selector
            indexColorSelectedColorEnabledColorUnselectedColor = selected ? android.databinding.DynamicUtil.getColorStateListFromResource(indexView, R.color.pink_text_color_selector) : android.databinding.DynamicUtil.getColorStateListFromResource(indexView, R.color.black66_text_color_selector);
            // read selected ? @color/pink_text_color_selector : @color/black_text_color_selector
            titleViewColorSelectedColorEnabledColorUnselectedColor = selected ? android.databinding.DynamicUtil.getColorStateListFromResource(titleView, R.color.pink_text_color_selector) : android.databinding.DynamicUtil.getColorStateListFromResource(titleView, R.color.black_text_color_selector);
            // read selected ? @color/pink_text_color_selector : @color/black_alpha_66
            descViewColorSelectedColorEnabledColorUniselectedColor = selected ? android.databinding.DynamicUtil.getColorStateListFromResource(descView, R.color.pink_text_color_selector) : android.databinding.DynamicUtil.getColorStateListFromResource(descView, R.color.black_alpha_66);
        }
        // The number is shown as plain decimal text, so index 7 becomes "7"; index is 0 until
        // setIndex runs.
        if ((dirtyFlags & 0x12L) != 0) {

            // read String.valueOf(index)
            indexViewJavaLangStringIndex = String.valueOf(index);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            if ((dirtyFlags & 0x1cL) != 0) {
                // Bit 0x40 marks showTrend as on, and the trend read further down runs only when
                // this bit is set.
                if (showTrend) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // formatTrackInfoDesc runs even when trackInfo is null, and TextUtils.isEmpty treats a
        // null result like an empty one. So the description is hidden with View.GONE when there is
        // nothing to show and is VISIBLE otherwise.
        if ((dirtyFlags & 0x18L) != 0) {

            if (trackInfo != null) {
                // read trackInfo.name
                trackInfoGetName = trackInfo.getName();
            }


            // read TextHelper.formatTrackInfoDesc(trackInfo)
            titleViewTrackInfoToTrackDescString = TextHelper.formatTrackInfoDesc(trackInfo);
            // read TextUtils.isEmpty(TextHelper.formatTrackInfoDesc(trackInfo))
            trackInfoToTrackDescStringIsEmptyDescViewVISIBLEDescViewGONE = TextUtils.isEmpty(titleViewTrackInfoToTrackDescString);
            // read TextUtils.isEmpty(TextHelper.formatTrackInfoDesc(trackInfo)) ? View.GONE : View.VISIBLE
            if ((dirtyFlags & 0x18L) != 0) {
                if (trackInfoToTrackDescStringIsEmptyDescViewVISIBLEDescViewGONE) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            descViewVISIBLEDescViewGONE = trackInfoToTrackDescStringIsEmptyDescViewVISIBLEDescViewGONE ? View.GONE : View.VISIBLE;
        }
        // With showTrend true and a non-null trackInfo the trend is read; a null trackInfo leaves
        // it at 0.
        if ((dirtyFlags & 0x40L) != 0) {

            if (trackInfo != null) {
                // read trackInfo.trend
                indexViewIntToTrend = trackInfo.getTrend();
            }
        }
        // getIconByTrend receives the read trend only when showTrend is true, and 0 otherwise. For
        // example, showTrend true with trend 3 passes 3, and showTrend false passes 0 whatever the
        // trend is.
        if ((dirtyFlags & 0x1cL) != 0) {

            // read UIHelper.getIconByTrend(showTrend ? trackInfo.trend : 0)
            indexViewAndroidDatabindingMerge = UIHelper.getIconByTrend(showTrend ? indexViewIntToTrend : 0);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The title shows the track name, which stays null when trackInfo is null, and the
            // description view gets the formatted text computed above.
            TextViewBindingAdapter.setText(this.titleView, trackInfoGetName);
            TextViewBindingAdapter.setText(this.descView, titleViewTrackInfoToTrackDescString);
            this.descView.setVisibility(descViewVISIBLEDescViewGONE);

        }
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter2.setTextColor(this.titleView, titleViewColorSelectedColorEnabledColorUnselectedColor);
            TextViewBindingAdapter2.setTextColor(this.indexView, indexColorSelectedColorEnabledColorUnselectedColor);
            TextViewBindingAdapter2.setTextColor(this.descView, descViewColorSelectedColorEnabledColorUniselectedColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.indexView, indexViewJavaLangStringIndex);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The icon goes below the number, sized by the top_chart_item_trend_size dimension
            // truncated to int.
            TextViewBindingAdapter2.setDrawableBottom(this.indexView, indexViewAndroidDatabindingMerge, (int) this.indexView.getResources().getDimension(R.dimen.top_chart_item_trend_size));
        }
    }

    public static TopchartTrackItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind accepts only a root tagged with this layout's string and throws for any other view.
        if (!"layout/topchart_track_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopchartTrackItemBinding(bindingComponent, view);
    }

    /**
     * Backing fields for the four variables. Before their setters run they hold null, false, 0 and
     * false, and executeBindings copies them into locals once per pass.
     */
    private YTMusic.TrackInfo trackInfo;
    private boolean selected;
    private int index;
    private boolean showTrend;
}
