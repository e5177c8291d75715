/*
 * Binds a playlist panel: a title that shows a position number, a song list, and favorite and
 * play/pause buttons whose icons follow two boolean flags. Each setter stores its value, sets one
 * bit in mDirtyFlags under the object's lock, notifies the matching property id and asks for a
 * rebind. executeBindings later takes a snapshot of the bits, clears them, and updates only the
 * views whose bits are set. Bit 0x10, set by invalidateAll, refreshes every bound view, and it
 * alone installs the list's layout manager and divider. bind checks the root's tag before building
 * the object.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;

public class PlaylistLayoutBinding extends ViewDataBinding {

    /**
     * Pending-change bits: 0x1 position, 0x4 favorite, 0x8 playing, 0x10 full refresh. It starts
     * at -1 (all bits set) until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view resource ids to slots 5 to 11 of the array that mapBindings fills. Slots 0 to 4
     * hold the views found through binding tags, so every index here must stay unique and below
     * the count of 12 passed in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playlist_content, 5);
        sViewsWithIds.put(R.id.iv_youtube_brand, 6);
        sViewsWithIds.put(R.id.playlist_bottom, 7);
        sViewsWithIds.put(R.id.playlist_control, 8);
        sViewsWithIds.put(R.id.btn_playmode, 9);
        sViewsWithIds.put(R.id.btn_previous, 10);
        sViewsWithIds.put(R.id.btn_next, 11);
    }

    public final android.widget.ImageButton btnFavorite;

    public final android.widget.ImageButton btnNext;

    public final android.widget.ImageButton btnPlayPause;

    public final android.widget.ImageButton btnPlayMode;

    public final android.widget.ImageButton btnPrevious;

    public final android.widget.ImageView ivYoutubeBrand;

    public final android.widget.LinearLayout playlistBottom;

    public final android.widget.LinearLayout playlistContent;

    public final android.widget.LinearLayout playlistControl;

    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;

    public final android.support.v7.widget.RecyclerView recyclerView;

    public final android.widget.TextView tvTitle;

    public PlaylistLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and returns 12 slots. Each cast below must match
        // the view type at its slot, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnFavorite = (android.widget.ImageButton) bindings[4];
        // Views found through binding tags have their tag cleared after lookup. Views found by id,
        // such as btnNext and btnPlayMode, are left untouched here.
        this.btnFavorite.setTag(null);
        this.btnNext = (android.widget.ImageButton) bindings[11];
        this.btnPlayPause = (android.widget.ImageButton) bindings[3];
        this.btnPlayPause.setTag(null);
        this.btnPlayMode = (android.widget.ImageButton) bindings[9];
        this.btnPrevious = (android.widget.ImageButton) bindings[10];
        this.ivYoutubeBrand = (android.widget.ImageView) bindings[6];
        this.playlistBottom = (android.widget.LinearLayout) bindings[7];
        this.playlistContent = (android.widget.LinearLayout) bindings[5];
        this.playlistControl = (android.widget.LinearLayout) bindings[8];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        // setRootTag links the root to this binding before invalidateAll schedules the first pass,
        // so that pass sees bit 0x10 and fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops individual bits, but 0x10 is inside every
                // mask that executeBindings tests (0x11, 0x14, 0x18 and 0x10), so a full refresh
                // still covers them.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for ids 17, 34, 66 and 37 and false for any other id, so a caller can tell
        // whether the variable belongs to this layout. Id 17 is accepted without being stored. The
        // boolean and int casts unbox directly, so a null or mistyped value throws.
        boolean variableSet = true;
            switch(variableId) {
                case 17 : {
                    break;
                }
                case 34 : {
                    setFavorite((boolean) variable);
                    break;
                }
                case 66 : {
                    setPosition((int) variable);
                    break;
                }
                case 37 : {
                    setPlaying((boolean) variable);
                    break;
                }
                default : {
                    variableSet = false;
                    break;
                }
            }
        return variableSet;
    }

    public void setExpanded(boolean expanded) {
    }
    /**
     * The field is written first and bit 0x1 is marked afterward under the lock, so a pass that
     * takes its snapshot after this point reads the new value. notifyPropertyChanged uses the same
     * id that setVariable maps to this setter.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public void setFavorite(boolean favorite) {
        this.mFavorite = favorite;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private int mPosition;
    private boolean mFavorite;
    private boolean mPlaying;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under one lock, so a setter that runs during the
            // pass sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int position = mPosition;
        boolean favorite = mFavorite;
        boolean playing = mPlaying;
        java.lang.String stringformatPlayingListTitlePosition = null;
        android.graphics.drawable.Drawable btnFavoriteandroidFavoriteOkToDrawableBtnFavoriteGetContextAndroidFavoriteBorderOkToDrawableBtnFavoriteGetContext = null;
        android.graphics.drawable.Drawable btnPlayPauseandroidPlayingOkToDrawableBtnPlayPauseGetContextAndroidPlayOkToDrawableBtnPlayPauseGetContext = null;

        if ((dirtyFlags & 0x11L) != 0) {
                        // Runs when the position or a full refresh is pending (mask 0x11). The
                        // position is the format argument of the playing_list_title string, so a
                        // position of 3 formats that string with 3.
                        stringformatPlayingListTitlePosition = tvTitle.getResources().getString(R.string.playing_list_title, position);
        }
        // Example: after setFavorite(true) alone the snapshot is 0x4. Because 0x4 & 0x14 is
        // nonzero, the favorite icon is rebuilt; because 0x4 & 0x11 and 0x4 & 0x18 are zero, the
        // title and the play/pause icon are left alone.
        if ((dirtyFlags & 0x14L) != 0) {

                    if (favorite) {
                                // Bits 0x20 to 0x100 are set only on the local copy, and no later
                                // test in this method reads them. The icon choice rests on
                                // favorite and playing themselves.
                                dirtyFlags |= 0x40L;
                    }
                    else {
                                dirtyFlags |= 0x20L;
                    }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                    if (playing) {
                                dirtyFlags |= 0x100L;
                    }
                    else {
                                dirtyFlags |= 0x80L;
                    }
        }
        if ((dirtyFlags & 0x14L) != 0) {

                    if (favorite) {
                        btnFavoriteandroidFavoriteOkToDrawableBtnFavoriteGetContextAndroidFavoriteBorderOkToDrawableBtnFavoriteGetContext = DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite);
                    }
                    else {
                        btnFavoriteandroidFavoriteOkToDrawableBtnFavoriteGetContextAndroidFavoriteBorderOkToDrawableBtnFavoriteGetContext = DynamicUtil.getDrawableFromResource(btnFavorite, R.drawable.ic_favorite_border_black);
                    }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                    // When playing is true the pause icon is shown, and when it is false the play
                    // icon is shown.
                    if (playing) {
                        btnPlayPauseandroidPlayingOkToDrawableBtnPlayPauseGetContextAndroidPlayOkToDrawableBtnPlayPauseGetContext = DynamicUtil.getDrawableFromResource(btnPlayPause, R.drawable.ic_pause_red_144);
                    }
                    else {
                        btnPlayPauseandroidPlayingOkToDrawableBtnPlayPauseGetContextAndroidPlayOkToDrawableBtnPlayPauseGetContext = DynamicUtil.getDrawableFromResource(btnPlayPause, R.drawable.ic_play_red_144);
                    }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.btnFavorite, btnFavoriteandroidFavoriteOkToDrawableBtnFavoriteGetContextAndroidFavoriteBorderOkToDrawableBtnFavoriteGetContext);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.btnPlayPause, btnPlayPauseandroidPlayingOkToDrawableBtnPlayPauseGetContextAndroidPlayOkToDrawableBtnPlayPauseGetContext);
        }
        // Only a full refresh installs the vertical linear layout manager and the divider; the
        // setters never touch the list's layout.
        if ((dirtyFlags & 0x10L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView, RecyclerViewHelper.catchLinearLayoutManager(getRoot().getContext(), LinearLayoutManager.VERTICAL), RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext()));
        }
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, stringformatPlayingListTitlePosition);
        }
    }
    public static PlaylistLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. Any other tag, including null,
        // throws a RuntimeException that names the tag found.
        if (!"layout/playlist_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistLayoutBinding(bindingComponent, view);
    }
}
