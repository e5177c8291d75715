/*
 * Binds one play-history row to a SelectablePlayRecord and three flags: hidden, highlighted and
 * checkable. The row shows track name, played time and detail, colours them by highlight, and
 * hides the detail or check box by the other flags. The check box follows the item's selection in
 * both directions. Setters and item callbacks set dirty bits (0x1 item, 0x2 hidden, 0x4
 * highlighted, 0x8 checkable, 0x10 item field 39, 0x20 full rebind), and executeBindings refreshes
 * only the matching views.
 */
package com.zenralix.youtunes.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.CompoundButton;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.PlayRecord;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.ui.profile.SelectablePlayRecord;
import com.zenralix.youtunes.utility.TextHelper;

public class RecentPlayedSongItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout layoutRoot;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvDetail;
    public final android.widget.TextView tvTime;
    public final android.support.v7.widget.AppCompatCheckBox checkBox;
    // variables
    private com.zenralix.youtunes.ui.profile.SelectablePlayRecord item;
    private boolean hidden;
    private boolean highlighted;
    private boolean checkable;
    // dirty flag
    private  long dirtyFlags = -1;

    public RecentPlayedSongItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects; the item, in local slot 0, is the only one.
        super(bindingComponent, root, 1);
        // All five slots are tagged views, so each has its tag cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkBox = (android.support.v7.widget.AppCompatCheckBox) bindings[4];
        this.checkBox.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvTime = (android.widget.TextView) bindings[2];
        this.tvTime.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvDetail = (android.widget.TextView) bindings[3];
        this.tvDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes 0x20, so this one bit refreshes
                // all views and is also the only path that attaches the check box listener.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 61 :
                setItem((com.zenralix.youtunes.ui.profile.SelectablePlayRecord) variable);
                break;
            case 41 :
                setHidden((boolean) variable);
                break;
            case 3 :
                setHighlighted((boolean) variable);
                break;
            case 33 :
                setCheckable((boolean) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the item registered in setItem; its change callbacks are turned into
        // dirty bits by handleFieldChange, and a true result makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((com.zenralix.youtunes.ui.profile.SelectablePlayRecord) object, fieldId);
        }
        return false;
    }

    public void setItem(com.zenralix.youtunes.ui.profile.SelectablePlayRecord item) {
        // Moves change observation from the previous item to the new one, so later callbacks come
        // only from the item now bound.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    private boolean handleFieldChange(com.zenralix.youtunes.ui.profile.SelectablePlayRecord itemObject, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all of the item's properties changed and is treated like a new item
            // (bit 0x1), refreshing both text and check state.
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            // 0x10 is in the 0x31 mask but not in 0x21, so a field-39 change only re-reads
            // getIsSelected into the check box and leaves the text views alone.
            case 39 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        // Any other field id schedules nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.zenralix.youtunes.ui.profile.SelectablePlayRecord item = this.item;
        ColorStateList BOOLEAN_highlighted_pink_text_color_selector_black_text_color_selector = null;
        long playedTime = 0L;
        boolean hidden = this.hidden;
        int detailVisibility = 0;
        boolean highlighted = this.highlighted;
        boolean checkable = this.checkable;
        ColorStateList BOOLEAN_highlighted_pink_text_color_selector_black_alpha_66 = null;
        String trackName = null;
        String detail = null;
        boolean isSelected = false;
        YTMusic.TrackInfo trackInfo = null;
        String timeStr;

        if((dirtyFlags & 0x31L) != 0) {
            if((dirtyFlags & 0x21L) != 0) {
                PlayRecord record;
                // With a null item or null record, playedTime stays 0 and trackName and trackInfo
                // stay null, and those defaults still go to the TextHelper formatters.
                if (item != null) {
                    record = item.getItem();
                }
                else {
                    record = null;
                }
                if (record != null) {
                    playedTime = record.getPlayedTime();
                    trackName = record.getTrackName();
                    trackInfo = record.getTrackInfo();
                }
                timeStr = TextHelper.formatElapseTime(playedTime);
                detail = TextHelper.formatTrackInfoDesc(trackInfo);
            }
            else {
                // When only 0x10 is set these nulls are never written, because the text views are
                // updated only under the 0x21 mask.
                trackName = null;
                timeStr = null;
                detail = null;
            }
            // A null item leaves isSelected false, so the check box is cleared.
            if (item != null) {
                isSelected = item.getIsSelected();
            }
        }
        else {
            timeStr = null;
            trackName = null;
        }
        if((dirtyFlags & 0x22L) != 0) {
            // GONE rather than INVISIBLE, so a hidden detail line gives up its space.
            detailVisibility = hidden ? android.view.View.GONE : android.view.View.VISIBLE;
            if((dirtyFlags & 0x22L) != 0) {
                if(hidden) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if((dirtyFlags & 0x24L) != 0) {
            if((dirtyFlags & 0x24L) != 0) {
                if(highlighted) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
            }
            // Highlighted rows use pink_text_color_selector for both name and detail. Other rows
            // use black_text_color_selector for the name and black_alpha_66 for the detail.
            BOOLEAN_highlighted_pink_text_color_selector_black_text_color_selector = highlighted ? DynamicUtil.getColorStateListFromResource(tvName, R.color.pink_text_color_selector)
                    : DynamicUtil.getColorStateListFromResource(tvName, R.color.black_text_color_selector);
            BOOLEAN_highlighted_pink_text_color_selector_black_alpha_66 = highlighted ? DynamicUtil.getColorStateListFromResource(tvDetail, R.color.pink_text_color_selector)
                    : DynamicUtil.getColorStateListFromResource(tvDetail, R.color.black_alpha_66);
        }
        int checkBoxVisibility;
        if((dirtyFlags & 0x28L) != 0) {
            if((dirtyFlags & 0x28L) != 0) {
                if(checkable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            checkBoxVisibility = checkable ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            checkBoxVisibility = android.view.View.VISIBLE;
        }
        if((dirtyFlags & 0x31L) != 0) {
            // Runs on a new item, an item field-39 change or a full rebind, pushing the item's
            // selection into the check box.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, isSelected);
        }
        if((dirtyFlags & 0x28L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if((dirtyFlags & 0x20L) != 0) {
            // Attaches checkedListener as the attribute-change listener with no plain
            // OnCheckedChangeListener. Doing this only on a full rebind attaches it once, not on
            // every item change.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, timeStr);
            TextViewBindingAdapter.setText(this.tvName, trackName);
            TextViewBindingAdapter.setText(this.tvDetail, detail);
        }
        if((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter2.setTextColor(this.tvName, BOOLEAN_highlighted_pink_text_color_selector_black_text_color_selector);
            TextViewBindingAdapter2.setTextColor(this.tvDetail, BOOLEAN_highlighted_pink_text_color_selector_black_alpha_66);
        }
        if((dirtyFlags & 0x22L) != 0) {
            this.tvDetail.setVisibility(detailVisibility);
        }
    }
    // Writes the check box state back to the item's selection
    private InverseBindingListener checkedListener = new InverseBindingListener() {

        @Override
        public void onChange() {
        // The check state is read when the user changes it and written into whichever item is
        // bound at that moment.
        boolean checked = RecentPlayedSongItemBinding.this.checkBox.isChecked();
        // item != null
        boolean itemJavaLangObjectNull = false;
        SelectablePlayRecord item = RecentPlayedSongItemBinding.this.item;


        itemJavaLangObjectNull = (item) != (null);
        // With no bound item the new check state is dropped.
        if (itemJavaLangObjectNull) {


            // If the item then reports a change to field 39 or to all fields, handleFieldChange
            // schedules a pass that sets the check box from getIsSelected again.
            item.setIsSelected(checked);
        }
    }
};

    /**
     * Throws a RuntimeException quoting the tag when the root does not carry this row layout's
     * tag.
     */
    public static RecentPlayedSongItemBinding bind(View root, android.databinding.DataBindingComponent component) {
        if (!"layout/recent_played_song_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RecentPlayedSongItemBinding(component, root);
    }

}
