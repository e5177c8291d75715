package com.zenralix.youtunes.ad;

import com.taltevel.ads.EventTracker;
import com.zenralix.youtunes.track.EventLogger;

import java.util.Map;

/**
 * Passes the ad SDK's events on to the app's analytics unchanged.
 */
public class AdSdkEventTracker implements EventTracker {

    @Override
    public void trackEvent(String event, Map<String, String> params) {
        EventLogger.sendEvent(event, params);
    }

    @Override
    @Deprecated
    public void trackEventLegacy(String event, Map<String, String> params) {
        trackEvent(event, params);
    }
}
