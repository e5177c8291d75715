/*
 * Application singleton that starts crash reporting, remote config, analytics, attribution and ads
 * on the main thread, then moves slower start work to a background io thread. It keeps app-level
 * state that other components read: whether the user left through Home or recent apps, a persisted
 * exit timestamp used for the rating decision, and a count of started activities. A main-thread
 * handler sends a configuration report event again and again, at an interval that depends on
 * network availability. System memory callbacks clear image and object caches and can trim window
 * memory by reflection.
 */
package com.zenralix.youtunes;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.zenralix.youtunes.ad.AdSdkEventTracker;
import com.zenralix.youtunes.ad.ChannelParams;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.prefs.DefaultConfigProvider;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.notification.NotifyInstanceService;
import com.zenralix.youtunes.service.PlaybackService;
import com.zenralix.youtunes.track.AmplitudeTracker;
import com.zenralix.youtunes.track.EventParams;
import com.zenralix.youtunes.track.model.AppsFlyerTracker;
import com.zenralix.youtunes.ui.lockscreen.ScreenStateReceiver;
import com.zenralix.youtunes.ui.playback.PlayHistory;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.policy.PolicyManager;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.rating.RatingHelper;
import com.zenralix.youtunes.utility.CacheManager2;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.taltevel.ads.AdsSdk;
import com.taltevel.ads.internal.net.ImageLoaderHolder;
import com.taltevel.ads.internal.net.VolleyHolder;

