/*
 * Binds the full-screen player. Ten variables are held by setters, and each setter sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings copies and clears those bits and computes
 * only the values whose bits are set. It then writes them to the toolbar texts, the track and
 * artist texts, the time labels, the seek bar, the favorite button and a blurred cover background
 * on the root layout. Bit 0x400 is the full-rebind bit and is part of every mask; window inset
 * padding and the toolbar's navigation icon are applied only when that bit is set.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.BufferSeekBar;
import com.zenralix.youtunes.widgets.MarqueeTextView;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class PlayerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views, in slots 10 to 25 of the mapBindings array, that the layout exposes without
     * bound values.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_source, 10);
        sViewsWithIds.put(R.id.play_cover_layout, 11);
        sViewsWithIds.put(R.id.player_cover, 12);
        sViewsWithIds.put(R.id.play_indicator, 13);
        sViewsWithIds.put(R.id.play_controller_layout, 14);
        sViewsWithIds.put(R.id.play_bar_layout, 15);
        sViewsWithIds.put(R.id.btn_options, 16);
        sViewsWithIds.put(R.id.btn_playmode, 17);
        sViewsWithIds.put(R.id.btn_previous, 18);
        sViewsWithIds.put(R.id.btn_play, 19);
        sViewsWithIds.put(R.id.btn_next, 20);
        sViewsWithIds.put(R.id.btn_share, 21);
        sViewsWithIds.put(R.id.id_ad_no_touch, 22);
        sViewsWithIds.put(R.id.id_txt_left, 23);
        sViewsWithIds.put(R.id.id_txt_right, 24);
        sViewsWithIds.put(R.id.iv_youtube_brand, 25);
    }

    public final ImageButton btnFavorite;
    public final ImageButton btnNext;
    public final ImageButton btnOptions;
    public final ImageButton btnPlay;
    public final ImageButton btnPlayMode;
    public final ImageButton btnPrevious;
    public final ImageView btnShare;
    public final RelativeLayout adNoTouchLayout;
    public final TextView leftText;
    public final TextView rightText;
    public final ImageView youtubeBrand;
    public final LinearLayout playBarLayout;
    public final LinearLayout playControllerLayout;
    public final LinearLayout playCoverLayout;
    public final CircleIndicator playIndicator;
    public final ViewPager playerCover;
    public final LinearLayout playerSource;
    /**
     * Bits: 0x1 showFavorite, 0x2 title, 0x4 requestListener, 0x8 progress, 0x10 backgroundView,
     * 0x20 duration, 0x40 favorite, 0x80 bufferProgress, 0x100 subtitle, 0x200 track, 0x400 full
     * rebind. The value -1 sets all bits until the constructor's invalidateAll leaves only 0x400.
     */
    private long mDirtyFlags = -1L;
    private boolean mShowFavorite;
    private String mTitle;
    private RequestListener mRequestListener;
    private int mProgress;
    private View mBackgroundView;
    private int mDuration;
    private boolean mFavorite;
    private int mBufferProgress;
    private String mSubtitle;
    private YTMusic.TrackInfo mTrack;
    public final FrameLayout rootLayout;
    public final BufferSeekBar seekBar;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView artistText;
    public final TextView currentTimeText;
    public final TextView durationText;
    public final MarqueeTextView trackNameText;

    public PlayerBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        // 26 slots: 0 to 9 are views marked for binding in the layout and have their tags cleared
        // below, and 10 to 25 come from sViewsWithIds.
        Object[] views = mapBindings(bindingComponent, rootView, 26, sIncludes, sViewsWithIds);
        this.btnFavorite = (ImageButton) views[4];
        this.btnFavorite.setTag(null);
        this.btnNext = (ImageButton) views[20];
        this.btnOptions = (ImageButton) views[16];
        this.btnPlay = (ImageButton) views[19];
        this.btnPlayMode = (ImageButton) views[17];
        this.btnPrevious = (ImageButton) views[18];
        this.btnShare = (ImageView) views[21];
        this.adNoTouchLayout = (RelativeLayout) views[22];
        this.leftText = (TextView) views[23];
        this.rightText = (TextView) views[24];
        this.youtubeBrand = (ImageView) views[25];
        this.playBarLayout = (LinearLayout) views[15];
        this.playControllerLayout = (LinearLayout) views[14];
        this.playCoverLayout = (LinearLayout) views[11];
        this.playIndicator = (CircleIndicator) views[13];
        this.playerCover = (ViewPager) views[12];
        this.playerSource = (LinearLayout) views[10];
        this.rootLayout = (FrameLayout) views[0];
        this.rootLayout.setTag(null);
        this.seekBar = (BufferSeekBar) views[7];
        this.seekBar.setTag(null);
        this.toolbar = (Toolbar) views[1];
        this.toolbar.setTag(null);
        this.titleText = (TextView) views[3];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) views[2];
        this.subtitleText.setTag(null);
        this.artistText = (TextView) views[6];
        this.artistText.setTag(null);
        this.currentTimeText = (TextView) views[8];
        this.currentTimeText.setTag(null);
        this.durationText = (TextView) views[9];
        this.durationText.setTag(null);
        this.trackNameText = (MarqueeTextView) views[5];
        this.trackNameText.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    public static PlayerBinding bind(View view, DataBindingComponent
            bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws RuntimeException.
        if ("layout/player_0".equals(view.getTag())) {
            return new PlayerBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x400 is enough, because every mask in executeBindings includes that
            // bit.
            this.mDirtyFlags = 0x400L;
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
        // Each case index equals the id its setter passes to notifyPropertyChanged, and unknown
        // indexes return false. Boolean and Integer values are unboxed, so a null for
        // showFavorite, progress, duration, favorite or bufferProgress throws
        // NullPointerException.
        switch (index) {
            case 17:
                setShowFavorite(((Boolean) object).booleanValue());
                return true;
            case 69:
                setTitle((String) object);
                return true;
            case 10:
                setRequestListener((RequestListener) object);
                return true;
            case 16:
                setProgress(((Integer) object).intValue());
                return true;
            case 59:
                setBackgroundView((View) object);
                return true;
            case 56:
                setDuration(((Integer) object).intValue());
                return true;
            case 34:
                setFavorite(((Boolean) object).booleanValue());
                return true;
            case 53:
                setBufferProgress((Integer) object);
                return true;
            case 68:
                setSubtitle((String) object);
                return true;
            case 76:
                setTrack((YTMusic.TrackInfo) object);
                return true;
        }
        return false;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.mShowFavorite = showFavorite;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            this.mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    public void setRequestListener(RequestListener requestListener) {
        this.mRequestListener = requestListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        synchronized (this) {
            this.mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * The view is handed to ImageHelper.getBackground to supply the placeholder drawable for the
     * background image, so changing it reloads that image.
     */
    public void setBackgroundView(View backgroundView) {
        this.mBackgroundView = backgroundView;
        synchronized (this) {
            this.mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
        synchronized (this) {
            this.mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setFavorite(boolean favorite) {
        this.mFavorite = favorite;
        synchronized (this) {
            this.mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public void setBufferProgress(int bufferProgress) {
        this.mBufferProgress = bufferProgress;
        synchronized (this) {
            this.mDirtyFlags |= 0x80;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x100;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * A new track reloads the blurred background and rewrites the track name and artist line,
     * because bit 0x200 is in masks 0x614 and 0x600.
     */
    public void setTrack(YTMusic.TrackInfo track) {
        this.mTrack = track;
        synchronized (this) {
            this.mDirtyFlags |= 0x200;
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
            // Copying and clearing happen together under the lock, so setters called while this
            // pass runs mark fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int favoriteVisibility = 0;
        List<YTMusic.ArtistInfo> artists = null;
        String artistName = null;
        String trackName = null;
        int artistVisibility = 0;
        boolean showFavorite = this.mShowFavorite;
        String title = this.mTitle;
        RequestListener requestListener = this.mRequestListener;
        int progress = this.mProgress;
        View backgroundView = mBackgroundView;
        int duration = this.mDuration;
        Drawable favoriteImg = null;
        boolean favorite = this.mFavorite;
        int bufferProgress = this.mBufferProgress;
        String subTitle = this.mSubtitle;
        String progressStr = null;
        String durationStr = null;
        YTMusic.TrackInfo track = this.mTrack;
        String coverUrl = null;
        Drawable background = null;

        if ((dirtyFlags & 0x401L) != 0) {
            if ((dirtyFlags & 0x401L) != 0) {
                if (showFavorite) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // A hidden favorite button uses INVISIBLE and keeps its space in the layout, unlike
            // the artist text, which uses GONE.
            favoriteVisibility = showFavorite ? View.VISIBLE : View.INVISIBLE;
        }

        // Mask 0x614 combines the track, backgroundView and requestListener bits with 0x400, so a
        // change to any of them reloads the background with all current inputs. Example: after
        // only setRequestListener, dirtyFlags is 0x4, which matches this mask and no other, so
        // this reload is the only work done.
        if ((dirtyFlags & 0x614L) != 0) {
            background = ImageHelper.getBackground(backgroundView);
            coverUrl = ImageHelper.getLockCoverUrl(track);
        }

        if ((dirtyFlags & 0x600L) != 0) {

            // With a null track, artists and trackName stay null, and the track name view is
            // cleared.
            if (track != null) {
                artists = track.getArtistInfoList();
                trackName = track.getName();
            }

            String tmp = TextHelper.formatArtistNames(artists);
            // The formatted names are inserted into the artist_description string resource, so the
            // shown line always carries that resource's wording.
            artistName = this.artistText.getResources().getString(R.string.artist_description, tmp);
            // TextUtils.isEmpty is true for null or empty text, so the artist line is removed with
            // GONE when no names come back, although its text is still set.
            artistVisibility = TextUtils.isEmpty(tmp) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x408L) != 0) {
            progressStr = TextHelper.formatTime(progress);
        }

        if ((dirtyFlags & 0x420L) != 0) {
            durationStr = TextHelper.formatTime(duration);
        }

        if ((dirtyFlags & 0x440L) != 0) {
            if ((dirtyFlags & 0x440L) != 0) {
                if (favorite) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            // The filled icon is used when favorite and the outline icon otherwise; both are
            // resolved from the button's resources.
            favoriteImg = favorite ? DynamicUtil
                            .getDrawableFromResource(this.btnFavorite, R.drawable.ic_favorite)
                    : DynamicUtil.getDrawableFromResource(this.btnFavorite, R.drawable
                    .ic_favorite_border_white);

        }
        if ((dirtyFlags & 0x440L) != 0) {
            // The image and the visibility are tested separately: 0x440 follows favorite and 0x401
            // follows showFavorite, so changing one does not redo the other.
            ImageViewBindingAdapter.setImageDrawable(this.btnFavorite, favoriteImg);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            this.btnFavorite.setVisibility(favoriteVisibility);
        }
        // The status bar and navigation bar inset heights become the root's top and bottom
        // padding. These values depend on no variable, so they are applied only on a full rebind.
        if ((dirtyFlags & 0x400L) != 0) {
            ViewBindingAdapter
                    .setPaddingBottom(this.rootLayout, UIHelper.getInsetNavigationBarHeight
                            (getRoot().getContext()));
            ViewBindingAdapter.setPaddingTop(this.rootLayout, UIHelper.getInsetStatusBarHeight
                    (getRoot().getContext()));
            // The drop icon is scaled to common_icon_size; getDimension returns a float in pixels
            // and the cast truncates it, so 24.75 becomes 24.
            this.toolbar.setNavigationIcon(
                    UIHelper.resizeDrawable(
                            DynamicUtil.getDrawableFromResource(this.toolbar, R.drawable
                                    .ic_drop_white),
                            (int) this.toolbar.getResources().getDimension(R.dimen
                                    .common_icon_size))
            );
        }
        if ((dirtyFlags & 0x614L) != 0) {
            // Loads the cover URL into the root layout's background with blur transformations and
            // no fixed ImageSize. The current request listener is passed along with the request.
            ImageBindingAdapter
                    .setBackgroundImage(this.rootLayout, coverUrl, background,
                            ImageHelper.createBlurBgTransformations(), (ImageSize) null,
                            ImageHelper.immediate(), requestListener);
        }
        // The seek bar's progress is set from bufferProgress, so only setBufferProgress or a full
        // rebind moves it; progress feeds only currentTimeText.
        if ((dirtyFlags & 0x480L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, bufferProgress);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subTitle);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            TextViewBindingAdapter.setText(this.artistText, artistName);
            this.artistText.setVisibility(artistVisibility);
            TextViewBindingAdapter.setText(this.trackNameText, trackName);
        }
        // Progress and duration are both formatted by TextHelper.formatTime, and each label
        // updates only on its own bit or a full rebind.
        if ((dirtyFlags & 0x408L) != 0) {
            TextViewBindingAdapter.setText(this.currentTimeText, progressStr);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, durationStr);
        }
    }
}
