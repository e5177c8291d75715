package com.zenralix.youtunes.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;

/**
 * Binds one track row of the artist page: its number, its name and a more button. The number
 * and name turn pink while the track is playing.
 */
public class ArtistTrackItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final TextView trackNumber;
    public final TextView nameText;
    public final AppCompatImageView moreButton;
    private YTMusic.TrackInfo track;
    private int index;
    private boolean playing;
    // Bit 1 marks track changed, bit 2 index, bit 4 playing, bit 8 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.btn_options, 3);
    }

    public ArtistTrackItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.trackNumber = (TextView) bindings[1];
        this.trackNumber.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.moreButton = (AppCompatImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ArtistTrackItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/artist_track_item_0".equals(view.getTag())) {
            return new ArtistTrackItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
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
            case 76:
                setTrack((YTMusic.TrackInfo) variable);
                return true;
            case 51:
                setIndex((Integer) variable);
                return true;
            case 37:
                setPlaying((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTrack(YTMusic.TrackInfo track) {
        this.track = track;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    public void setIndex(int index) {
        this.index = index;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(37);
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
        YTMusic.TrackInfo track = this.track;
        String name = null;
        if ((dirtyFlags & 9) != 0) {
            if (track != null) {
                name = track.getName();
            }
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 10) != 0) {
            TextViewBindingAdapter.setText(this.trackNumber, String.valueOf(this.index));
        }
        if ((dirtyFlags & 12) != 0) {
            ColorStateList numberColor = this.playing ? getColorStateListFromResource(this.trackNumber, R.color.pink_text_color_selector) : getColorStateListFromResource(this.trackNumber, R.color.black66_text_color_selector);
            ColorStateList nameColor = this.playing ? getColorStateListFromResource(this.nameText, R.color.pink_text_color_selector) : getColorStateListFromResource(this.nameText, R.color.black_text_color_selector);
            TextViewBindingAdapter2.setTextColor(this.trackNumber, numberColor);
            TextViewBindingAdapter2.setTextColor(this.nameText, nameColor);
        }
    }
}
