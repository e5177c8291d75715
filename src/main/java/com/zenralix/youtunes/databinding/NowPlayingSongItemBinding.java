/*
 * Binds a now-playing list row. Four variables (a track, a playing flag and two text colors) are
 * stored by setters, and each setter sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits and writes only the affected values into the
 * name and artist views. Bit 0x10 means a full rebind and is part of every mask test, so the
 * constructor's call to invalidateAll fills every view once.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.utility.TextHelper;

public class NowPlayingSongItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slots in the array returned by
     * mapBindings; here that is slots 3 and 4.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_play_indicator, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
    }

    public final AppCompatImageView btnDelete;
    public final ImageView ivPlayIndicator;
    private int mArtistTextColor;
    private boolean mPlaying;
    private int mTextColor;
    private YTMusic.TrackInfo mTrack;
    /**
     * Bits: 0x1 text color, 0x2 playing, 0x4 artist text color, 0x8 track, 0x10 full rebind; the
     * field starts with every bit set until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView artistView;
    public final TextView nameView;

    public NowPlayingSongItemBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        // Five slots: 0 to 2 are views marked for binding in the layout, and 3 and 4 come from
        // sViewsWithIds.
        Object[] views = mapBindings(bindingComponent, rootView, 5, sIncludes, sViewsWithIds);
        this.btnDelete = (AppCompatImageView) views[4];
        this.ivPlayIndicator = (ImageView) views[3];
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.artistView = (TextView) views[2];
        this.artistView.setTag(null);
        this.nameView = (TextView) views[1];
        this.nameView.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    public static NowPlayingSongItemBinding bind(View view, DataBindingComponent
            bindingComponent) {
        // Accepts only a root whose tag matches this layout; any other tag, including null, throws
        // RuntimeException.
        if ("layout/now_playing_song_item_0".equals(view.getTag())) {
            return new NowPlayingSongItemBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, because the full-rebind bit alone makes
            // every mask in executeBindings match.
            this.mDirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags != 0);
        }
    }

    @Override
    public boolean setVariable(int index, Object object) {
        // Each index equals the id its setter passes to notifyPropertyChanged, and an unknown
        // index returns false. A null value for the playing flag or either color throws
        // NullPointerException when it is unboxed.
        switch (index) {
            case 41:
                setPlaying(((Boolean) object).booleanValue());
                return true;
            case 47:
                setTextColor(((Integer) object).intValue());
                return true;
            case 63:
                setArtistTextColor((Integer) object);
                return true;
            case 76:
                setTrack((YTMusic.TrackInfo) object);
                return true;
        }
        return false;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        // The bit is set under the same lock that executeBindings uses, so a change made during a
        // binding pass is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
        synchronized (this) {
            this.mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setArtistTextColor(int artistTextColor) {
        this.mArtistTextColor = artistTextColor;
        synchronized (this) {
            this.mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    public void setTrack(YTMusic.TrackInfo track) {
        this.mTrack = track;
        synchronized (this) {
            this.mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(76);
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
            // Copying and clearing happen in one locked step, so setters that run after this point
            // mark fresh bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int textColor = mTextColor;
        int artistVisible = 0;
        String name = null;
        String artistDes = null;
        boolean playing = mPlaying;
        int artistTextColor = mArtistTextColor;
        YTMusic.TrackInfo track = mTrack;

        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                if (playing) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // A playing row removes the artist line with GONE, which frees its space; otherwise
            // the line is VISIBLE.
            artistVisible = playing ? View.GONE : View.VISIBLE;
        }
        // Example: after only setTrack, dirtyFlags is 0x8, so this mask matches while 0x14, 0x12
        // and 0x11 do not, and only the two texts are rewritten. With a null track, name stays
        // null and the name view is cleared.
        if ((dirtyFlags & 0x18L) != 0) {

            if (track != null) {
                name = track.getName();
            }

            artistDes = TextHelper.formatArtistDes(track);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.artistView, artistDes);
            TextViewBindingAdapter.setText(this.nameView, name);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.artistView.setTextColor(artistTextColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.artistView.setVisibility(artistVisible);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.nameView.setTextColor(textColor);
        }
    }
}
