package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.utility.TextHelper;

/**
 * Binds the full-screen controls over the floating player: play/pause, hi-fi and exit buttons,
 * and the progress bar with the elapsed and total time.
 */
public class FullScreenBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final FrameLayout rootLayout;
    public final ImageButton playPauseButton;
    public final ImageButton hifiButton;
    public final SeekBar progressSeekBar;
    public final TextView currentTimeText;
    public final TextView durationText;
    public final ImageButton exitFullScreenButton;
    private boolean isPlaying;
    private boolean hifiMode;
    private boolean displayOption;
    private int currentTime;
    private int duration;
    // Bit 1 marks isPlaying changed, 2 hifiMode, 4 displayOption, 8 currentTime, 16 duration, 32 a
    // full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.btn_exit_full_screen, 6);
    }

    public FullScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playPauseButton = (ImageButton) bindings[1];
        this.playPauseButton.setTag(null);
        this.hifiButton = (ImageButton) bindings[2];
        this.hifiButton.setTag(null);
        this.progressSeekBar = (SeekBar) bindings[3];
        this.progressSeekBar.setTag(null);
        this.currentTimeText = (TextView) bindings[4];
        this.currentTimeText.setTag(null);
        this.durationText = (TextView) bindings[5];
        this.durationText.setTag(null);
        this.exitFullScreenButton = (ImageButton) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static FullScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/full_screen_0".equals(view.getTag())) {
            return new FullScreenBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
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
            case 37:
                setIsPlaying((Boolean) variable);
                return true;
            case 29:
                setHifiMode((Boolean) variable);
                return true;
            case 20:
                setDisplayOption((Boolean) variable);
                return true;
            case 16:
                setCurrentTime((Integer) variable);
                return true;
            case 56:
                setDuration((Integer) variable);
                return true;
            default:
                return false;
        }
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setHifiMode(boolean hifiMode) {
        this.hifiMode = hifiMode;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Whether the hi-fi button is shown.
     */
    public void setDisplayOption(boolean displayOption) {
        this.displayOption = displayOption;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(56);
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
        // The same icons the pause listener of the player window sets.
        if ((dirtyFlags & 33) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, this.isPlaying ? getDrawableFromResource(this.playPauseButton, R.drawable.ic_pause_fullscreen) : getDrawableFromResource(this.playPauseButton, R.drawable.ic_play_fullscreen));
        }
        if ((dirtyFlags & 34) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.hifiButton, this.hifiMode ? getDrawableFromResource(this.hifiButton, R.drawable.hifi_sign) : getDrawableFromResource(this.hifiButton, R.drawable.hifi_sign_normal));
        }
        if ((dirtyFlags & 36) != 0) {
            this.hifiButton.setVisibility(this.displayOption ? View.VISIBLE : View.GONE);
        }
        // The maximum goes first, so a progress beyond the old maximum is not clamped.
        if ((dirtyFlags & 48) != 0) {
            this.progressSeekBar.setMax(this.duration);
            TextViewBindingAdapter.setText(this.durationText, TextHelper.formatTime(this.duration));
        }
        if ((dirtyFlags & 40) != 0) {
            SeekBarBindingAdapter.setProgress(this.progressSeekBar, this.currentTime);
            TextViewBindingAdapter.setText(this.currentTimeText, TextHelper.formatTime(this.currentTime));
        }
    }
}
