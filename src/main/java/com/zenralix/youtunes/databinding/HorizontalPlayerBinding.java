/*
 * Holds the views of a horizontal player layout and pushes six values into them: a title, the hifi
 * icon's visibility and image, seek bar progress, and current and total times formatted by
 * TextHelper.formatTime. Each setter stores its value, sets its own bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and updates
 * only the views whose mask meets them. Bit 0x40 stands for a full refresh and is set by
 * invalidateAll, which the constructor calls so the first pass writes every bound view; bind()
 * rejects a root with the wrong tag.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class HorizontalPlayerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no bound value; their
     * slots 6 to 9 follow slots 0 to 5, which hold the root and the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.player_container, 6);
        sViewsWithIds.put(R.id.player_action, 7);
        sViewsWithIds.put(R.id.player_pause, 8);
        sViewsWithIds.put(R.id.player_full_screen, 9);
    }
    // views
    public final android.widget.FrameLayout actionLayout;
    public final com.zenralix.youtunes.widgets.PlayerLayout playerLayout;
    public final android.widget.ImageButton fullScreenButton;
    public final android.widget.ImageView hifiIcon;
    public final android.widget.ImageButton pauseButton;
    public final android.widget.TextView titleText;
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.SeekBar seekBar;
    public final android.widget.TextView currentTimeText;
    public final android.widget.TextView totalTimeText;
    /**
     * Last values passed to the setters; they are read only inside executeBindings.
     */
    private boolean showHifi;
    private boolean hifiOn;
    private int progress;
    private int currentTime;
    private int totalTime;
    private String title;
    /**
     * One bit per variable (title 0x1, showHifi 0x2, currentTime 0x4, totalTime 0x8, hifiOn 0x10,
     * progress 0x20) plus 0x40 for a full refresh; every bit is set until the constructor's
     * invalidateAll narrows the value to 0x40.
     */
    private long mDirtyFlags = -1;

    public HorizontalPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills ten slots: the root at 0, the five bound views at 1 to 5 and the id-only views at
        // 6 to 9, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionLayout = (android.widget.FrameLayout) bindings[7];
        this.playerLayout = (com.zenralix.youtunes.widgets.PlayerLayout) bindings[6];
        this.fullScreenButton = (android.widget.ImageButton) bindings[9];
        this.hifiIcon = (android.widget.ImageView) bindings[2];
        // Tags are reset only on views that receive bound values; views taken from sViewsWithIds
        // keep theirs.
        this.hifiIcon.setTag(null);
        this.pauseButton = (android.widget.ImageButton) bindings[8];
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[3];
        this.seekBar.setTag(null);
        this.currentTimeText = (android.widget.TextView) bindings[4];
        this.currentTimeText.setTag(null);
        this.totalTimeText = (android.widget.TextView) bindings[5];
        this.totalTimeText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all bound views even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x40 alone is enough because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes a numeric variable id to its setter; each id matches the one that setter passes
        // to notifyPropertyChanged, and unknown ids return false and change nothing. A value of
        // the wrong type throws ClassCastException, and a null for the boolean or int cases throws
        // NullPointerException on unboxing.
        switch(variableId) {
            case 54 :
                setTitle((java.lang.String) variable);
                break;
            case 20 :
                setShowHifi((boolean) variable);
                break;
            case 29 :
                setHifiOn((boolean) variable);
                break;
            case 53 :
                setProgress((java.lang.Integer) variable);
                break;
            case 16 :
                setCurrentTime((int) variable);
                break;
            case 56 :
                setTotalTime((int) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
        // The value is stored first and the flag set under the lock; several setter calls before
        // the next pass just OR their bits together, so one executeBindings applies them all.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public void setShowHifi(boolean showHifi) {
        this.showHifi = showHifi;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setHifiOn(boolean hifiOn) {
        this.hifiOn = hifiOn;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // No observable fields are registered, so there is no field change to react to and this
        // always reports false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        boolean showHifi = this.showHifi;
        int currentTime = this.currentTime;
        int totalTime = this.totalTime;
        int hifiSignViewVISIBLEViewGONE = 0;
        boolean hifiOn = this.hifiOn;
        java.lang.String stringFormatCurrentTime = null;
        android.graphics.drawable.Drawable hifiOnViewRefHifiSignDrawableHifiSignNormalDrawable = null;
        java.lang.String stringFormatTotalTime = null;
        int progress = this.progress;

        // Visibility is recomputed when showHifi changed (0x2) or on a full refresh (0x40): true
        // gives VISIBLE, false gives GONE, so a hidden icon takes no space.
        if ((dirtyFlags & 0x42L) != 0) {
            if ((dirtyFlags & 0x42L) != 0) {
                if (showHifi) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read showHifi ? View.VISIBLE : View.GONE
                hifiSignViewVISIBLEViewGONE = ((showHifi) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setCurrentTime(75) alone leaves only 0x4, so this block and the currentTimeText
        // update below run, while the masks 0x42, 0x48, 0x50, 0x41 and 0x60 all miss and those
        // views stay untouched.
        if ((dirtyFlags & 0x44L) != 0) {
            // read com.zenralix.youtunes.utility.TextHelper.formatTime(currentTime)
            stringFormatCurrentTime = com.zenralix.youtunes.utility.TextHelper.formatTime(currentTime);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // read com.zenralix.youtunes.utility.TextHelper.formatTime(totalTime)
            stringFormatTotalTime = com.zenralix.youtunes.utility.TextHelper.formatTime(totalTime);
        }
        // The hifi image depends only on hifiOn: hifi_sign when it is on, hifi_sign_normal when it
        // is off, both loaded through the icon view's resources.
        if ((dirtyFlags & 0x50L) != 0) {
            if ((dirtyFlags & 0x50L) != 0) {
                if (hifiOn) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read hifiOn ? @drawable/hifi_sign : @drawable/hifi_sign_normal
                hifiOnViewRefHifiSignDrawableHifiSignNormalDrawable = ((hifiOn) ? (android.databinding.DynamicUtil.getDrawableFromResource(hifiIcon, R.drawable.hifi_sign)) : (android.databinding.DynamicUtil.getDrawableFromResource(hifiIcon, R.drawable.hifi_sign_normal)));
        }
        // Views are updated only after every value has been computed, and each update uses the
        // same mask as the value it reads, so no view is set from a value left at its default.
        if ((dirtyFlags & 0x50L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.hifiIcon, hifiOnViewRefHifiSignDrawableHifiSignNormalDrawable);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.hifiIcon.setVisibility(hifiSignViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Progress goes straight to the seek bar, with no formatting or clamping here.
        if ((dirtyFlags & 0x60L) != 0) {

            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentTimeText, stringFormatCurrentTime);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalTimeText, stringFormatTotalTime);
        }
    }
    public static HorizontalPlayerBinding bind(View view, DataBindingComponent component) {
        // The root must carry this exact layout tag; any other tag, including null, throws before
        // any view lookup happens.
        if (!"layout/horizontal_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HorizontalPlayerBinding(component, view);
    }
}
