/*
 * Hosts the shared YouTube player view in a floating overlay window and moves it between a corner
 * playback card, a draggable card that shrinks toward a round ball at the screen edges, a
 * landscape full-screen mode with its own controls, and a lock-screen position. updateWindowState
 * is the entry point: the first call shows the window, and later calls save the current geometry,
 * leave full screen, remove the guide and start an AnimatorSet that tweens the container's size,
 * the window's position and the corner radius together. Touches on the player container drag the
 * window and grow close and enter targets. show() wires the listeners and overlays, and hide()
 * undoes them.
 */
package com.zenralix.youtunes.ui.playback;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.FloatingBlockBinding;
import com.zenralix.youtunes.databinding.FloatingPlayGuideBinding;
import com.zenralix.youtunes.databinding.FullScreenBinding;
import com.zenralix.youtunes.databinding.PlayerWindowBinding;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.utility.CollectionUtils;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.BaseFloatWindow;
import com.zenralix.youtunes.widgets.CircleBgFrameLayout;
import com.zenralix.youtunes.widgets.ConfigChangeLayout;
import com.zenralix.youtunes.widgets.LBEToast;

import java.lang.reflect.Field;

/**
 * Implements four listener interfaces so that one object receives container touches, full-screen
 * button clicks, seek bar changes and orientation changes from the ConfigChangeLayout.
 */
