package com.zenralix.youtunes.track.model;

import android.content.Context;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.track.BaseTracker;

/**
 * The AppsFlyer side of tracking, created before AppsFlyer is started.
 */
public class AppsFlyerTracker extends BaseTracker {

    private static volatile AppsFlyerTracker instance;

    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerTracker.class) {
                if (instance == null) {
                    instance = new AppsFlyerTracker(MusicApp.getInstance());
                }
            }
        }
        return instance;
    }

    private AppsFlyerTracker(Context context) {
        super(context);
    }
}
