/*
 * Binds the lock-screen layout's views to seven values (lock state, track info, image request
 * listener, power-save flag, background view, favorite flag and cover-layout flag). Each setter
 * stores its value, ORs one bit into a shared dirty mask under the object lock and requests a
 * rebind. executeBindings later copies and clears that mask, computes every affected value, then
 * updates only the views whose masks intersect it. The 0x80 bit, set by invalidateAll from the
 * constructor, forces every block to run and adds one-time sizing and padding work. The static
 * bind method checks the root view's tag before constructing.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.MarqueeTextView;
import com.zenralix.youtunes.widgets.SildingLayout;
import com.zenralix.youtunes.widgets.drawable.PlayCoverImageView;

import java.util.List;

public class LockScreenBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array returned by mapBindings; slots 7 to 20 are views found
     * by id, while slots 0 to 6 are the bound views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.toolbar_title, 8);
        sViewsWithIds.put(R.id.time_layout, 9);
        sViewsWithIds.put(R.id.lock_screen_time, 10);
        sViewsWithIds.put(R.id.lock_screen_date, 11);
        sViewsWithIds.put(R.id.lock_cover_layout, 12);
        sViewsWithIds.put(R.id.btn_close, 13);
        sViewsWithIds.put(R.id.lock_ad, 14);
        sViewsWithIds.put(R.id.iv_youtube_brand, 15);
        sViewsWithIds.put(R.id.play_bar_layout, 16);
        sViewsWithIds.put(R.id.btn_previous, 17);
        sViewsWithIds.put(R.id.btn_play, 18);
        sViewsWithIds.put(R.id.btn_next, 19);
        sViewsWithIds.put(R.id.lock_screen_upglide, 20);
    }

    public final ImageButton btnClose;
    public final ImageButton btnFavorite;
    public final ImageView btnNext;
    public final ImageButton btnPlay;
    public final ImageButton btnPrevious;
    public final TextView artistText;
    public final FrameLayout lockAd;
    public final FrameLayout lockCoverLayout;
    public final PlayCoverImageView lockCover;
    public final TextView lockScreenDate;
    public final TextView lockScreenTime;
    public final FrameLayout lockScreenUpglide;
    public final LinearLayout playBarLayout;
    public final TextView powerSaveModeText;
    public final MarqueeTextView titleText;
    public final SildingLayout slidingLayout;
    public final LinearLayout timeLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    private final LinearLayout infoLayout;
    public final ImageView youtubeBrand;
    /**
     * Dirty bits: 0x1 locked, 0x2 requestListener, 0x4 showPowerSave, 0x8 backgroundView, 0x10
     * favorite, 0x20 showCoverLayout, 0x40 trackInfo, 0x80 full refresh; the initial -1 is
     * replaced by 0x80 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    private boolean locked;
    private com.bumptech.glide.request.RequestListener requestListener;
    private boolean showPowerSave;
    private View backgroundView;
    private boolean favorite;
    private boolean showCoverLayout;
    private YTMusic.TrackInfo trackInfo;

    public LockScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 is the slot count, slots 0 through 20, so it must stay one above the highest index
        // used in sViewsWithIds or the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnClose = (ImageButton) bindings[13];
        this.btnFavorite = (ImageButton) bindings[4];
        // Views that receive bound values have their tag cleared after lookup, as infoLayout,
        // lockCover, slidingLayout and the three text views do below.
        this.btnFavorite.setTag(null);
        this.btnNext = (ImageView) bindings[19];
        this.btnPlay = (ImageButton) bindings[18];
        this.btnPrevious = (ImageButton) bindings[17];
        this.youtubeBrand = (ImageView) bindings[15];
        this.lockAd = (FrameLayout) bindings[14];
        this.lockCoverLayout = (FrameLayout) bindings[12];
        this.lockCover = (PlayCoverImageView) bindings[2];
        this.lockCover.setTag(null);
        this.lockScreenDate = (TextView) bindings[11];
        this.slidingLayout = (SildingLayout) bindings[0];
        this.slidingLayout.setTag(null);
        this.lockScreenTime = (TextView) bindings[10];
        this.lockScreenUpglide = (FrameLayout) bindings[20];
        this.infoLayout = (LinearLayout) bindings[3];
        this.infoLayout.setTag(null);
        this.playBarLayout = (LinearLayout) bindings[16];
        this.timeLayout = (LinearLayout) bindings[9];
        this.toolbar = (Toolbar) bindings[7];
        this.toolbarTitle = (TextView) bindings[8];
        this.artistText = (TextView) bindings[6];
        this.artistText.setTag(null);
        this.powerSaveModeText = (TextView) bindings[1];
        this.powerSaveModeText.setTag(null);
        this.titleText = (MarqueeTextView) bindings[5];
        this.titleText.setTag(null);
        // The root tag is set before invalidateAll so the first pass runs with the binding
        // attached to its root, and that first pass performs the full refresh including sizing and
        // padding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x80 alone is enough because every block in executeBindings tests a mask
            // containing 0x80 (0x81, 0xca, 0xc0, 0x84, 0x90, 0xa0 and 0x80 itself).
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit means a setter or invalidateAll ran since executeBindings last
            // cleared the mask.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing; a wrong type throws ClassCastException, and
        // a null passed for one of the four Boolean cases throws NullPointerException when it is
        // unboxed.
        boolean variableSet = true;
        switch (variableId) {
            case 17:
                setLocked((Boolean) variable);
                break;
            case 76:
                setTrackInfo((YTMusic.TrackInfo) variable);
                break;
            case 10:
                setRequestListener((com.bumptech.glide.request.RequestListener) variable);
                break;
            case 38:
                setShowPowerSave((Boolean) variable);
                break;
            case 34:
                setFavorite((Boolean) variable);
                break;
            case 32:
                setShowCoverLayout((Boolean) variable);
                break;
            case 59:
                setBackgroundView((View) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setLocked(boolean locked) {
        // The value is stored before the bit is set, so a pass that sees the bit also reads the
        // new value; 0x1 drives only the favorite button's visibility.
        this.locked = locked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setRequestListener(com.bumptech.glide.request.RequestListener requestListener) {
        // Bit 0x2 only reaches the background-image block, so changing the listener reloads the
        // blurred background but not the cover.
        this.requestListener = requestListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setShowPowerSave(boolean showPowerSave) {
        // Bit 0x4 drives only the power-save text's visibility.
        this.showPowerSave = showPowerSave;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public void setBackgroundView(View backgroundView) {
        // Bit 0x8 shares the background-image block with the listener and track info, because all
        // three feed one setBackgroundImage call.
        this.backgroundView = backgroundView;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public void setFavorite(boolean favorite) {
        // Bit 0x10 drives only the favorite icon drawable.
        this.favorite = favorite;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public void setShowCoverLayout(boolean showCoverLayout) {
        // Bit 0x20 swaps the visibility of the cover image and the info layout.
        this.showCoverLayout = showCoverLayout;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void setTrackInfo(YTMusic.TrackInfo trackInfo) {
        // Bit 0x40 falls in both the 0xca and 0xc0 masks, so a new track refreshes the background,
        // cover, title and artist text together.
        this.trackInfo = trackInfo;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given zero observable slots, so no field change can reach this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter arriving mid-pass sets a fresh bit
        // and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied into locals once, so this pass uses one consistent set of values even
        // if a setter runs meanwhile.
        boolean locked = this.locked;
        String playCoverUrl = null;
        java.lang.String artistDescription = null;
        java.lang.String ArtistsName = null;
        java.lang.String trackName = null;
        com.bumptech.glide.request.RequestListener requestListener = this.requestListener;
        boolean showPowerSave = this.showPowerSave;
        View backgroundView = this.backgroundView;
        int infoLayoutVisibility = 0;
        int lockCoverLayoutVisibility = 0;
        boolean favorite = this.favorite;
        boolean showCoverLayout = this.showCoverLayout;
        YTMusic.TrackInfo trackInfo = this.trackInfo;
        int favoriteVisibility = 0;
        Drawable favoriteBinding = null;
        boolean isArtistsEmpty = false;
        int artistsVisibility = 0;
        Drawable background = null;
        int powerSaveVisibility = 0;
        List<YTMusic.ArtistInfo> artistInfoList = null;

        // Runs for a lock change or full refresh; unlocked hides the favorite button with
        // INVISIBLE, which keeps its space in the layout.
        if ((dirtyFlags & 0x81L) != 0) {

            if ((dirtyFlags & 0x81L) != 0) {
                if (locked) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }


            // read locked ? VISIBLE : INVISIBLE
            favoriteVisibility = locked ? View.VISIBLE : View.INVISIBLE;
        }
        // 0xca covers listener, background view, track info and full refresh; the cover URL is
        // computed here because both the background and the cover image use it.
        if ((dirtyFlags & 0xcaL) != 0) {


            // read ImageHelper.getBackground(backgroundView)
            background = ImageHelper.getBackground(backgroundView);
            // read ImageHelper.getLockCoverUrl(trackInfo)
            playCoverUrl = ImageHelper.getLockCoverUrl(trackInfo);
            // Text is recomputed only for a track change or full refresh; with a null trackInfo,
            // trackName and artistInfoList stay null and the title is set to null.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (trackInfo != null) {
                    // read trackInfo.getName()
                    trackName = trackInfo.getName();
                    // read trackInfo.getArtistInfoList()
                    artistInfoList = trackInfo.getArtistInfoList();
                }


                // read TextHelper.formatArtistNames(artistInfoList)
                ArtistsName = TextHelper.formatArtistNames(artistInfoList);
                // The formatted resource string is built even when the names are empty, in which
                // case the artist text is simply set GONE.
                artistDescription = artistText.getResources().getString(R.string.artist_description, ArtistsName);
                // read TextUtils.isEmpty(ArtistsName)
                isArtistsEmpty = TextUtils.isEmpty(ArtistsName);
                // read TextUtils.isEmpty(ArtistsName) ? GONE : VISIBLE
                artistsVisibility = isArtistsEmpty ? View.GONE : View.VISIBLE;

                if ((dirtyFlags & 0xc0L) != 0) {
                    if (isArtistsEmpty) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        // Runs for a power-save change or full refresh; when off, the text is INVISIBLE rather
        // than GONE.
        if ((dirtyFlags & 0x84L) != 0) {

            if ((dirtyFlags & 0x84L) != 0) {
                if (showPowerSave) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }


            // read showPowerSave ? VISIBLE : INVISIBLE
            powerSaveVisibility = showPowerSave ? View.VISIBLE : View.INVISIBLE;
        }
        // Picks the filled heart when favorite is true and the white border heart otherwise, both
        // loaded from resources through the favorite button.
        if ((dirtyFlags & 0x90L) != 0) {

            if ((dirtyFlags & 0x90L) != 0) {
                if (favorite) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }


            // read favorite ? DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite) : DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite_border_white)
            favoriteBinding = favorite ? DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite) : DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite_border_white);
        }
        // showCoverLayout true gives cover GONE and info VISIBLE; false gives cover VISIBLE and
        // info INVISIBLE, and this visibility is applied to lockCover, not lockCoverLayout.
        if ((dirtyFlags & 0xa0L) != 0) {

            // read showCoverLayout ? GONE : VISIBLE
            lockCoverLayoutVisibility = showCoverLayout ? View.GONE : View.VISIBLE;
            // read showCoverLayout ? VISIBLE : INVISIBLE
            infoLayoutVisibility = showCoverLayout ? View.VISIBLE : View.INVISIBLE;

            if ((dirtyFlags & 0xa0L) != 0) {
                if (showCoverLayout) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        // Full refresh only: the cover is sized square, and the sliding layout is padded by half
        // the bar heights with integer division, so a 63-pixel status bar gives 31 pixels of top
        // padding.
        if ((dirtyFlags & 0x80L) != 0) {

            ImageBindingAdapter.setLayoutHeight(lockCover, ImageHelper.getPlayCoverSize());
            ImageBindingAdapter.setLayoutWidth(lockCover, ImageHelper.getPlayCoverSize());
            ViewBindingAdapter.setPaddingBottom(slidingLayout, UIHelper.getInsetNavigationBarHeight(getRoot().getContext())/2);
            ViewBindingAdapter.setPaddingTop(slidingLayout, UIHelper.getInsetStatusBarHeight(getRoot().getContext())/2);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setDrawableLeft(powerSaveModeText, DynamicUtil.getDrawableFromResource(powerSaveModeText, R.drawable.ic_power_save_mode),(int) powerSaveModeText.getResources().getDimension(R.dimen.user_avatar_size));
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The cover loads as a circle with the default disk cover as placeholder and at least
            // player_cover_size; the requestListener field is passed only to the background load,
            // not here.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(lockCover, (String) playCoverUrl, ResourceHelper.getDefaultDiskCover(), ImageHelper.createItemCircleTransformations(), ImageSize.createAtLeastSize((int) lockCover.getResources().getDimension(R.dimen.player_cover_size)), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            TextViewBindingAdapter.setText(artistText, artistDescription);
            artistText.setVisibility(artistsVisibility);
            TextViewBindingAdapter.setText(titleText, trackName);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // Both visibilities are applied together so the cover and info layout always swap as a
            // pair.
            lockCover.setVisibility(lockCoverLayoutVisibility);
            infoLayout.setVisibility(infoLayoutVisibility);
        }
        if ((dirtyFlags & 0xcaL) != 0) {

            // The background reuses the cover URL with blur transformations, the drawable derived
            // from backgroundView and the caller's requestListener.
            ImageBindingAdapter.setBackgroundImage(slidingLayout, (java.lang.String) playCoverUrl, background, ImageHelper.createBlurBgTransformations(), (ImageSize) null, (Priority) null, requestListener);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            powerSaveModeText.setVisibility(powerSaveVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(btnFavorite, favoriteBinding);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            // Applied last, after the favorite drawable, using the visibility computed from
            // locked.
            btnFavorite.setVisibility(favoriteVisibility);
        }
    }

    public static LockScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag fails the equals check, so any root not inflated from this
        // layout throws with the tag in the message.
        if (!"layout/lock_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenBinding(bindingComponent, view);
    }
}