public class PlayerWindow extends BaseFloatWindow
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ConfigChangeLayout.OnConfigChangedListener {
    /**
     * Duration in milliseconds for the window animator set and the block scale animator.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * The state codes are distinct ints held in windowState and lastWindowState, and the switch in
     * updateWindowState picks the animation from them.
     */
    public static final int FULL_SCREEN_STATE = 1001;
    public static final int ROUND_BALL_STATE = 1002;
    public static final int PLAY_BACK_STATE = 1003;
    public static final int LOCK_SCREEN_STATE = 1004;
    public static final int OTHER_SCREEN_STATE = 1005;
    /**
     * Becomes true once a move passes touchSlop; at ACTION_UP it separates a drag from a tap.
     */
    private boolean isDraged = false;
    /**
     * Raw screen coordinates of the last processed touch point. They are reset after every drag
     * step, so each delta is incremental.
     */
    private float startX, startY;
    private int normalRadius;
    private int touchSlop;
    /**
     * Card size in pixels, read from dimens and clamped in initValue.
     */
    private int floatWindowWidth;
    private int floatWindowHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Current scale of both target blocks, from 0 (hidden) to 1. The block animator starts from
     * this value, so a reversal in mid-animation continues from the scale on screen.
     */
    private float blockScale = 0;
    /**
     * Default card position for OTHER_SCREEN_STATE, also used to seed memorySize and to place the
     * guide.
     */
    private int floatStartX;
    private int floatStartY;
    /**
     * Left edge of the horizontally centred blocks; the region tests use it and its mirror,
     * screenWidth - blockStartX, as horizontal bounds.
     */
    private int blockStartX;
    private AnimatorSet animatorSet;
    private ValueAnimator blockAnimator;
    private FloatingBlockBinding mBlockBinding;
    private PlayerWindowBinding mLayoutBinding;
    private boolean isFullScreen = false;
    private int windowState = PLAY_BACK_STATE;
    private FloatingPlayGuideBinding mGuideBinding;
    /**
     * When true, the drag range reaches half a card past each screen edge and ROUND_BALL_STATE
     * shrinks the card to a ball.
     */
    private boolean hasSmallWindow = false;
    // 关闭区域中心点坐标
    private int closeCenterY;
    /**
     * Geometry of the close and enter circles that the hit tests measure card corners against,
     * filled in by addBlockView.
     */
    private int blockCenterX;
    private int blockRadius;
    private int blockWidth;
    private int blockHeight;
    private int circleWidth;
    private int enterCenterY;
    /**
     * Last card geometry captured in the other-screen or ball state, restored when
     * OTHER_SCREEN_STATE is entered again after the guide has been shown.
     */
    private SavedWindowState memorySize;
    private FullScreenBinding mFullScreenBinding;
    /**
     * Set when a drag ends in the enter region, so that memoryWindowSize does not save that
     * position; cleared on the next state change.
     */
    private boolean isEnterPlayback = false;
    private int stateBarHeight;
    /**
     * Playback-corner position: 16dp in from the right edge and 56dp from the top.
     */
    private int locX;
    private int locY;
    /**
     * State held before the last change, used by recoveryWindowState to return to it.
     */
    private int lastWindowState;
    /**
     * Registered in show() and removed in hide(). It keeps the playback indicator and the
     * full-screen controls in step with the player.
     */
    private PlaybackController.PlaybackListenerAdapter onPlaybackChangeListener = new PlaybackController.PlaybackListenerAdapter(){

        @Override
        public void onStateChange(YoutubePlayer.PlaybackState state) {
            super.onStateChange(state);
            // The indicator is shown for buffering, playing and paused, and hidden for every other
            // state.
            if (state == YoutubePlayer.PlaybackState.BUFFERING || state == YoutubePlayer.PlaybackState.PLAYING || state == YoutubePlayer.PlaybackState.PAUSED) {
                mLayoutBinding.playbackIndicator.setVisibility(View.VISIBLE);
            } else {
                mLayoutBinding.playbackIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPausedChanged(boolean isPaused) {
            super.onPausedChanged(isPaused);
            // Reads the controller's isPlaying instead of the isPaused argument. The button shows
            // the pause icon while playing and the play icon otherwise.
            if (PlaybackController.getInstance().isPlaying()) {
                if(mFullScreenBinding != null){
                    mFullScreenBinding.playPauseButton.setImageResource(R.drawable.ic_pause_fullscreen);
                }
            } else {
                if(mFullScreenBinding != null){
                    mFullScreenBinding.playPauseButton.setImageResource(R.drawable.ic_play_fullscreen);
                }
            }
        }

        @Override
        public void onProgress(int currentTimeMs, double loadedFraction, int totalDuration) {
            super.onProgress(currentTimeMs, loadedFraction, totalDuration);
            // Progress is applied only while the full-screen controls exist and the player is
            // playing.
            if(mFullScreenBinding != null){
                if(PlaybackController.getInstance().isPlaying()){
                    updateProgress(currentTimeMs, loadedFraction, totalDuration);
                }
            }
        }
    };

    PlayerWindow(Context context) {
        super(context);
    }

    @Override
    protected void initValue() {
        super.initValue();
        normalRadius = NetworkUtils.getDimenPixelSize(MusicApp.getInstance(), R.dimen.common_btn_radius);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(MusicApp.getInstance()));
        floatWindowWidth = NetworkUtils.getDimenPixelSize(getContext(), R.dimen.floating_player_width);
        floatWindowHeight = NetworkUtils.getDimenPixelSize(getContext(), R.dimen.floating_player_height);
        // If the width exceeds 355 px or the height reaches 200 px, both are replaced by 356x200.
        // For example, 400x225 becomes 356x200, while 300x180 is kept.
        if (floatWindowWidth > 355 || floatWindowHeight >= 200) {
            floatWindowWidth = 356;
            floatWindowHeight = 200;
        }
        locY = NetworkUtils.dpToPx(getContext(), 56);
        // Right-aligned with a 16dp margin. At a width of 1080 with a 356 card and 16dp = 48 px,
        // locX = 1080 - 356 - 48 = 676.
        locX = displayMetrics.widthPixels - floatWindowWidth - NetworkUtils.dpToPx(getContext(), 16);

        stateBarHeight = UIHelper.getStatusBarHeight(getContext());

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        floatStartX = screenWidth - floatWindowWidth - NetworkUtils.dpToPx(getContext(), 16);
        // Places the card above the bottom by its own height, 13.4% of the screen (the same
        // fraction as blockHeight), 20dp and the status bar. At a height of 1920 with 20dp = 60
        // and a status bar of 72: 1920 - 200 - 257.28 - 60 - 72 = 1330.72, truncated to 1330.
        floatStartY = (int) (screenHeight - floatWindowHeight - screenHeight * 0.134 - NetworkUtils.dpToPx(getContext(), 20) - stateBarHeight);
        circleWidth = NetworkUtils.getDimenPixelSize(getContext(), R.dimen.floating_player_circle_width);
        // With a 356 card on a 1080 screen this allows x from -178 to 902, half a card off either
        // side. Otherwise the card stays fully on screen, from 0 to 724.
        if (hasSmallWindow) {
            setMinX(-(floatWindowWidth / 2));
            setMaxX(screenWidth - floatWindowWidth / 2);
        } else {
            setMinX(0);
            setMaxX(screenWidth - floatWindowWidth);
        }
        // Keeps the card's bottom above the screen height less the status bar.
        setMaxY(screenHeight - floatWindowHeight - stateBarHeight);

        // Seeded with the other-screen defaults so that a restore before any capture still has
        // values.
        memorySize = new SavedWindowState(floatWindowWidth, floatWindowHeight, normalRadius, floatStartX, floatStartY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The container is fixed to the card size, and its touch listener drives dragging and
        // taps.
        mLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.player_window, null, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBinding.playerContainer.getLayoutParams();
        layoutParams.width = floatWindowWidth;
        layoutParams.height = floatWindowHeight;
        mLayoutBinding.playerContainer.setLayoutParams(layoutParams);
        mLayoutBinding.playerContainer.setOnTouchListener(this);
        return mLayoutBinding.getRoot();
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams() {
        // The window starts at the playback corner with the card size.
        return generateLayoutParams(locX, locY, floatWindowWidth, floatWindowHeight);
    }

    @Override
    public synchronized void show() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
            Log.v("jdoe", "playerwindow show");
            mLayoutBinding.configChangeLayout.setOnConfigChangedCallback(this);
            addBlockView();
            super.show();
            YoutubePlayer youtubePlayer = PlaybackController.getInstance().getPlayer();
            if (youtubePlayer != null) {
                if (youtubePlayer.getParent() != null) {
                    ((ViewGroup) youtubePlayer.getParent()).removeView(youtubePlayer);
                }
                mLayoutBinding.playerContainer.addView(youtubePlayer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                PlaybackController.getInstance().addListener(onPlaybackChangeListener);
            }
            preLoadAd();
        }
    }

    private void preLoadAd() {
        // Requests placement 14 only when canShow returns 0 for it.
        if (AdManager.getInstance().canShow(14, false) == 0) {
            AdManager.getInstance().requestAd(14);
        }
    }

    @Override
    public void hide() {
        Log.v("jd", "player window hide");
        if (animatorSet != null && animatorSet.isRunning()) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd, which
            // would otherwise run the pending endRunnable (for example, adding the guide) on a
            // hidden window.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (blockAnimator != null && blockAnimator.isRunning()) {
            blockAnimator.cancel();
            blockAnimator.removeAllListeners();
        }
        blockAnimator = null;
        animatorSet = null;
        PlaybackController.getInstance().removeListener(onPlaybackChangeListener);
        mLayoutBinding.configChangeLayout.setOnConfigChangedCallback(null);
        super.hide();
    }
    /**
     * Returns to lastWindowState only when the current state equals recoveryState and the previous
     * state was not the lock screen. For example, OTHER then LOCK gives lastWindowState = OTHER,
     * and recoveryWindowState(LOCK) moves back to OTHER.
     */
    public void recoveryWindowState(int recoveryState){
        if (lastWindowState != LOCK_SCREEN_STATE) {
            if (recoveryState == windowState) {
                updateWindowState(lastWindowState);
            }
        }
    }
    /**
     * Passes 1 as the single extra argument. Only LOCK_SCREEN_STATE reads param[0], so this
     * overload with that state moves the card to y = 1.
     */
    void updateWindowState(int newWindowState){
        updateWindowState(newWindowState, 1);
    }
    /**
     * If the window is not showing, it is shown and the state is recorded without animation; a
     * call with the current state does nothing. LOCK_SCREEN_STATE casts param[0] to int, so the
     * caller must pass an Integer y.
     */
    public void updateWindowState(int newWindowState, Object... param) {
        if (!isShowing()) {
            show();
            windowState = newWindowState;
        } else if (newWindowState != windowState) {
            // Snapshots the outgoing geometry before any of the steps below change it.
            memoryWindowSize();
            isEnterPlayback = false;
            lastWindowState = windowState;
            // Windowed states intercept video touches; loadFullScreen(true) below turns this off
            // again.
            mLayoutBinding.playerContainer.interceptVideoTouch(true);
            if (mGuideBinding != null) {
                removeGuideView();
                // A guide dismissed by a state change clears the flag, so the guide appears again
                // on the next first-time entry to OTHER_SCREEN_STATE.
                ConfigPreferences.getInstance().putBoolean2("has_show_floating_play_guide", false);
            }
            // Full screen is left first so that orientation and flags are restored before the
            // windowed animation starts.
            if(isFullScreen && newWindowState != FULL_SCREEN_STATE){
                loadFullScreen(false);
            }
            // Every state except the lock screen drops any brightness override.
            recoverWindowBrightness(newWindowState);
            switch (newWindowState) {
                case FULL_SCREEN_STATE:
                    loadFullScreen(true);
                    break;
                case PLAY_BACK_STATE:
                    createWindowAnimator();
                    break;
                case ROUND_BALL_STATE:
                    // Without hasSmallWindow nothing moves, yet windowState still becomes
                    // ROUND_BALL_STATE below.
                    if(hasSmallWindow){
                        roundBall();
                    }
                    break;
                case LOCK_SCREEN_STATE:
                    createWindowAnimator(locX, (int) param[0]);
                    break;
                case OTHER_SCREEN_STATE:
                    // On first entry the card animates to its default spot, and the guide is added
                    // when the animation ends. The flag is checked again in the runnable because
                    // it may have been set in the meantime. Later entries restore the saved
                    // geometry.
                    if (!ConfigPreferences.getInstance().readBoolean("has_show_floating_play_guide")) {
                        createWindowAnimator(floatWindowWidth, floatWindowHeight, floatStartX, floatStartY, normalRadius, ANIMATION_DURATION
                                , new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ConfigPreferences.getInstance().readBoolean("has_show_floating_play_guide")) {
                                            addGuideView();
                                        }
                                    }
                                });
                    } else {
                        createWindowAnimator(memorySize.width, memorySize.height, memorySize.positionX, memorySize.positionY, memorySize.radius, ANIMATION_DURATION, null);
                    }
                    break;
                default:
                    break;
            }
            // Assigned after the animations start, so code they run synchronously still sees the
            // old state.
            windowState = newWindowState;
        }
    }
    /**
     * A screenBrightness of -1 means no override, so a non-lock state resets any value set for the
     * lock screen.
     */
    private void recoverWindowBrightness(int newWindowState){
        if(newWindowState != LOCK_SCREEN_STATE) {
            WindowManager.LayoutParams windowLayoutParams = getLayoutParams();
            if (windowLayoutParams != null && windowLayoutParams.screenBrightness != -1.0f) {
                updateWindowBrightness(-1f);
            }
        }
    }
    /**
     * Changes the window's current params in place and pushes them; does nothing when
     * getLayoutParams returns null.
     */
    public void updateWindowBrightness(float newBrightness) {
        WindowManager.LayoutParams windowLayoutParams = getLayoutParams();
        if (windowLayoutParams != null) {
            windowLayoutParams.screenBrightness = newBrightness;
            updateLayoutParams(windowLayoutParams);
        }
    }
    /**
     * Moves at card size and normal radius, so a ball grows back into a card.
     */
    public void updateWindowLocation(int x, int y) {
        createWindowAnimator(x, y);
    }

    public int getFloatHeight() {
        return floatWindowHeight;
    }

    public int getFloatWidth() {
        return floatWindowWidth;
    }

    /**
     * Returns true when it consumed Back by leaving full screen. Clearing full screen first means
     * updateWindowState's own full-screen check sees false.
     */
    public boolean backPressed() {
        boolean handle = false;
        if (isFullScreen) {
            loadFullScreen(false);
            updateWindowState(PLAY_BACK_STATE);
            handle = true;
        }
        return handle;
    }

    /**
     * Inflated once. The bottom margin puts the guide's bottom edge 5dp below floatStartY,
     * overlapping the card's top, and the width leaves 30dp on each side. It is added as a
     * full-screen overlay, and the flag is stored so that the guide is shown once.
     */
    private void addGuideView() {
        if (mGuideBinding == null) {
            mGuideBinding = DataBindingUtil.inflate(LayoutInflater.from(MusicApp.getInstance()), R.layout.floating_play_guide, null, false);
            mGuideBinding.guideCloseButton.setOnClickListener(this);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGuideBinding.guideContent.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.bottomMargin = screenHeight - floatStartY - NetworkUtils.dpToPx(getContext(), 5);
        params.width = screenWidth - NetworkUtils.dpToPx(getContext(), 60);
        mGuideBinding.guideContent.setLayoutParams(params);
        addView(mGuideBinding.getRoot(), generateLayoutParams(0, 0, screenWidth, screenHeight));
        ConfigPreferences.getInstance().putBoolean2("has_show_floating_play_guide", true);
    }

    /**
     * The binding is nulled, so the next addGuideView inflates a new guide.
     */
    private void removeGuideView() {
        if (mGuideBinding != null) {
            removeView(mGuideBinding.getRoot());
            mGuideBinding = null;
        }
    }

    /**
     * The binding is inflated once and then sized and attached when it has no parent. With
     * 1080x1920 and a 72 px status bar: blockWidth 509, blockHeight 257, blockRadius 254,
     * blockStartX 285, closeCenterY 1848 - 257 + 254 = 1845, enterCenterY 257 - 254 = 3. Each
     * circle is wider than its block is tall, so its centre sits near the frame edge.
     */
    private void addBlockView() {
        if (mBlockBinding == null) {
            mBlockBinding = DataBindingUtil.inflate(LayoutInflater.from(MusicApp.getInstance()), R.layout.floating_block, null, false);
            mBlockBinding.enterBlock.setDirection(CircleBgFrameLayout.Direction.TOP);
        }
        if (mBlockBinding.blockRoot.getParent() == null) {
            blockWidth = (int) (displayMetrics.widthPixels * 0.472);
            blockHeight = (int) (displayMetrics.heightPixels * 0.134);
            blockRadius = blockWidth / 2;
            int blockFrameHeight = screenHeight - stateBarHeight;
            blockStartX = (screenWidth - blockWidth) / 2;
            blockCenterX = displayMetrics.widthPixels / 2;
            closeCenterY = blockFrameHeight - blockHeight + blockRadius;
            enterCenterY = blockHeight - blockRadius;
            // When a navigation bar is present, the close centre moves up by the inset height.
            if (UIHelper.hasNavBar(getContext())) {
                closeCenterY -= UIHelper.getInsetStatusBarHeight(getContext());
            }
            // Starts hidden; createBlockAnimator(false) makes it visible on start.
            mBlockBinding.blockRoot.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBlockBinding.closeBlock.getLayoutParams();
            params.width = blockWidth;
            params.height = blockHeight;
            mBlockBinding.closeBlock.setLayoutParams(params);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mBlockBinding.enterBlock.getLayoutParams();
            params2.width = blockWidth;
            params2.height = blockHeight;
            mBlockBinding.enterBlock.setLayoutParams(params2);
            // The overlay covers the screen below the status bar, matching blockFrameHeight.
            addView(mBlockBinding.blockRoot, generateLayoutParams(0, 0, screenWidth, screenHeight - stateBarHeight));
        }
    }

    /**
     * The animator is cancelled before the binding is dropped, so its end listener still finds the
     * views; the next show() inflates a new overlay.
     */
    private void removeBlockView() {
        if (blockAnimator != null && blockAnimator.isRunning()) {
            blockAnimator.cancel();
        }
        blockAnimator = null;
        if (mBlockBinding != null) {
            removeView(mBlockBinding.blockRoot);
            mBlockBinding = null;
        }
    }

    /**
     * Inflated once and seeded with the current play state, the hi-fi preference and the display
     * option. The controls sit above the player, which is at index 0. Progress is seeded here
     * because the listener updates it only while playing.
     */
    private void addFullScreenView() {
        if(mFullScreenBinding == null) {
            mFullScreenBinding = DataBindingUtil.inflate(LayoutInflater.from(MusicApp.getInstance()), R.layout.full_screen, null, false);
            mFullScreenBinding.playPauseButton.setOnClickListener(this);
            mFullScreenBinding.exitFullScreenButton.setOnClickListener(this);
            mFullScreenBinding.progressSeekBar.setOnSeekBarChangeListener(this);
            mFullScreenBinding.hifiButton.setOnClickListener(this);
            mFullScreenBinding.setIsPlaying(PlaybackController.getInstance().isPlaying());
            mFullScreenBinding.setHifiMode(ConfigPreferences.getInstance().getBoolean("open_hifi_mode", true));
            mFullScreenBinding.setDisplayOption(CollectionUtils.getDisplayOption());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLayoutBinding.playerContainer.addView(mFullScreenBinding.getRoot(), layoutParams);
        updateProgress(PlaybackController.getInstance().getCurrentTime2(), PlaybackController.getInstance().getLoadedFraction(), PlaybackController.getInstance().getDuration2());
    }
    /**
     * Detaches the seek listener and drops the binding, so the playback listener's null checks
     * stop touching the controls.
     */
    private void removeFullScreenView(){
       if(mFullScreenBinding != null){
           mFullScreenBinding.progressSeekBar.setOnSeekBarChangeListener(null);
           mLayoutBinding.playerContainer.removeView(mFullScreenBinding.getRoot());
           mFullScreenBinding = null;
       }
    }
    /**
     * Overlay parameters: not focusable, so key events go to the app below; not touch-modal, so
     * outside touches pass through; shown over the lock screen. Top-left gravity makes x and y
     * absolute offsets.
     */
    private WindowManager.LayoutParams generateLayoutParams(int x, int y, int width, int height) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.height = height;
        layoutParams.width = width;
        return layoutParams;
    }
    /**
     * ORs two bits into privateFlags found by reflection on the given params. Any exception from
     * the lookup, cast or set is swallowed, and the params keep their earlier value.
     */
    private void disableWindowManagerUpdateAnimation(WindowManager.LayoutParams layoutParams) {
        // 通过反射设置隐藏的 privateFlags，失败时忽略
        try {
            Class clazz = layoutParams.getClass();
            Field field = clazz.getField("privateFlags");
            int privateFlags = (Integer)field.get(layoutParams);
            privateFlags = privateFlags | 0x00000040 | 0x00000100;
            field.set(layoutParams, privateFlags);
        } catch (Exception e) {
        }
    }
    /**
     * Stops playback, then drops the block overlay before hide(), so hide only has the window
     * animators left to cancel.
     */
    private void closeWindow() {
        PlaybackController.getInstance().stopPlayback("byFloatingWindow");
        removeBlockView();
        hide();
    }

    /**
     * The flag stops the enter-region position from being saved as memorySize. NEW_TASK is
     * required to start an activity from a context that may not be an Activity.
     */
    private void enterPlayback() {
        isEnterPlayback = true;
        EventLogger.logBareEvent("event_window_enter_playback");
        Intent intent = new Intent(getContext(), PlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            getContext().startIntentSender(pendingIntent.getIntentSender(), null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (mFullScreenBinding != null) {
            if (v == mFullScreenBinding.playPauseButton) {
                PlaybackController.getInstance().togglePlayPause();
            } else if (v == mFullScreenBinding.exitFullScreenButton) {
                loadFullScreen(false);
                updateWindowState(PLAY_BACK_STATE);
            } else if (v == mFullScreenBinding.hifiButton){
                // Flips the stored hi-fi preference, applies it to the controller, shows the
                // controller's resulting mode and toasts the new choice.
                ConfigPreferences.getInstance().putBoolean2("open_hifi_mode", !ConfigPreferences.getInstance().readBoolean("open_hifi_mode"));
                PlaybackController.getInstance().setHifiMode2(ConfigPreferences.getInstance().getBoolean("open_hifi_mode", true), true);
                mFullScreenBinding.setHifiMode(PlaybackController.getInstance().isHifiMode2());
                LBEToast.show3(MusicApp.getInstance(), MusicApp.getInstance().getResources().getString(ConfigPreferences.getInstance().readBoolean("open_hifi_mode") ? R.string.hifi_mode_select : R.string.hifi_mode_cancel), Toast.LENGTH_LONG).show();
            }
        }
        if (mGuideBinding != null && v == mGuideBinding.guideCloseButton) {
            removeGuideView();
        }
    }

    /**
     * true enters full screen. Only the requested orientation and FLAG_LAYOUT_IN_SCREEN change
     * here; onConfigChanged resizes the window and adds or removes the controls when the
     * orientation is reported.
     */
    private void loadFullScreen(boolean loadFromOutside){
        isFullScreen = loadFromOutside;
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        if(loadFromOutside){
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            layoutParams.flags |=  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        updateLayoutParams(layoutParams);
        // Video touches pass through in full screen and are intercepted in windowed mode.
        mLayoutBinding.playerContainer.interceptVideoTouch(!loadFromOutside);
        // Asked from a screen that is already in landscape, no change will be reported: apply it now.
        if (loadFromOutside && lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Pretending the last orientation was portrait lets onConfigChanged's change check
            // pass, so the landscape branch runs now.
            lastOrientation = Configuration.ORIENTATION_PORTRAIT;
            onConfigChanged(mLayoutBinding.configChangeLayout, getContext().getResources().getConfiguration());
        }
    }

    /**
     * Needs mFullScreenBinding to be non-null, which both callers ensure. The buffered mark is
     * duration times the loaded fraction; for example, 200000 x 0.25 = 50000.
     */
    private void updateProgress(int currentTime, double loadedFraction, int totalDuration) {
        mFullScreenBinding.setDuration(totalDuration);
        mFullScreenBinding.setCurrentTime(currentTime);
        mFullScreenBinding.progressSeekBar.setSecondaryProgress((int) (totalDuration * loadedFraction));
    }

    /**
     * Captures geometry only in the other-screen and ball states, and not after a drag into the
     * enter region.
     */
    private void memoryWindowSize() {
        if ((windowState == OTHER_SCREEN_STATE || windowState == ROUND_BALL_STATE) && !isEnterPlayback) {
            memorySize.positionX = (int) getX();
            memorySize.positionY = (int) getY();
            memorySize.radius = mLayoutBinding.playerContainer.getRadius();
            memorySize.width = mLayoutBinding.playerContainer.getWidth();
            memorySize.height = mLayoutBinding.playerContainer.getHeight();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (windowState != LOCK_SCREEN_STATE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    memoryWindowSize();
                    isDraged = false;
                    startX = event.getRawX();
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - startX;
                    float deltaY = event.getRawY() - startY;
                    if (!isDraged) {
                        // Crossing the slop starts the drag, grows the targets outside playback
                        // state and zeroes the delta, so the window does not jump by the slop
                        // distance. A 30 px move with a 24 px slop leaves the window in place, and
                        // later moves are measured from that point.
                        if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                            isDraged = true;
                            if (windowState != PlayerWindow.PLAY_BACK_STATE) {
                                createBlockAnimator(false);
                            }
                            deltaX = 0;
                            deltaY = 0;
                        }
                    }
                    if (isDraged) {
                        updatePosition(getX() + deltaX, getY() + deltaY);
                        // The reference is reset on every step, so the next delta is incremental;
                        // the int cast drops fractions.
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        // Highlights whichever target the card touches and resizes the card toward
                        // a ball near the edges.
                        changeBlockViewState();
                        changePlayerViewState();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 判断是否松手是在关闭区域之内
                    if (isDraged) {
                        // Close and enter apply only outside playback state, and both test the
                        // position after the last move.
                        if (isCloseRegion(getX(), getY()) && windowState != PlayerWindow.PLAY_BACK_STATE) {
                            closeWindow();
                        } else if (isEnterRegion(getX(), getY()) && windowState != PlayerWindow.PLAY_BACK_STATE) {
                            enterPlayback();
                        }
                        // With a 1080 screen and a 356 card, release at x > 724 or x < 0 snaps to
                        // a ball.
                        if (getX() > (screenWidth - floatWindowWidth) || getX() < 0) {
                            roundBall();
                        }
                        if (windowState != PlayerWindow.PLAY_BACK_STATE) {
                            // Shrinks the targets; the overlay is hidden when the animation ends.
                            createBlockAnimator(true);
                        }
                    } else {
                        // A release without a drag counts as a tap and opens the now-playing
                        // screen.
                        EventLogger.logBareEvent("event_window_play_click");
                        Intent intent = new Intent(getContext(), NowPlayingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (pendingIntent != null) {
                            try {
                                getContext().startIntentSender(pendingIntent.getIntentSender(), null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    isDraged = false;
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Snaps to the nearer side's drag bound, keeping y; x equal to half the width goes right. The
     * card becomes a circleWidth square with a half-width radius.
     */
    private void roundBall() {
        float targetX = 0;
        if (getX() >= screenWidth/2) {
            targetX = getMaxX();
        } else if (getX() < screenWidth/2) {
            targetX = getMinX();
        }
        createWindowAnimator(circleWidth, circleWidth, targetX, getY(), circleWidth/2, ANIMATION_DURATION, null);
    }

    /**
     * Progress from card (0) to ball (1), based on how far the card reaches past a screen edge.
     */
    float ratio = 0;

    /**
     * With W = 1080 and w = 356: at the right edge x = 724 gives 1 - 2*178/356 = 0 and x = 902
     * gives 1; at the left, x = -89 gives 0.5 and x = -178 gives 1. Back inside, the ratio is
     * reset to 0 once, and later calls return early.
     */
    private void changePlayerViewState() {
        float x = getX();
        if (x >= displayMetrics.widthPixels - floatWindowWidth) {
            ratio = 1 - 2*(displayMetrics.widthPixels - floatWindowWidth/2 - x)/floatWindowWidth;
        } else if (x <= 0) {
            ratio = -2*x/floatWindowWidth;
        } else if (ratio != 0) {
            ratio = 0;
        } else {
            return;
        }
        updateSize(ratio);
    }

    /**
     * Ratios above 1 are ignored, so the size stops changing past half a card off screen. With
     * normalRadius 12, circleWidth 150 and ratio 0.5: radius 12 + 138*0.25 = 46, width 356 -
     * 206*0.5 = 253, height 200 - 50*0.5 = 175.
     */
    private void updateSize(float ratio) {
        if (ratio > 1) {
            return;
        }
        int radius = (int) (normalRadius + (circleWidth - normalRadius) *ratio/2);
        int newWidth = (int) (floatWindowWidth - (floatWindowWidth - circleWidth)*ratio);
        int newHeight = (int) (floatWindowHeight - (floatWindowHeight - circleWidth)*ratio);
        updateRadius(radius);
        updateViewSize(newWidth, newHeight);
    }

    /**
     * 监测改变BlockView的状态
     */
    private void changeBlockViewState() {
        // Does nothing once the overlay has been removed.
        if (mBlockBinding != null) {
            mBlockBinding.closeBlock.setCircleSelected(isCloseRegion(getX(), getY()));
            mBlockBinding.enterBlock.setCircleSelected(isEnterRegion(getX(), getY()));
        }
    }

    /**
     * 判断悬浮窗口是否进入关闭区域
     */
    private boolean isCloseRegion(float x, float y) {
        // A bounding test first requires the card to overlap the block columns and its bottom to
        // reach the block top. Then either bottom corner must lie within blockRadius of the close
        // centre. The top corners are not tested.
        boolean inSection = false;
        if ((x + floatWindowWidth >= blockStartX) && (x <= screenWidth - blockStartX) &&
                (y + floatWindowHeight >= screenHeight - blockHeight - stateBarHeight)) {
            // 关闭按钮的中心点(x,y)
            double distance1 = Math.sqrt(Math.pow((x - blockCenterX), 2) + Math.pow((y + floatWindowHeight - closeCenterY), 2));
            double distance2 = Math.sqrt(Math.pow((x + floatWindowWidth - blockCenterX), 2) + Math.pow((y + floatWindowHeight - closeCenterY), 2));
            if (distance1 <= blockRadius || distance2 <= blockRadius) {
                inSection = true;
            }
        }
        return inSection;
    }

    /**
     * 判断悬浮窗口是否进入播放页区域
     */
    private boolean isEnterRegion(float x, float y) {
        // Mirrors isCloseRegion for the top. The card's y must be at most blockRadius, and either
        // top corner must lie within blockRadius of the enter centre.
        boolean inSection = false;
        if ((x + floatWindowWidth >= blockStartX) && (x <= screenWidth - blockStartX) &&
                y <= blockRadius) {
            // 进入区域的中心点(x,y)
            double distance1 = Math.sqrt(Math.pow((x - blockCenterX), 2) + Math.pow((y - enterCenterY), 2));
            double distance2 = Math.sqrt(Math.pow((x + floatWindowWidth - blockCenterX), 2) + Math.pow((y - enterCenterY), 2));
            if (distance1 <= blockRadius || distance2 <= blockRadius) {
                inSection = true;
            }
        }
        return inSection;
    }

    /**
     * isClose shrinks the blocks to 0 and hides the overlay at the end; otherwise the overlay is
     * shown at the start and the blocks grow to 1. A running animator is cancelled first, and its
     * end listener runs before the new start.
     */
    private void createBlockAnimator(final boolean isClose) {
        if (blockAnimator != null && blockAnimator.isRunning()) {
            blockAnimator.cancel();
        }
        if (mBlockBinding != null) {
            // The close block scales from its bottom centre and the enter block from its top
            // centre, so each grows out of its screen edge.
            mBlockBinding.closeBlock.setPivotX(blockWidth / 2);
            mBlockBinding.closeBlock.setPivotY(blockHeight);
            mBlockBinding.enterBlock.setPivotX(blockWidth / 2);
            mBlockBinding.enterBlock.setPivotY(0);
            blockAnimator = ValueAnimator.ofFloat(blockScale, isClose ? 0 : 1);
            blockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    blockScale = (Float) animation.getAnimatedValue();
                    mBlockBinding.closeBlock.setScaleX(blockScale);
                    mBlockBinding.closeBlock.setScaleY(blockScale);
                    mBlockBinding.enterBlock.setScaleX(blockScale);
                    mBlockBinding.enterBlock.setScaleY(blockScale);
                }
            });
            blockAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (!isClose) {
                        mBlockBinding.blockRoot.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isClose) {
                        mBlockBinding.blockRoot.setVisibility(View.GONE);
                    }
                }
            });
            blockAnimator.setDuration(ANIMATION_DURATION);
            blockAnimator.start();
        }
    }

    /**
     * Last orientation handled, so repeated reports of the same orientation are ignored.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    @Override
    public void onConfigChanged(View v, Configuration newConfiguration) {
        if(isFullScreen && newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && lastOrientation != newConfiguration.orientation){
            updateWindowSize(screenHeight, screenWidth);
            updateViewSize(screenHeight, screenWidth);
            updateRadius(0);
            updatePosition(0, 0);
            addFullScreenView();
            lastOrientation = newConfiguration.orientation;
        } else if (lastOrientation != newConfiguration.orientation && !isFullScreen){
            updateWindowSize(floatWindowWidth, floatWindowHeight);
            removeFullScreenView();
            lastOrientation = newConfiguration.orientation;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mFullScreenBinding != null){
            mFullScreenBinding.setCurrentTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int newProgress = seekBar.getProgress();
        PlaybackController.getInstance().seekTo2(newProgress);
    }

    /**
     * Mutable holder; memoryWindowSize overwrites its fields in place instead of replacing it.
     */
    public static class SavedWindowState {
        public int width;
        public int height;
        public float radius;
        public int positionX;
        public int positionY;

        public SavedWindowState(int width, int height, float radius, int positionX, int positionY) {
            this.width = width;
            this.height = height;
            this.radius = radius;
            this.positionX = positionX;
            this.positionY = positionY;
        }
    }

    /**
     * Returns to the playback corner at card size with the normal radius.
     */
    private void createWindowAnimator() {
        createWindowAnimator(floatWindowWidth, floatWindowHeight, locX, locY, normalRadius, ANIMATION_DURATION, null);
    }

    private void createWindowAnimator(float xPosition, float yPosition) {
        createWindowAnimator(floatWindowWidth, floatWindowHeight, xPosition, yPosition, normalRadius, ANIMATION_DURATION, null);
    }

    /**
     * Cancelling a running set fires its end listener, so the previous endRunnable runs before
     * this set starts. delay is used as the duration. Each animator runs a ratio from 1 to 0, and
     * value = target - delta*ratio: current x 676 to target 0 gives 676, then 338, then 0. play()
     * without with() or after() starts all the animators together.
     */
    private void createWindowAnimator(final int width, final int height, final float x, final float y, final float endRadius, long delay, final Runnable endRunnable) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ValueAnimator sizeAnimator = null;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBinding.playerContainer.getLayoutParams();
        // The size animator is built only when the target differs from the container's current
        // params.
        if(width != layoutParams.width || height != layoutParams.height){
            final int widthDelta = width - layoutParams.width;
            final int heightDelta = height - layoutParams.height;
            sizeAnimator = ValueAnimator.ofFloat(1, 0);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedRatio = (float) animation.getAnimatedValue();
                    int newWidth = (int) (width - widthDelta * animatedRatio);
                    int newHeight = (int) (height - heightDelta * animatedRatio);
                    updateViewSize(newWidth, newHeight);
                }
            });
        }
        // Deltas come from the window position at call time, so a new set starts from where a
        // cancelled one stopped.
        final int deltaX = (int) (x - getX());
        final int deltaY = (int) (y - getY());
        ValueAnimator layoutParamsAnimator = ValueAnimator.ofFloat(1, 0);
        layoutParamsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedRatio = (float) animation.getAnimatedValue();
                int newWindowX = (int) (x - deltaX * animatedRatio);
                int newWindowY = (int) (y - deltaY * animatedRatio);
                updatePosition(newWindowX, newWindowY);
            }
        });
        ValueAnimator windowRadiusAnimator = null;
        // The radius animator is skipped when the current radius already equals the target.
        if (endRadius != mLayoutBinding.playerContainer.getRadius()) {
            windowRadiusAnimator = ValueAnimator.ofFloat(mLayoutBinding.playerContainer.getRadius(), endRadius);
            windowRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedRadius = (float) animation.getAnimatedValue();
                    updateRadius(animatedRadius);
                }
            });
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }
        });
        // The set's duration is applied to every child animator.
        animatorSet.setDuration(delay);
        animatorSet.play(layoutParamsAnimator);
        if (windowRadiusAnimator != null) {
            animatorSet.play(windowRadiusAnimator);
        }
        if(sizeAnimator != null){
            animatorSet.play(sizeAnimator);
        }
        animatorSet.start();
    }

    /**
     * Skips setLayoutParams when the size is unchanged, avoiding a relayout on frames that change
     * nothing.
     */
    private void updateViewSize(int width, int height){
        FrameLayout.LayoutParams currentParams = (FrameLayout.LayoutParams)mLayoutBinding.playerContainer.getLayoutParams();
        if(currentParams != null && (currentParams.width != width || currentParams.height != height)){
            currentParams.width = width;
            currentParams.height = height;
            mLayoutBinding.playerContainer.setLayoutParams(currentParams);
        }
    }

    /**
     * Resizes the overlay window itself, unlike updateViewSize, which resizes the player container
     * inside it.
     */
    private void updateWindowSize(int width, int height){
        WindowManager.LayoutParams currentParams = getLayoutParams();
        if(currentParams != null && (currentParams.width != width || currentParams.height != height)){
            currentParams.width = width;
            currentParams.height = height;
            updateLayoutParams(currentParams);
        }
    }
    private void updateRadius(float radius){
        mLayoutBinding.playerContainer.setRadius(radius);
    }
}
