/*
 * Binds one hotspot chip: a single TextView whose text comes from a string variable and whose
 * background and text color follow a selected flag. Each setter stores its value, sets a bit in
 * dirtyFlags and asks for a rebind. executeBindings later takes those bits and touches only the
 * view properties whose inputs changed. Bit 0x1 tracks text, 0x2 tracks selected and 0x4 forces
 * everything; the constructor's invalidateAll sets 0x4, so the first pass writes text, background
 * and color together.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class SearchHotspotItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView hotspotText;
    // variables
    private String text;
    private boolean selected;
    /**
     * Starts at -1, but the constructor's invalidateAll call replaces it with 0x4 before any pass
     * runs.
     */
    private long dirtyFlags = -1;

    public SearchHotspotItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is one binding slot, and index 0 is the root TextView itself; there are no
        // included layouts and no views looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewIdMap);
        this.hotspotText = (TextView) bindings[0];
        this.hotspotText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings swaps the flags back to zero.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell the variable does not belong to this
        // layout. A null value for id 35 throws when it is unboxed to boolean.
        if (30 == variableId) {
            setText((String) variable);
        } else if (35 == variableId) {
            setSelected((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(String Text) {
        this.text = Text;
        // The field is written before the bit is set under the lock, so a pass that sees bit 0x1
        // also sees the new text.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;
        boolean selected = this.selected;
        android.graphics.drawable.Drawable bgButtonPinkBgSelector = null;
        android.content.res.ColorStateList pinkColorPrimaryPink = null;

        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: selected true gives the pink selector and white text; false gives the gray
            // selector and black_alpha_80 text.
            bgButtonPinkBgSelector = selected ? DynamicUtil.getDrawableFromResource(hotspotText, R.drawable.btn_round_pink_bg_selector) : DynamicUtil.getDrawableFromResource(hotspotText, R.drawable.btn_round_gray_bg_selector);
            pinkColorPrimaryPink = selected ? DynamicUtil.getColorStateListFromResource(hotspotText, android.R.color.white) : DynamicUtil.getColorStateListFromResource(hotspotText, R.color.black_alpha_80);
        }
        // Runs when selected changed or on a full rebind; a text-only change (0x1) leaves
        // background and color as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.hotspotText, bgButtonPinkBgSelector);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.hotspotText, pinkColorPrimaryPink);
        }
        // The mask 0x5 covers a text change or a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.hotspotText, text);
        }
    }

    public static SearchHotspotItemBinding bind(View view, DataBindingComponent component) {
        // Refuses a view that was not inflated from search_hotspot_item and throws with the tag it
        // found.
        if (!"layout/search_hotspot_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchHotspotItemBinding(component, view);
    }
}