import rx.Subscriber;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MusicApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in the constructor, so getInstance works as soon as the process creates the Application,
     * before onCreate runs.
     */
    private static MusicApp instance;
    public static MusicApp getInstance() {
        return instance;
    }

    /**
     * exiting and exited are both set by the home-key receiver; exited is cleared on every
     * activity resume, while exiting changes only through setExiting or onCreate.
     */
    private boolean exiting;
    private boolean exited;
    private boolean backgrounded;
    public boolean configReady = false;
    private boolean active = true;

    public MusicApp() {
        instance = this;
    }

    public boolean isExiting() {
        return exiting;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public void markExited() {
        exited = true;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public boolean isBackgrounded() {
        return backgrounded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exited = false;
        exiting = false;
        backgrounded = false;

        // Goes through the override below, which passes this class on to the platform, so activity
        // counting and the exit reset are active before the rest of startup.
        registerActivityLifecycleCallbacks(this);
        initCrashReporting();
        // The home-key receiver and the startup tasks read and write ConfigPreferences, so it is
        // set up before them.
        ConfigPreferences.init(this, DefaultConfigProvider.create(this));
        initFacebookSdk2();
        AppEventsLogger.activateApp(this);
        registerScreenStateReceiver();
        initAppsFlyer();
        initAds();
        scheduleStartupTasks();

        // Built once, then registered for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends with
        // a reason extra; only the Home and recent-apps reasons are acted on.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new BroadcastReceiver() {
                //按home按键相关变量
                String SYSTEM_REASON = "reason";
                String SYSTEM_HOME_KEY = "homekey";
                String SYSTEM_RECENT_APPS = "recentapps";

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                        String reason = intent.getStringExtra(SYSTEM_REASON);
                        if(TextUtils.equals(reason,SYSTEM_HOME_KEY) ||
                                TextUtils.equals(reason,SYSTEM_RECENT_APPS)){
                            // 点击Home或最近任务按键

                            if (!PlaybackController.getInstance().isWindowShowing() && !exited) {
                                // Stored only when no playback window is showing and this is the
                                // first leave since the last resume; a second Home press before
                                // returning keeps the earlier time, because exited is already
                                // true.
                                ConfigPreferences.getInstance().putLong2("exit_app_time", System.currentTimeMillis());
                            }
                            // Both flags are set even while the playback window shows, so the app
                            // counts as left although no exit time was written.
                            exited = true;
                            exiting = true;
                        }
                    }
                }
            };

        }
        registerReceiver(homeKeyReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private BroadcastReceiver homeKeyReceiver;

    /**
     * Returns 0 while no leave is recorded, since the stored time is 0 before the first Home press
     * and after any resume clears it. Example: stored 1,000,000 and now 1,300,000 gives 300,000
     * ms, exactly the five minutes shouldShowRating needs.
     */
    public long getExitElapsedMillis() {
        if (ConfigPreferences.getInstance().readLong("exit_app_time") == 0) {
            return 0;
        }
        return System.currentTimeMillis() - ConfigPreferences.getInstance().readLong("exit_app_time");
    }

    private void startNotifyService() {
        Intent intent = new Intent(getInstance(), NotifyInstanceService.class);
        startService(intent);
    }

    private void scheduleStartupTasks() {
        // The work runs inside the OnSubscribe on an io thread and emits nothing to the
        // subscriber; subscribe() is used only to trigger these side effects.
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                PlayHistory.getInstance(MusicApp.getInstance().getApplicationContext());

                // The last report time persists across launches, so after a restart the first
                // report waits only for what is left of the interval. Example: online interval
                // 300,000 ms, last report 120,000 ms ago, gives delay 180,000. With no stored
                // time, 0 makes the gap larger than either interval, so the delay is 0. Math.abs
                // keeps the gap positive if the clock moved back.
                long LatestReportBuildconfig= ConfigPreferences.getInstance().getLong("latest_report_build_config_time",0);
                long interval = Math.abs(System.currentTimeMillis()-LatestReportBuildconfig);
                AmplitudeTracker.getInstance().sendDefaultUserProperties();
                long delay = interval < getConfigReportIntervalMillis() ? getConfigReportIntervalMillis()- interval : 0;
                // The report runs on the main-thread handler, not on this io thread.
                scheduleConfigReport(delay);
                startPlaybackService();
                startNotifyService();
                int versionCode = ConfigPreferences.getInstance().readInt("version_code");

                // A stored version code of 0 is taken as a fresh install, so the first launch time
                // is recorded only then.
                if (versionCode == 0) {
                    ConfigPreferences.getInstance().putLong2("first_launch_time", System.currentTimeMillis());
                }

                // Any stored code below 10049, including 0, is raised to 10049 and tracked as an
                // upgrade from the old value; equal or higher codes skip both steps.
                if (versionCode < 10049) {
                    ConfigPreferences.getInstance().putInt2("version_code", 10049);
                    AmplitudeTracker.trackAppUpgrade(versionCode);
                }

                YTMusic.UserInfo info = ProfileCache.getInstance().getUserInfo();
                if (info != null) {
                    AmplitudeTracker.setLbeId(info.getLbeId());
                }
                AmplitudeTracker.trackPowerSavingMode(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Five minutes while a network is available, four hours otherwise; it is read on every
     * reschedule, so each next report follows the connectivity at that moment.
     */
    private long getConfigReportIntervalMillis() {
        return NetworkUtils.isNetworkAvailable() ?
                TimeUnit.MINUTES.toMillis(5)
                : TimeUnit.HOURS.toMillis(4);
    }

    /**
     * Bound to the main looper, so configReportTask always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stores the send time before logging, so the next launch can compute its delay, then reposts
     * itself; scheduleConfigReport only sets the first delay, and later ones come from here.
     */
    private Runnable configReportTask = new Runnable() {
        @Override
        public void run() {
            ConfigPreferences.getInstance()
                    .putLong2("latest_report_build_config_time", System.currentTimeMillis());
            AmplitudeTracker.getInstance()
                    .logEvent("event_report_build_config",
                            new EventParams()
                                    .addParam("channel", "B1")
                                    .toMap());
            handler.postDelayed(configReportTask, getConfigReportIntervalMillis());
        }
    };

    private void scheduleConfigReport(long delay) {
        handler.postDelayed(configReportTask, delay);
    }

    private void initFacebookSdk2() {
        String policyFbId = PolicyManager.getInstance().getFbAppid();
        // A non-empty id from the policy is set before sdkInitialize, so initialization uses it
        // instead of the default id; an empty one leaves the default.
        if (!TextUtils.isEmpty(policyFbId)) {
            FacebookSdk.setApplicationId(policyFbId);
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        PolicyManager.getInstance().scheduleUpdatePolicy();
        Log.i("FbInit", "initFacebookSdk() policyFbId:" + policyFbId + "  initFbId:" + FacebookSdk.getApplicationId());
    }


    private void initAds() {
        AdsSdk.init(MusicApp.getInstance(), "B1");
        AdsSdk.registerEventTracker(new AdSdkEventTracker());
        AdsSdk.setExtrasProvider(new ChannelParams());
    }

    private void registerScreenStateReceiver() {
        ScreenStateReceiver screenReceiver = new ScreenStateReceiver();
        screenReceiver.register(getApplicationContext());
    }

    /**
     * Install attribution data and failures are forwarded to analytics; app-open attribution is
     * only logged.
     */
    private AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> data) {
            Log.i("AppsFlyer", "onInstallConversionDataLoaded：" + data);
            AmplitudeTracker.getInstance().trackAttribution(data);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            Log.w("AppsFlyer", "onAppOpenAttribution:" + attributionData);
        }

        @Override
        public void onInstallConversionFailure(String error) {
            Log.w("AppsFlyer", "onInstallConversionFailure:" + error);
            AmplitudeTracker.getInstance().trackAttributionError(error);
        }
    };

    private void initAppsFlyer() {
        AppsFlyerTracker.getInstance();
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);
        AppsFlyerLib.getInstance().trackEvent(this, null, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is reached by reflection so the app starts whether or not that class is
        // packaged; any failure is swallowed and startup continues.
        try {
            Class<?> clazz = Class.forName("android.support.multidex.MultiDex");
            Method install = clazz.getDeclaredMethod("install", Context.class);
            install.invoke(null, this);
        } catch (Exception e) {
        }
    }

    // AppsFlyer's lifecycle callbacks are not registered; a report event is sent instead
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        Log.v("Application", callback.getClass().getName());
        String name = callback.getClass().getName();
        // Matches on the class name prefix, so this class's own registration from onCreate reaches
        // the platform, while each com.appsflyer callback becomes one report_activity event.
        if (!TextUtils.isEmpty(name) && name.startsWith("com.appsflyer")) {
            AppsFlyerLib.getInstance().trackEvent(this, "report_activity", new HashMap<>());
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }


    /**
     * Image and object caches are cleared on every call. The window-level trim runs only when the
     * playback window is hidden and nothing is playing, so an active player keeps its rendering
     * memory.
     */
    public void releaseMemory() {
        VolleyHolder.clearImageCache();
        ImageLoaderHolder.clearImageCache();
        CacheManager2.getInstance()
                .clear();
        if (!PlaybackController.getInstance()
                .isWindowShowing() && !PlaybackController.getInstance()
                .isPlaying()) {
            forceTrimWindowMemory();
        }
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide's memory cache is cleared first; a collection is then requested again after the
        // one inside releaseMemory.
        com.bumptech.glide.Glide.get(this).clearMemory();
        releaseMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide trims according to level, but releaseMemory clears the app caches fully at every
        // level.
        com.bumptech.glide.Glide.get(this).trimMemory(level);
        releaseMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached resources are dropped so later lookups load them under the new configuration.
        ResourceHelper.getInstance()
                .clear();
    }

    /**
     * Calls the hidden WindowManagerGlobal by reflection and asks it to trim at
     * TRIM_MEMORY_COMPLETE: trimMemory from API 21, startTrimMemory on API 17 to 20. On lower
     * levels trim stays null, and the resulting exception, like any reflection failure, is caught
     * and printed.
     */
    public void forceTrimWindowMemory() {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method mGetInstance = clazz.getMethod("getInstance");
            Object oInstance = mGetInstance.invoke(null);
            Method trim = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                trim = clazz.getMethod("trimMemory", int.class);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                trim = clazz.getMethod("startTrimMemory", int.class);
            }

            trim.invoke(oInstance, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlaybackService() {
        Intent playbackIntent = new Intent(this, PlaybackService.class);
        startService(playbackIntent);
    }

    private void initCrashReporting() {
        // Captured before the replacement is installed and before Fabric.with runs, so each crash
        // first raises the crash count and is then passed to the handler that was in place at this
        // point.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                RatingHelper.getInstance().increaseCrashCount();
                defaultHandler.uncaughtException(t, e);
            }
        });
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Counts started but not yet stopped activities of this package; starts and stops pair up, so
     * it returns to 0 once all are stopped. Example: opening a second activity can briefly give 2
     * before the first one stops.
     */
    private int activeActivityCount = 0;

    public boolean hasActiveActivities() {
        return activeActivityCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null && TextUtils.equals(activity.getPackageName(), getPackageName())) {
            activeActivityCount ++;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any resume clears the left state and the stored exit time, so getExitElapsedMillis reads
        // 0 until the next Home or recent-apps press.
        exited = false;
        ConfigPreferences.getInstance().putLong2("exit_app_time", 0L);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && TextUtils.equals(activity.getPackageName(), getPackageName())) {
            activeActivityCount --;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Rating may show when ad position 15 reports state 0 and the app was left at least five minutes ago.
     */
    public boolean shouldShowRating() {
        // Both conditions must hold. Because any resume resets the exit time to 0, this can be
        // true only while no activity has resumed since the leave. Example: state 0 with 240,000
        // ms elapsed returns false.
        int state = AdManager.getInstance().canShow(15, false);
        return state == 0 && getExitElapsedMillis() >= TimeUnit.MINUTES.toMillis(5);
    }
}
