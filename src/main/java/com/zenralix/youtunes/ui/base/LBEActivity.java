/*
 * Base activity that gives each screen opt-in lifecycle wiring plus shared UI helpers. A subclass
 * returns true from isPlaybackAware, isProfileAware or isConnectivityAware to have onCreate
 * register a track listener, a user-info listener or a connectivity receiver. It then overrides
 * onTrackChanged2, onUserInfoUpdated or onConnectivityChanged to react, and onDestroy removes the
 * same registrations. onStart checks app-wide exiting flags on MusicApp to decide whether coming
 * back should route through SplashActivity, and then clears them. The stopped and destroyed flags
 * follow the lifecycle, so helpers such as onOptionsItemSelected can choose between finishing and
 * going back.
 */
package com.zenralix.youtunes.ui.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.lockscreen.LockScreenActivity;
import com.zenralix.youtunes.ui.login.SplashActivity;
import com.zenralix.youtunes.ui.playback.NowPlayingActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.drawable.BitmapHolderDrawable;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

import rx.Subscription;

@SuppressWarnings("unused")
public class LBEActivity extends AppCompatActivity {

    /**
     * Captured in onCreateOptionsMenu; it stays null until the menu is built, which
     * setMenuItemVisible checks for.
     */
    private Menu optionsMenu;

    private BroadcastReceiver connectivityReceiver;
    /**
     * Latest blur job from bindBlurredBackground; it is replaced for each new image and cancelled
     * in onDestroy.
     */
    private Subscription bitmapSubscription;
    private String prefsName;
    private boolean wasRestored = false;
    private StatusBarTint statusBarTint;
    private CollapseScrollListener collapseListener;

    /**
     * Registered with PlaybackController only when isPlaybackAware() is true; a track change and a
     * reset both funnel into onTrackChanged2, with null standing for the reset.
     */
    private com.zenralix.youtunes.ui.playback.PlaybackController.PlaybackListenerAdapter trackListener = new com.zenralix.youtunes.ui.playback.PlaybackController.PlaybackListenerAdapter() {
        @Override
        public void onTrackChanged(YTMusic.TrackInfo trackInfo) {
            onTrackChanged2(trackInfo);
        }

        @Override
        public void onReset() {
            super.onReset();
            onTrackChanged2(null);
        }


    };

    /**
     * Hook for playback-aware subclasses; trackInfo is null after the controller resets.
     */
    public void onTrackChanged2(YTMusic.TrackInfo trackInfo) {
    }

    private ProfileCache.UserInfoListener userInfoListener = new ProfileCache.UserInfoListener() {
        @Override
        public void onUserInfoUpdated(YTMusic.UserInfoResponse response) {
            LBEActivity.this.onUserInfoUpdated(response);
        }
    };

    public void onUserInfoUpdated(YTMusic.UserInfoResponse response) {

    }

    /**
     * Subclasses return false to skip the status bar tint view built in onCreate.
     */
    public boolean shouldTintStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state; isRestored()
        // reports this later.
        wasRestored = savedInstanceState != null;

        // The tint is only built when the window reports a status bar inset height above zero, so
        // layouts without an inset status bar get no extra view.
        if (UIHelper.getInsetStatusBarHeight(this) > 0 && shouldTintStatusBar()) {
            statusBarTint = new StatusBarTint(this);
            statusBarTint.setTintVisible(true) // always visible
                    .setTintDrawable(getResources().getDrawable(R.drawable.branding_bg));
        }

        // Each registration here is paired with a removal in onDestroy that checks the same hook,
        // so a hook must return the same value for the activity's whole lifetime.
        if (isPlaybackAware()) {
            PlaybackController.getInstance().addListener(trackListener);
        }

