/*
 * Shows a full-screen player over the keyguard while music plays, with a clock, track details,
 * transport buttons, a favorite toggle and a slot for an ad. Brightness is the central state:
 * setBrightness(-1f) returns the window to system brightness and may bind an ad, while
 * setBrightness(0f) blacks the screen out, requests the next ad and switches to the power-save
 * layout. A 10-second dim timer, screen on/off broadcasts and proximity readings decide when to
 * switch between the two. The floating player window from PlaybackController is moved, dimmed and
 * restored along with the activity. Everything registered in onCreate is undone in onDestroy, and
 * a finish() call makes onDestroy start KeyguardDismissActivity.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.LockScreenBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.CollectYoutubeItemResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.YoutubeItem;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.playback.PlayerWindow;
import com.zenralix.youtunes.ui.playback.PlayQueue;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.settings.SettingsFragment;
import com.zenralix.youtunes.utility.DrawableCallback;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.PlaybackWindowUtils;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.BaseFloatWindow;
import com.zenralix.youtunes.widgets.LBEToast;
import com.zenralix.youtunes.widgets.SildingLayout;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAdView;

import rx.Subscription;
import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LockScreenActivity extends LBEActivity implements View.OnClickListener, PlaybackController.PlaybackListener {
    /**
     * Binding for the lock_screen layout, created in onCreate; every later UI update goes through
     * it.
     */
    private LockScreenBinding binding;

    private PowerManager powerManager;
    /**
     * Held only while the platform supports the proximity screen-off level; null otherwise or
     * after release.
     */
    private PowerManager.WakeLock proximityWakeLock;

    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still open; the dismiss and
     * callback paths null them.
     */
    private AlertDialog remindDialog, disableDialog, watchDialog;
    /**
     * Tip window shown the first time power saving mode is entered; hidden in onDestroy if still
     * visible.
     */
    private BaseFloatWindow powerSaveTip;
    private ProgressDialog progressDialog;

    /**
     * Main-looper handler that runs the dim, finish, remind and player-position runnables;
     * onDestroy removes all four.
     */
    private Handler handler;

    private PlaybackController playbackManager;
    /**
     * Latest favorite add or remove request; it is passed to unsubscribeSafely in onDestroy so its
     * callbacks are not left attached to a destroyed activity.
     */
    private Subscription favoriteSubscription;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    private TimeTickReceiver timeTickReceiver;
    /**
     * The time pattern depends on the device's 24-hour setting and is rebuilt in
     * onConfigurationChanged; the date pattern uses US English names whatever the device locale.
     */
    private SimpleDateFormat timeFormat, dateFormat;
    private ScreenStateReceiver screenStateReceiver;

    private BroadcastReceiver homeKeyReceiver;

    private AdListener2 adListener;
    private AdInfo lockScreenAd;
    /**
     * True while the proximity sensor reads below 0.5. It stops brightenIfNotNear from lighting
     * the screen and keeps the dim event from being logged.
     */
    private boolean isNear = false;
    /**
     * Set when the screen turns off and read when it turns back on: true brightens for 10 seconds,
     * false leaves the screen dimmed.
     */
    private boolean resumeOnScreenOn = false;
    /**
     * Window y position for the floating player, centred on timeLayout once the first layout pass
     * has run; never negative.
     */
    private int playerTop;

    /**
     * setBackground can replace a view's padding with the padding of the new drawable, so the
     * current padding is saved first and applied again after the background changes.
     */
    private DrawableCallback backgroundListener = new DrawableCallback() {
        private Rect padding = new Rect();

        @Override
        public void onDrawableLoaded(Drawable drawable) {
            UIHelper.getViewPadding(binding.slidingLayout, padding);
            binding.slidingLayout.setBackground(drawable);
            UIHelper.setViewPadding(binding.slidingLayout, padding);
        }
    };

    /**
     * Whenever the profile's track lists change, the favorite button is recomputed for the track
     * now playing. Nothing happens when no track is loaded.
     */
    private ProfileCache.TracksListener favoriteListener = new ProfileCache.TracksListener() {
        @Override
        public void onTracksChanged(List<YTMusic.TrackInfo> tracks) {
            YTMusic.TrackInfo track = PlaybackController.getInstance().getCurrentTrack();
            if (track != null) {
                updateFavoriteButton(track.getVid());
            }
        }
    };

    /**
     * Readings below 0.5 count as near. Near turns the cover background black and dims the screen.
     * Far only re-enables the cover and leaves brightness unchanged. For example, a reading of 0
     * dims the screen, while a reading of 5 brings back the blurred cover. Both cases clear
     * resumeOnScreenOn, so a later screen-on does not brighten.
     */
    private SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            isNear = event.values[0] < 0.5f;
            setCoverEnabled(!isNear);
            resumeOnScreenOn = false;
            if (isNear) {
                setBrightness(0f);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * Set by every finish() call, including a swipe, the home key, an ad arriving or the queue
     * timeout. When the system destroys the activity without finish(), the flag stays false and
     * onDestroy skips KeyguardDismissActivity.
     */
    private boolean finishedByUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations, so the lock screen appears without a transition.
        overridePendingTransition(0, 0);

        // The first two callbacks do nothing. When one ad arrives for the lock screen placement,
        // the floating player state is restored and the activity finishes.
        adListener = new AdListener2() {
            @Override
            public void onAdsLoaded(List<AdInfo> ads) {

            }

            @Override
            public void onAdLoaded(AdInfo ad) {
                PlaybackWindowUtils.restoreState();
                LockScreenActivity.this.finish();
            }

            @Override
            public void onError(AdError2 adError) {

            }
        };
        // 9 is the lock screen ad placement
        AdManager.getInstance().addListener(9, adListener);

        // All runnables are posted here, on the main thread, because each one touches views or
        // window attributes.
        handler = new Handler(getMainLooper());
        playbackManager = PlaybackController.getInstance();

        final View decorView = getWindow().getDecorView();
        // These flags let the window show over the keyguard, keep the screen on and turn it on. It
        // starts at screen brightness 0f, the dimmed value that isScreenBright tests against.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        params.screenBrightness = 0f;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity readings reach proximityListener, which sets isNear; the listener is
        // unregistered in onDestroy.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        screenStateReceiver = new ScreenStateReceiver();
        // Screen on/off broadcasts drive the brighten-or-stay-dim choice in ScreenStateReceiver.
        screenStateReceiver.register(this);

        // The wake lock is taken only on API 21 and later, and only where the proximity screen-off
        // level is supported.
        acquireProximityLock();

        hideSystemUi();
        // A swipe from a screen edge can bring the system bars back; once FULLSCREEN drops out of
        // the visibility flags, they are hidden again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hide the system bars again once they leave full screen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemUi();
                }
            }
        });

        // The 12-hour pattern has no AM/PM marker, so 14:05 shows as 02:05. The date shows
        // weekday, month and day, separated by two spaces.
        timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("EEE  MMM  dd", Locale.US);

        binding = DataBindingUtil.setContentView(this, R.layout.lock_screen);
        // The bound background is drawn on slidingLayout through backgroundListener, so the layout
        // keeps its padding when the image loads.
        binding.setBackgroundView(binding.slidingLayout);
        binding.setRequestListener(backgroundListener);

        setSupportActionBar(binding.toolbar);

        // Starting a swipe lights the screen so the user can see it. Completing the swipe closes
        // the lock screen, and a cancelled swipe changes nothing.
        binding.slidingLayout.setOnSildingFinishListener(new SildingLayout.OnSildingFinishListener() {
            @Override
            public void onSlidingStart() {
                brightenIfNotNear();
            }

            @Override
            public void onSlidingFinish() {
                finish();

            }

            @Override
            public void onSlidingCancel() {
            }
        });

        // The cover height is 9/16 of the screen width, using integer division: 1080 px gives 607
        // px. The surrounding layout gets an extra 28 dp, and the cover image is made square at
        // coverHeight on each side.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int coverHeight = widthPixels * 9 / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.lockCoverLayout.getLayoutParams();
        layoutParams.height = coverHeight + NetworkUtils.dpToPx(this, 28);
        binding.lockCoverLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams imagePanelParam = (FrameLayout.LayoutParams) binding.lockCover.getLayoutParams();
        imagePanelParam.height = coverHeight;
        imagePanelParam.width = imagePanelParam.height;
        binding.lockCover.setLayoutParams(imagePanelParam);

        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);

        binding.btnPlay.setOnClickListener(this);
        // Playback callbacks such as onTrackChanged and onQueueChanged arrive from here on; the
        // listener is removed in onDestroy.
        playbackManager.addListener(this);

        binding.btnClose.setOnClickListener(this);
        binding.youtubeBrand.setOnClickListener(this);

        // The clock is drawn right away, so it does not wait up to a minute for the first
        // TIME_TICK.
        registerTimeReceiver();
        updateClock();
        // The argument is true when playback is not running, which selects the play icon.
        onPausedChanged(!playbackManager.isPlaying());
        updateTrackInfo(playbackManager.getCurrentTrack());

        if (homeKeyReceiver == null) {
            // Pressing home sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey". Only that
            // reason closes the lock screen; other reasons, such as the recent-apps key, are
            // ignored.
            homeKeyReceiver = new BroadcastReceiver() {
                String reasonKey = "reason";
                String homeKeyValue = "homekey";

                @Override
                public void onReceive(Context context, Intent intent) {
                    if(!intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) return;
                    String reason = intent.getStringExtra(reasonKey);
                    if(TextUtils.equals(reason, homeKeyValue)){
                        finish();
                    }
                }
            };
        }

        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ProfileCache.getInstance().addTracksListener(favoriteListener);
        // Starts with the ad cover hidden, and requests an ad when the manager allows it, so one
        // may be ready for the first brighten.
        prepareAd();
        EventLogger.logBareEvent("event_show_lockscreen");

        // Opening the lock screen resumes a track that was paused.
        resumePlaybackIfPaused();
        showPowerSaveTip();
        // This runs after timeLayout has been measured. The player is centred on it: y +
        // (layoutHeight - playerHeight) / 2, clamped at 0. For example, y 200, height 300 and a
        // 120 px player give 200 + 90 = 290. The player window moves there one second later.
        UIHelper.onViewPreDrawCallback(binding.timeLayout, new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding.timeLayout.getLocationInWindow(location);
                int delta = (binding.timeLayout.getHeight() -
                        NetworkUtils.getDimenPixelSize(MusicApp.getInstance(), R.dimen.floating_player_height)) / 2;
                playerTop = location[1] + delta;
                playerTop = Math.max(0, playerTop);
                handler.postDelayed(updateBrightnessRunnable, 1000L);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playbackManager != null) {
            // With no lock cover URL for the current track, the background is plain opaque black
            // instead of an image.
            String lockCoverUrl = ImageHelper.getLockCoverUrl(playbackManager.getCurrentTrack());
            if (lockCoverUrl == null || lockCoverUrl.length() == 0) {
                binding.slidingLayout.setBackgroundColor(0xff000000);
            }
        }
    }

    private void showPowerSaveTip() {
        // Only the first entry into power saving mode shows the tip: the screen is lit, the tip
        // stays for 3 s, the screen dims at 4 s, and the flag is cleared so the tip does not show
        // again.
        boolean firstEnter = ConfigPreferences.getInstance().getBoolean("first_enter_power_save_mode");
        if (ConfigPreferences.getInstance().getBoolean("power_saving_mode") && firstEnter) {
            setBrightness(-1f);
            powerSaveTip = LBEToast.showFloatWindow(this, R.string.power_save_mode_first_enter_tips, 3000);
            handler.postDelayed(dimRunnable, 4000L);
            ConfigPreferences.getInstance().putBoolean2("first_enter_power_save_mode", false);
        }
    }

    private void resumePlaybackIfPaused() {
        // Only the PAUSED state resumes; ENDED, buffering and other states are left as they are.
        if (PlaybackController.getInstance().getPlayerState2() == YoutubePlayer.PlaybackState.PAUSED) {
            PlaybackController.getInstance().playCurrent();
        }
    }

    /**
     * onQueueChanged posts this with a 30-second delay; any touch-down cancels it.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Posted 10 seconds after a touch ends, after a screen-on that brightened, after the remind
     * dialog's OK, and after keeping power saving. Reposting first removes the earlier copy.
     */
    private Runnable dimRunnable = new Runnable() {
        @Override
        public void run() {
            setBrightness(0f);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_screen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The screen is lit and the dim timer cancelled so the dialog can be read. Disable pauses
        // playback if it is running and closes the lock screen. Keep restarts the 10-second dim.
        if (item.getItemId() == R.id.menu_item_disable_lock_screen) {
            brightenIfNotNear();
            handler.removeCallbacks(dimRunnable);

            disableDialog = SettingsFragment.showPowerSavingDialog(this, new SettingsFragment.PowerSavingCallback() {
                @Override
                public void onDisable() {
                    disableDialog = null;
                    if (PlaybackController.getInstance().isPlaying()) {
                        PlaybackController.getInstance().pause();
                    }
                    finish();
                }

                @Override
                public void onKeep() {
                    handler.postDelayed(dimRunnable, 10000);
                    disableDialog = null;
                }
            }, "byLockScreen", getString(R.string.disable_power_saving_content_lock_screen));
        }
        // The item is still passed to super, whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A KeyguardDismissActivity left over from an earlier finish is closed once the lock
        // screen is visible again.
        KeyguardDismissActivity.finishInstance();
        hideSystemUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes any player window state applied while dimmed, so the player looks normal once the
        // lock screen is covered.
        PlaybackWindowUtils.restoreState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The 24-hour preference may have changed, so the time pattern is rebuilt. The date
        // pattern does not depend on it.
        timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm", Locale.getDefault());
    }

    @Override
    public void finish() {
        // Marked before super.finish(), so onDestroy knows to start KeyguardDismissActivity. The
        // fade animation replaces the default exit transition.
        finishedByUser = true;
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Removed first, so an ad that loads during teardown cannot call finish on this activity.
        AdManager.getInstance().removeListener(9, adListener);
        // The floating player gets its window state back for mode 1004, and its brightness returns
        // to the system value.
        PlayerWindow phoneWindow = PlaybackController.getInstance().getWindow();
        if (phoneWindow != null) {
            phoneWindow.recoveryWindowState(1004);
            phoneWindow.updateWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
        if (finishedByUser) {
            KeyguardDismissActivity.start(this);
        }
        super.onDestroy();
        PlaybackWindowUtils.restoreState();
        unregisterTimeReceiver();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        PlaybackController.getInstance().removeListener(this);
        // The sensor fields are cleared only at the end of this method, after this unregister
        // call.
        sensorManager.unregisterListener(proximityListener, proximitySensor);
        screenStateReceiver.unregister(this);

        ProfileCache.getInstance().removeTracksListener(favoriteListener);
        handler.removeCallbacks(remindRunnable);
        handler.removeCallbacks(dimRunnable);
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(updateBrightnessRunnable);

        unsubscribeSafely(favoriteSubscription);
        releaseProximityLock();
        clearAdContainer();

        // Every open tip and dialog is closed here, so none is left attached to the finished
        // window.
        if (powerSaveTip != null && powerSaveTip.isShowing()) {
            powerSaveTip.hide();
            powerSaveTip = null;
        }

        if (remindDialog != null) {
            remindDialog.dismiss();
            remindDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (disableDialog != null && disableDialog.isShowing()) {
            disableDialog.dismiss();
            disableDialog = null;
        }
        if (watchDialog != null && watchDialog.isShowing()) {
            watchDialog.dismiss();
            watchDialog = null;
        }

        // The sensor references are dropped after unregistering so the listener no longer holds
        // the activity.
        backgroundListener.release();
        sensorManager = null;
        proximitySensor = null;
        proximityListener = null;
    }

    /**
     * Removes any bound ad view; the cover layout's visibility is set separately through the
     * binding.
     */
    private void clearAdContainer() {
        binding.lockAd.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed, so neither can dismiss the lock screen. It is left by a
        // swipe, the home key or the disable menu item.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every tap first lights the screen, unless the proximity sensor reads near.
        brightenIfNotNear();
        if (v == binding.btnPrevious) {
            // Previous and next run only when PlaybackActivity.canStartPlayback allows it.
            if (PlaybackActivity.canStartPlayback(this)) {
                playbackManager.playPreviousOrRestart();
            }
        } else if (v == binding.btnPlay) {
            if (!PlaybackController.getInstance().isPlaying()) {
                YoutubePlayer.PlaybackState playState = playbackManager.getPlayerState2();
                if (PlaybackActivity.canStartPlayback(this)) {
                    // A track that has ENDED is sought back to 0 first, so play starts it over.
                    if (playState == YoutubePlayer.PlaybackState.ENDED) {
                        playbackManager.seekTo2(0);
                    }
                    playbackManager.playCurrent();
                }
            } else {
                playbackManager.pause();
            }
        } else if (v == binding.btnNext) {
            if (PlaybackActivity.canStartPlayback(this)) {
                playbackManager.playNext();
            }
        } else if (v == binding.btnFavorite) {
            // Favorites need a logged-in profile; without user info the tap is ignored.
            if (ProfileCache.getInstance().getUserInfoResponse() != null) {
                final TrackInfo track = playbackManager.getCurrentTrack();
                final ProfileCache cache = ProfileCache.getInstance();
                if (track != null) {
                    // The current favorite state decides the action: a vid already in the cache is
                    // removed, any other vid is added.
                    final boolean addFavorite = !cache.containsVid(track.getVid());
                    EventLogger.logLockScreenFavorite(addFavorite, track.getId());
                    if (addFavorite) {
                        progressDialog = showProgressDialog(null);
                        final YoutubeItem item = RequestFactory.parseYoutubeItem(track);
                        // When the track parses to an item, it is collected on the server. When
                        // parsing returns null, the track goes to the playlist through
                        // ProfileCache instead.
                        if (item != null) {
                            String lbeUserId = getLbeUserId();
                            final String playlistId = cache.getDefaultPlaylistId();
                            // The request needs both a user id and the default playlist id. If
                            // either is empty, no request is sent, the progress dialog closes and
                            // the failure toast shows.
                            if (!TextUtils.isEmpty(lbeUserId) && !TextUtils.isEmpty(playlistId))
                                favoriteSubscription = RequestScheduler.subscribeIoThenMainWithError(
                                        MusicApi.collectYoutubeItem(lbeUserId, playlistId, item), new Action1<CollectYoutubeItemResponse>() {
                                            @Override
                                            public void call(CollectYoutubeItemResponse response) {
                                                dismissProgressDialog(progressDialog);
                                                // Status 0 is success. The track info is rebuilt
                                                // with the server's track id, added to the local
                                                // favorites, removed from the play queue and shown
                                                // as the current track. Any other status is logged
                                                // with its code and shows the failure toast.
                                                if (response.getStatusCode() == 0) {
                                                    final TrackInfo trackInfo = RequestFactory.buildTrackInfo(item, response.getTrackId());
                                                    updateFavoriteButton(trackInfo.getVid());
                                                    ProfileCache.getInstance().addLocalFavoriteTrack2(trackInfo);
                                                    playbackManager.removeFromQueue(trackInfo);
                                                    onTrackChanged(trackInfo);
                                                    LBEToast.show4(MusicApp.getInstance(), getResources().getString(R.string.add_favorite_song_success),
                                                            getResources().getDrawable(R.drawable.ic_favorite_toast), 0).show();
                                                    ProfileCache.getInstance().refreshUserInfo();
                                                } else {
                                                    EventLogger.logHttpError("collectYoutubeItem", "httpcodefail", String.valueOf(response.getStatusCode()));
                                                    LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, 0).show();
                                                }
                                            }
                                        }, new NetworkErrorReporter("collectYoutubeItem") {
                                            @Override
                                            public void call(Throwable throwable) {
                                                dismissProgressDialog(progressDialog);
                                                LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, 0).show();
                                                super.call(throwable);
                                            }
                                        }
                                );
                            else {
                                dismissProgressDialog(progressDialog);
                                LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, 0).show();
                            }
                        } else {
                            favoriteSubscription = cache.addTracksToPlaylist(
                                    new ProfileCache.UpdateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            dismissProgressDialog(progressDialog);
                                            updateFavoriteButton(track.getVid());
                                            Resources resources = getResources();
                                            LBEToast.show4(MusicApp.getInstance(), resources.getString(R.string.add_favorite_song_success),
                                                    resources.getDrawable(R.drawable.ic_favorite_toast), 0).show();
                                            ProfileCache.getInstance().refreshUserInfo();
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            dismissProgressDialog(progressDialog);
                                            LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, 0).show();
                                        }
                                    }, track);
                        }
                    } else {
                        progressDialog = showProgressDialog(null);
                        // Removal always goes through ProfileCache, and every outcome closes the
                        // progress dialog.
                        favoriteSubscription = cache.removeTracksFromPlaylist(
                                new ProfileCache.UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissProgressDialog(progressDialog);
                                        updateFavoriteButton(track.getVid());
                                        ProfileCache.getInstance().refreshUserInfo();
                                        Resources resources = getResources();
                                        LBEToast.show4(MusicApp.getInstance(), resources.getString(R.string.remove_favorite_song_success),
                                                resources.getDrawable(R.drawable.ic_favorite_border_toast), 0).show();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        dismissProgressDialog(progressDialog);
                                        LBEToast.show2(MusicApp.getInstance(), R.string.remove_favorite_song_failed, 0).show();
                                    }
                                }, track);
                    }
                }
            }
        } else if (v == binding.btnClose) {
            // The close button is only active while visible; showAd makes it invisible, so taps on
            // it do nothing then.
            if (binding.btnClose.getVisibility() == View.VISIBLE) {
                binding.setShowCoverLayout(false);
                clearAdContainer();
            }
        } else if (v == binding.youtubeBrand) {
            TrackInfo trackInfo = PlaybackController.getInstance().getCurrentTrack();
            if (trackInfo != null) {
                // The dialog is kept in watchDialog so onDestroy can dismiss it.
                watchDialog = UIHelper.showYoutubeWatchDialog(this, trackInfo, "byLockScreen", true);
            }
        }
    }

    private void prepareAd() {
        // Each call hides the ad cover and empties it. Setting brightness to 0f calls this, so a
        // new ad can be fetched while the screen is dark.
        binding.setShowCoverLayout(false);
        clearAdContainer();
        if (AdManager.getInstance().canShow(9, false) == 0) {
            AdManager.getInstance().requestAd(9);
        }
    }

    private void showAd() {
        // setBrightness calls this before it updates the window attributes, so isScreenBright
        // still reports the old level. An ad is therefore bound only when the screen goes from dim
        // to bright, never when it is already bright.
        if (AdManager.getInstance().canShow(9, true) == 0 && !isScreenBright()) {
            lockScreenAd = AdManager.getInstance().getAd(9);
            if (lockScreenAd != null) {
                if (binding.lockAd.getChildCount() > 0) {
                    binding.lockAd.removeAllViews();
                }
                binding.btnClose.setVisibility(View.INVISIBLE);
                View ad = createAdView(lockScreenAd);
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // Same 9/16 height as the cover: a 1080 px wide screen gives a 607 px tall ad.
                int coverHeight = widthPixels * 9 / 16;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, coverHeight);
                binding.lockAd.addView(ad, layoutParams);
                binding.setShowCoverLayout(true);
                EventLogger.logBareEvent("event_lock_screen_ad_bind");
            }
        }
    }

    private View createAdView(final AdInfo adInfo) {
        // App-install ads use the banner_app_ad layout and fill icon and rating views. Every other
        // format uses banner_link_ad with a subtitle. Both fill the title, cover image and
        // call-to-action views.
        final boolean isDownloadAd = adInfo.getFormat() == AdType.AppInstall;
        final ViewGroup container;
        if (isDownloadAd) {
            container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.banner_app_ad, null);
        } else {
            container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.banner_link_ad, null);
        }
        final RoundedImageView adCover = (RoundedImageView) container.findViewById(R.id.ad_cover);
        TextView adTitle = (TextView) container.findViewById(R.id.ad_title);
        TextView adCta = (TextView) container.findViewById(R.id.ad_cta);
        final ImageView adBg = (ImageView) container.findViewById(R.id.ad_bg);
        ImageView imageview_ad_sign = (ImageView) container.findViewById(R.id.ad_sign);
        ImageView imageview_fb_ad_sign = (ImageView) container.findViewById(R.id.iv_fb_ad_sign);

        // The blurred copy of the cover is delivered through the callback and drawn behind the ad.
        bindBlurredBackground(adCover, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                adBg.setImageBitmap(bitmap);
            }
        });

        VNativeAdView adView = new VNativeAdView(this);
        adView.withContainerView(container);
        if (isDownloadAd) {
            ImageView adIcon = (ImageView) container.findViewById(R.id.ad_icon);
            RatingBar adRating = (RatingBar) container.findViewById(R.id.ad_rating);
            adView.withTitleView(adTitle);
            adView.withIconView(adIcon);
            adView.withImageView(adCover);
            adView.withCtaView(adCta);
            adView.withRatingView(adRating);
        } else {
            TextView adSubtitle = (TextView) container.findViewById(R.id.ad_subtitle);
            adView.withTitleView(adTitle);
            adView.withSubTitleView(adSubtitle);
            adView.withImageView(adCover);
            adView.withCtaView(adCta);
        }

        // The ad data is set only after every view is registered on the ad view.
        adView.setNativeAd(adInfo);
        imageview_ad_sign.setVisibility(View.VISIBLE);
        return adView;
    }

    /**
     * Moves the floating player window to playerTop for mode 1004. It is skipped while finishing
     * or when there is no player window.
     */
    private Runnable updateBrightnessRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && PlaybackController.getInstance().getWindow() != null) {
                PlaybackController.getInstance().getWindow().updateWindowState(1004, playerTop);
            }
        }
    };

    /**
     * The remind dialog shows only if the activity is not finishing. Its dismiss listener clears
     * remindDialog, which makes isRemindDismissed true again.
     */
    private Runnable remindRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                remindDialog = showRemindDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        remindDialog = null;
                    }
                });
            }
        }
    };

    private boolean isRemindDismissed() {
        return remindDialog == null;
    }

    /**
     * Any value other than 0 counts as bright, including -1, the system default.
     */
    private boolean isScreenBright() {
        return getWindow().getAttributes().screenBrightness != 0;
    }

    private void setBrightness(float brightness) {
        // -1 means system brightness and 0 means fully dark. Other values only set the level,
        // without the extra bright or dim steps.
        boolean bright = brightness == -1.0f;
        boolean dim = brightness == 0.0f;

        if (bright) {
            // This must run before the attributes change; see showAd.
            showAd();
        }

        updatePlayerBrightness(brightness);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        // Button backlights follow the screen, so dimming also darkens the hardware keys.
        layoutParams.buttonBrightness = brightness;
        getWindow().setAttributes(layoutParams);
        if (bright) {
            PlaybackWindowUtils.restoreState();
            binding.setShowPowerSave(false);
            binding.youtubeBrand.setOnClickListener(this);
        } else if (dim) {
            // While dark, the next ad is requested, the power-save overlay shows and the player
            // window switches to state 3. The brand view stops taking clicks, so a touch on the
            // black screen cannot open the watch dialog.
            prepareAd();
            binding.setShowPowerSave(true);
            PlaybackWindowUtils.applyState(3);
            if (!isNear) {
                EventLogger.logBareEvent("event_lock_screen_dim");
            }
            binding.youtubeBrand.setOnClickListener(null);
        }
    }

    private void updatePlayerBrightness(float brightness) {
        PlayerWindow window = PlaybackController.getInstance().getWindow();
        if (window != null) {
            window.updateWindowBrightness(brightness);
        }
    }

    private void wakeScreen() {
        // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on. The lock is released at once,
        // because the activity's keep-screen-on flag holds it on after that.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wake");
        wakeLock.acquire();
        wakeLock.release();
    }

    private boolean isProximityWakeLockSupported() {
        // PowerManager.isWakeLockLevelSupported exists only from API 21, so older releases report
        // no support.
        if (Build.VERSION.SDK_INT >= 21) {
            return powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK);
        }
        return false;
    }

    private void acquireProximityLock() {
        if (isProximityWakeLockSupported()) {
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "proximity");
            proximityWakeLock.acquire();
        }
    }

    private void releaseProximityLock() {
        if (proximityWakeLock != null) {
            proximityWakeLock.release();
            proximityWakeLock = null;
        }
    }

    private void registerTimeReceiver() {
        timeTickReceiver = new TimeTickReceiver();
        // Registered on the application context, and unregistered on the same context in
        // unregisterTimeReceiver.
        timeTickReceiver.register(MusicApp.getInstance().getApplicationContext());
    }

    private void unregisterTimeReceiver() {
        if (timeTickReceiver != null) {
            timeTickReceiver.unregister(MusicApp.getInstance().getApplicationContext());
        }
    }

    private class TimeTickReceiver extends BaseBroadcastReceiver {

        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter intent = new IntentFilter();
            // Besides the tick each minute, changes to the time zone or the clock also redraw the
            // clock at once.
            intent.addAction(Intent.ACTION_TIME_TICK);
            intent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intent.addAction(Intent.ACTION_TIME_CHANGED);
            return intent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    }

    private final class ScreenStateReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                // When the last screen-off chose to resume, the screen lights and dims again after
                // 10 seconds. Otherwise it stays dark, unless the remind dialog is open.
                if (resumeOnScreenOn) {
                    setBrightness(-1f);
                    handler.removeCallbacks(dimRunnable);
                    handler.postDelayed(dimRunnable, 10000);
                } else if (isRemindDismissed()) {
                    setBrightness(0f);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                handler.removeCallbacks(dimRunnable);
                // Read before setBrightness(0f), so it reflects the level at the moment the screen
                // went off.
                boolean alreadyBright = isScreenBright();
                if (PlaybackController.getInstance().isPlaying()) {
                    // During playback the screen is turned straight back on and dimmed.
                    // resumeOnScreenOn becomes true only if the screen was dark and nothing was
                    // near, so a user turning a dark screen off and on sees it light up.
                    wakeScreen();
                    setBrightness(0f);
                    if (!isNear && !alreadyBright) {
                        resumeOnScreenOn = true;
                    } else {
                        resumeOnScreenOn = false;
                    }
                } else {
                    // Without playback, the next screen-on lights the screen only when nothing is
                    // near the sensor.
                    resumeOnScreenOn = !isNear;
                }
            }
        }

        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Priority 1000 puts this receiver ahead of lower-priority receivers for the same
            // broadcasts.
            filter.setPriority(1000);
            return filter;
        }
    }

    @Override
    public boolean shouldTintStatusBar() {
        // hideSystemUi sets the status bar color itself, so the base class must not tint it.
        return false;
    }

    private void hideSystemUi() {
        // KitKat gets sticky immersive mode with a translucent status bar. API 21 and later lay
        // out under both bars and draw a 20%-black status bar. API 20 and releases below 19 are
        // left unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // KitKat compat
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#33000000"));
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // UI updates
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private void updateFavoriteButton(String vid) {
        // loggedIn drives the locked flag. enabled needs the favorite list loaded and a non-empty
        // vid; without it the click listener is removed, so taps on the button do nothing.
        boolean loggedIn = false, enabled = false, favorite = false;
        final ProfileCache cache = ProfileCache.getInstance();
        if (cache.getUserInfoResponse() != null) {
            loggedIn = true;
            if (cache.getFavoriteTracksResponse() != null && !TextUtils.isEmpty(vid)) {
                enabled = true;
                favorite = cache.containsVid(vid);
            }
        }
        binding.setLocked(loggedIn);
        binding.setFavorite(favorite);
        if (enabled) {
            binding.btnFavorite.setOnClickListener(this);
        } else {
            binding.btnFavorite.setOnClickListener(null);
        }
    }

    private void updateTrackInfo(TrackInfo track) {
        // A null track clears the bound details but leaves the favorite button in its last state.
        binding.setTrackInfo(track);

        if (track != null) {
            updateFavoriteButton(track.getVid());
        }
    }

    @Override
    public void onProgress(int windowIndex, double playProgress, int bufferProgress) {

    }

    @Override
    public void onTrackChanged(TrackInfo track) {
        updateTrackInfo(track);
    }

    @Override
    public void onStateChange(YoutubePlayer.PlaybackState playState) {
    }

    @Override
    public void onPausedChanged(boolean playing) {
        // The argument is true when paused: true shows the play icon, false the pause icon.
        if (!playing) {
            binding.btnPlay.setImageResource(R.drawable.ic_pause_white);
        } else {
            binding.btnPlay.setImageResource(R.drawable.ic_play_white);
        }
    }

    @Override
    public void onQualityChanged(YoutubePlayer.Quality quality) {

    }

    @Override
    public void onModeChanged(PlayQueue.PlayMode playMode) {

    }

    @Override
    public void onQueueChanged() {
        // A queue change closes the lock screen after 30 seconds, unless a touch-down cancels it
        // first.
        handler.postDelayed(finishRunnable, 30000);
    }

    @Override
    public void onReset() {

    }

    private void updateClock() {
        // The clock updates on each TIME_TICK and on time or time zone changes.
        Date date = new Date(System.currentTimeMillis());
        String dateString = dateFormat.format(date);
        String timeString = timeFormat.format(date);
        binding.lockScreenDate.setText(dateString);
        binding.lockScreenTime.setText(timeString);
    }

    private void setCoverEnabled(boolean enabled) {
        // False only while the proximity sensor reads near.
        coverEnabled = enabled;
        refreshCoverBackground();
    }

    private void refreshCoverBackground() {
        // Black is used when the cover is disabled or the track has no cover URL. Otherwise the
        // blurred cover loads at IMMEDIATE priority, with a semi-transparent black shown until it
        // arrives.
        if (!coverEnabled) {
            binding.slidingLayout.setBackgroundColor(0xff000000);
        } else if (playbackManager != null) {
            String lockCoverUrl = ImageHelper.getLockCoverUrl(playbackManager.getCurrentTrack());
            if (lockCoverUrl == null || lockCoverUrl.length() == 0) {
                binding.slidingLayout.setBackgroundColor(0xff000000);
            } else {
                ImageBindingAdapter.setBackgroundImage(binding.slidingLayout,
                        ImageHelper.getLockCoverUrl(playbackManager.getCurrentTrack()),
                        new ColorDrawable(getResources().getColor(R.color.black_alpha_99)),
                        ImageHelper.createBlurBgTransformations(),
                        null, Priority.IMMEDIATE, null);
            }
        }
    }

    /**
     * wasDimmed holds isScreenBright() as of the last touch-down. coverEnabled starts false until
     * the first proximity reading.
     */
    private boolean wasDimmed = false, coverEnabled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        // While finishing, events are dropped and false is returned.
        if (!isFinishing()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touch-down cancels the queue timeout and the dim timer; lifting or
                    // cancelling the touch restarts the dim, so the screen darkens 10 seconds
                    // after the last touch.
                    handler.removeCallbacks(finishRunnable);
                    handler.removeCallbacks(dimRunnable);
                    wasDimmed = isScreenBright();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.postDelayed(dimRunnable, 10000);
                    break;
            }
            intercepted = super.dispatchTouchEvent(event);
        }
        return intercepted;
    }

    private AlertDialog showRemindDialog(DialogInterface.OnDismissListener dismissListener) {
        AlertDialog ret = null;
        // Returns null without showing anything once the user has checked "don't remind";
        // otherwise the screen is lit so the dialog can be read.
        if (!ConfigPreferences.getInstance().getBoolean("lock_screen_remind_checked")) {
            setBrightness(-1f);
            View remindView = LayoutInflater.from(this).inflate(R.layout.lock_screen_remind, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(remindView);
            final AlertDialog alert = builder.setOnDismissListener(dismissListener).create();
            alert.setCanceledOnTouchOutside(false);
            // The preference is saved right away from the checkbox's starting state, then again on
            // every toggle, so it needs no OK tap.
            ConfigPreferences.getInstance().putBoolean2("lock_screen_remind_checked", ((AppCompatCheckBox) remindView.findViewById(R.id.lock_screen_check)).isChecked());
            ((AppCompatCheckBox) remindView.findViewById(R.id.lock_screen_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ConfigPreferences.getInstance().putBoolean2("lock_screen_remind_checked", isChecked);
                }
            });
            remindView.findViewById(R.id.lock_screen_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK dims the screen, restarts the 10-second dim timer and closes the dialog.
                    LockScreenActivity.this.setBrightness(0f);
                    handler.removeCallbacks(dimRunnable);
                    handler.postDelayed(dimRunnable, 10000);
                    alert.dismiss();
                }
            });
            if (!isFinishing()) {
                // Show errors are printed rather than thrown; the dialog is still returned, so
                // remindDialog stays non-null until it is dismissed.
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ret = alert;
        }
        return ret;
    }

    private void brightenIfNotNear() {
        // Lighting the screen is skipped while the proximity sensor reads near.
        if (!isNear) {
            setBrightness(-1f);
        }
    }
}
