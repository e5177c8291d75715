package com.taltevel.ads.internal.preload;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taltevel.ads.internal.track.Tracker;
import com.taltevel.ads.internal.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches for newly installed apps, the end of an app-install ad's download, and reports each
 * install as an "ad_app_installed" event.
 */
public class DownloadObserver extends BroadcastReceiver {
    private static DownloadObserver receiver;

    public static synchronized void register(Application application) {
        if (receiver == null) {
            receiver = new DownloadObserver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            application.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        AdLog.log("ad_sdk", "app installed: " + packageName);
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        Tracker.getInstance().trackEvent("ad_app_installed", params);
    }
}
