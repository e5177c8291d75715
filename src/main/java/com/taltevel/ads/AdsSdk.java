/*
 * Static entry point that stores the application context and channel, then wires the SDK's
 * singletons in order during init. Initialization submits a background version check that
 * invalidates the ad policy when the app's version code grows, registers a policy listener that
 * refreshes extra keys on each update, hands the application context to the network loader, image
 * loader and storage, installs the default ad view factory, and registers download and
 * user-present receivers. Other classes read the context, channel and extras provider through the
 * static getters.
 */
package com.taltevel.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.internal.admob.AdExtraKeys;
import com.taltevel.ads.internal.storage.Storage;
import com.taltevel.ads.internal.clicks.LockScreenDeferral;
import com.taltevel.ads.internal.util.AppInfo;
import com.taltevel.ads.internal.util.AppInfo2;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.Prefs;
import com.taltevel.ads.internal.util.ThreadPools;
import com.taltevel.ads.internal.model.AdPolicy;
import com.taltevel.ads.internal.net.ImageLoaderHolder;
import com.taltevel.ads.internal.net.VolleyHolder;
import com.taltevel.ads.internal.policy.PolicyManager;
import com.taltevel.ads.internal.preload.DownloadObserver;
import com.taltevel.ads.internal.track.Tracker;
import com.taltevel.ads.internal.ui.AdView2;
import com.taltevel.ads.internal.ui.DefaultAdView;
import com.taltevel.ads.internal.ui.ReferrerResolver;
import com.taltevel.ads.internal.ui.ViewFactory;

/**
 * Main entry for the Ad SDK.
 */
public class AdsSdk {
    /**
     * Optional source of extra JSON data; it stays null until setExtrasProvider is called.
     */
    private static AdPayload extrasProvider;
    // 主目的就是拿到一个Context上下文。所以这个慎用。
    private static Context appContext;

    // 渠道号
    private static String channel = "B0";

    public static void init(Application application, String chn) {
        // Assigned first because the upgrade task and the policy listener set up below both read
        // appContext.
        appContext = application.getApplicationContext();
        // A null or empty channel keeps the default B0.
        if (!TextUtils.isEmpty(chn)) {
            channel = chn;
        }

        AdLog.init();
        // 触发更新。
        checkVersionUpgrade();
        initAdSourceListener();
        // 下面的这几个都是引用到 appContext.
        VolleyHolder.setContext(appContext);
        ImageLoaderHolder.setContext(appContext);
        initStorage(application);
        // 获得参数对应的具体信息。
        AppInfo.init(appContext);

        // 设置广告视图的创建工厂。
        ReferrerResolver.getInstance(appContext).setViewFactory(new ViewFactory() {
            @Override
            public AdView2 create(Context context, String type) {
                return new DefaultAdView(context, type);
            }
        });

        // 下载完成的通知。进行广告的状态更新。
        DownloadObserver.register(application);
        // 注册解锁屏的相关广播。
        LockScreenDeferral.registerUserPresentReceiver();
    }

    public static Context getAppContext() {
        // Null until init has run.
        return appContext;
    }

    /**
     * 注册事件监听器
     * @param tracker 事件监听器封装
     */
    public static void registerEventTracker(EventTracker tracker) {
        Tracker.getInstance().addTracker(tracker);
    }

    public static String getChannel() {
        return channel;
    }

    public static void setExtrasProvider(AdPayload extrasProvider) {
        AdsSdk.extrasProvider = extrasProvider;
    }

    public static AdPayload getExtrasProvider() {
        return extrasProvider;
    }

    private static void initStorage(Application application) {
        Storage.init(application);
    }

    /**
     * 检查版本升级的情况。只有当版本变化了 才需要触发更新
     */
    private static void checkVersionUpgrade() {
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 版本变化 触发刷新逻辑。
                int lastVersion = Prefs.getInstance(appContext).getInt("versionCode", 0);
                int curVersion = AppInfo.getVersionCode(appContext);
                if (lastVersion < curVersion) {
                    PolicyManager.getInstance(appContext).invalidatePolicy();
                    Prefs.getInstance(appContext).putInt("versionCode", curVersion);
                }
                // Runs on every init, whether or not the version changed.
                AppInfo2.getInstance().refresh();
            }
        });
    }

    private static void initAdSourceListener() {
        PolicyManager.getInstance(appContext).addListener(new PolicyManager.PolicyListener() {
            @Override
            public void onUpdated(AdPolicy policy) {
                // Each policy update recomputes the extra keys from the current policy id;
                // invalidation is left empty.
                AdExtraKeys.update(appContext, PolicyManager.getInstance(appContext).getPolicyId());
            }

            @Override
            public void onInvalidated() {

            }
        });
    }
}