        if (isConnectivityAware()) {
            // The receiver object is created once and reused, and the filter below only passes
            // CONNECTIVITY_ACTION broadcasts.
            if (connectivityReceiver == null) {
                connectivityReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context c, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
                            // Any available active network reports true, whatever its type; a
                            // missing or unavailable network reports false.
                            if (netInfo != null && netInfo.isAvailable()) {
                                String name = netInfo.getTypeName();
                                int netType = netInfo.getType();
                                if (netType == ConnectivityManager.TYPE_WIFI ||
                                        netType == ConnectivityManager.TYPE_ETHERNET ||
                                        netType == ConnectivityManager.TYPE_MOBILE) {
                                    //connect network
                                    onConnectivityChanged(true);
                                } else {
                                    onConnectivityChanged(true);
                                }
                            } else {
                                //not connect network
                                onConnectivityChanged(false);
                            }
                        }
                    }
                };
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }

        if (isProfileAware()) {
            ProfileCache.getInstance().addUserInfoListener(userInfoListener);
        }
    }

    public boolean isRestored() {
        return wasRestored;
    }

    /**
     * Opt-in hooks read in both onCreate and onDestroy; all three default to false, so the base
     * class registers nothing.
     */
    public boolean isPlaybackAware() {
        return false;
    }

    public boolean isProfileAware() {
        return false;
    }

    public boolean isConnectivityAware() {
        return false;
    }

    @Override
    public SharedPreferences getSharedPreferences(String prefsName, int mode) {
        if (TextUtils.isEmpty(this.prefsName)) {
        }

        // A request whose name equals the prefsName field is answered with the app's
        // ConfigPreferences instance; any other name goes to the platform implementation with the
        // given mode.
        if (TextUtils.equals(this.prefsName, prefsName)) {
            return ConfigPreferences.getInstance();
        }

        return super.getSharedPreferences(prefsName, mode);
    }

    /**
     * True between onStop or onSaveInstanceState and the next onStart, onResume or onRestart;
     * onOptionsItemSelected reads it.
     */
    private boolean stopped = false;

    @Override
    protected void onResume() {
        stopped = false;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;

        // Runs only when MusicApp has the exiting flag set and the backgrounded flag clear; both
        // are read here before the reset further down.
        if (MusicApp.getInstance().isExiting() && !MusicApp.getInstance().isBackgrounded()) {
            // Lock screen, splash and now-playing screens are skipped, so none of them redirects
            // to the splash screen on start.
            if (!(this instanceof LockScreenActivity)
                    && !(this instanceof SplashActivity)
                    && !(this instanceof NowPlayingActivity)) {

                YTMusic.CreateUserRequest request = ProfileCache.getInstance().getCreateUserRequest();
                // The sign-in type name is logged when a create-user request is cached; otherwise
                // an empty string is logged.
                EventLogger.logHomeShow(request != null ? request.getOauthType().name() : "", "homeClicked", false, false);


                // If a rating prompt is due or the app is active, the app is deactivated and the
                // splash screen is opened with showSplash set.
                if (MusicApp.getInstance().shouldShowRating() || MusicApp.getInstance().isActive()) {
                    MusicApp.getInstance().deactivate();
                    Intent main = new Intent(this, SplashActivity.class);
                    main.putExtra("showSplash", true);
                    startActivity(main);
                } else {
                    // Otherwise the ad manager is asked about id 17. A zero result opens the
                    // splash screen when an ad is held for id 15 or 17, and every other outcome is
                    // only logged under the BASE tag.
                    int state = AdManager.getInstance().canShow(17, false);
                    if (state == 0) {
                        if (AdManager.getInstance().getAd(15) != null) {
                            Intent main = new Intent(this, SplashActivity.class);
                            startActivity(main);
                        } else if (AdManager.getInstance().getAd(17) != null) {
                            Intent main = new Intent(this, SplashActivity.class);
                            startActivity(main);
                        } else {
                            EventLogger.logAdFailure(false, 7, "BASE", 17);
                        }
                    } else {
                        EventLogger.logAdFailure(false, state, "BASE", 17);
                    }
                }
            }
        }

        // The lock screen leaves the exiting and backgrounded flags untouched, so the next other
        // activity to start still sees them.
        if (!(this instanceof LockScreenActivity)) {
            MusicApp.getInstance().setExiting(false);
            MusicApp.getInstance().setBackgrounded(false);
        }

        // Logs interval_report_track at most once per 14,400,000 ms (four hours) and stores the
        // time of the latest report in ConfigPreferences.
        if (System.currentTimeMillis() - ConfigPreferences.getInstance().readLong("interval_report_track_time") >= 14400000L) {
            EventLogger.logBareEvent("interval_report_track");
            ConfigPreferences.getInstance().putLong("interval_report_track_time", System.currentTimeMillis());
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marking stopped here too makes the up button call finish() rather than onBackPressed()
        // once state has been saved.
        stopped = true;
        super.onSaveInstanceState(outState);
    }

    private boolean destroyed = false;

    /**
     * Backed by its own flag, set at the very start of onDestroy before super runs, so teardown
     * code that checks isDestroyed() already sees true.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();

        if (isPlaybackAware()) {
            PlaybackController.getInstance().removeListener(trackListener);
        }

        if (isConnectivityAware() && connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        if (isProfileAware()) {
            ProfileCache.getInstance().removeUserInfoListener(userInfoListener);
        }

        // Cancels a pending blur so its callback does not reach views of a destroyed activity.
        unsubscribeSafely(bitmapSubscription);

        if (collapseListener != null) {
            collapseListener.detach();
        }

        UIHelper.fixLGBubblePopupHelperLeak();
    }

    /**
     * Besides the title, this enables the up arrow using getHomeIndicatorIcon(), which subclasses
     * can override; it does nothing when no support action bar is set.
     */
    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setHomeAsUpIndicator(getHomeIndicatorIcon());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public
    @DrawableRes
    int getHomeIndicatorIcon() {
        return R.drawable.ic_arrow_back_white_24dp;
    }

    public void setActionBarSubtitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The up button first gives subclasses onUpNavigation(), then leaves. It calls finish()
        // when stopped, otherwise onBackPressed() so that normal back handling, such as fragment
        // back stacks, applies.
        if (item.getItemId() == android.R.id.home) {
            onUpNavigation();

            if (stopped) {
                finish();
            } else {
                onBackPressed();
            }

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    protected void onUpNavigation() {
        // override this to get up navigation actions
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already at the top of the task,
     * delivering the intent to onNewIntent instead of creating another instance.
     */
    public void startSingleTopActivity(Class klass) {
        Intent intent = new Intent(this, klass);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void unsubscribeSafely(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so the caller must keep the returned instance
     * and pass it to dismissProgressDialog.
     */
    public ProgressDialog showProgressDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.ProgressDialog);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Accepts null or an already hidden dialog without effect.
     */
    public void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    public void onConnectivityChanged(boolean connected) {

    }

    /**
     * Returns null until ProfileCache holds a user-info response.
     */
    public final String getLbeUserId() {
        YTMusic.UserInfoResponse response = ProfileCache.getInstance().getUserInfoResponse();
        return response != null ? response.getUserInfo().getLbeId() : null;
    }

    /**
     * Has no effect before the options menu has been created, or when the id is not in it.
     */
    public void setMenuItemVisible(int menuItemId, boolean visible) {
        if (optionsMenu != null) {
            MenuItem menuItem = optionsMenu.findItem(menuItemId);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    /**
     * Receives the blurred copy on the main thread.
     */
    public interface BitmapCallback {

        void onBitmapReady(Bitmap bitmapHolder);
    }

    /**
     * Each time the image view receives a drawable, its bitmap is blurred off the main thread and
     * handed to the callback. Only BitmapDrawable and BitmapHolderDrawable are read; other
     * drawables and null are ignored.
     */
    public void bindBlurredBackground(RoundedImageView imageView, final BitmapCallback callback) {
        imageView.setOnImageSetCallback(new RoundedImageView.ImageSetCallback() {
            @Override
            public void onImageSet(RoundedImageView imageView, Drawable drawable) {
                if (drawable != null) {
                    Bitmap bitmap = null;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof BitmapHolderDrawable) {
                        bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                    }

                    if (bitmap != null) {
                        final Bitmap finalBitmap = bitmap;
                        // Cancelling the previous job first means a fast series of images only
                        // delivers the latest blur.
                        unsubscribeSafely(bitmapSubscription);
                        bitmapSubscription = rx.Observable.just(finalBitmap).map(new rx.functions.Func1<Bitmap, Bitmap>() {
                            @Override
                            public Bitmap call(Bitmap bitmap) {

                                // Runs on the computation scheduler; Glide's bitmap pool backs the
                                // resource that ImageHelper's blur transformations are applied to,
                                // at the source bitmap's own width and height.
                                com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(MusicApp.getInstance()).getBitmapPool();
                                return (Bitmap) new com.bumptech.glide.load.MultiTransformation<>(ImageHelper.createBlurBgTransformations())
                                        .transform(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, bitmapPool),
                                                bitmap.getWidth(), bitmap.getHeight()).get();
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.computation())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.functions.Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap bitmap) {
                                        // The result arrives on the main thread, and a null
                                        // callback simply drops it; errors go to
                                        // NetworkErrorReporter.
                                        if (callback != null) {
                                            callback.onBitmapReady(bitmap);
                                        }
                                    }
                                }, new NetworkErrorReporter());
                    }
                }
            }
        });
    }

    /**
     * One listener is created lazily and reused; onDestroy detaches it from the views it was last
     * attached to.
     */
    public void attachCollapseListener(RecyclerView recyclerView, AppBarLayout appBarLayout) {
        if (collapseListener == null) {
            collapseListener = new CollapseScrollListener();
        }

        collapseListener.attach(recyclerView, appBarLayout);
    }
}
