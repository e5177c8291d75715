package com.taltevel.ads.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.taltevel.ads.AdsSdk;

/**
 * The SDK's logger. It writes only while the host app is debuggable, see {@link #init()}.
 */
public class AdLog {
    private static boolean enabled = false;

    /**
     * Reads the debuggable flag of the app AdsSdk was started with.
     */
    public static void init() {
        Context context = AdsSdk.getAppContext();
        enabled = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
