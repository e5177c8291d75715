package com.taltevel.ads.internal.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * Daily request counts per placement. A placement slot that names a placement, network and extra
 * parameters may be requested at most its maxCount times a day.
 */
public class Storage {
    private static SharedPreferences prefs;

    public static void init(Application application) {
        prefs = application.getSharedPreferences("ad_sdk_storage", Context.MODE_PRIVATE);
    }

    /**
     * Counts one request for the placement and returns whether it is within today's maxCount. A
     * maxCount of 0 or less means no limit.
     */
    public static synchronized boolean isValid(String placementName, String networkName, String extraParams, int maxCount, String sourceName) {
        String key = placementName + "|" + networkName + "|" + extraParams + "|" + sourceName;
        long day = prefs.getLong(key + "|day", 0L);
        int count = DateUtils.isToday(day) ? prefs.getInt(key + "|count", 0) : 0;
        if (maxCount > 0 && count >= maxCount) {
            return false;
        }
        prefs.edit().putLong(key + "|day", System.currentTimeMillis()).putInt(key + "|count", count + 1).apply();
        return true;
    }
}
