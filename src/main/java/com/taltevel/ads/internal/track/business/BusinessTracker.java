package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.track.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Events about the ad business (expired ads, failed requests), sent through {@link Tracker}.
 */
public class BusinessTracker {

    public static void trackExpired(AdInfo ad) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(ad.getType()));
        params.put("source", String.valueOf(ad.getSource()));
        params.put("placementId", String.valueOf(ad.getPlacementId()));
        Tracker.getInstance().trackEvent("ad_expired", params);
    }

    public static void trackError(int pageId, int source, String placementId, int errorCode, long loadTime) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("source", String.valueOf(source));
        params.put("placementId", String.valueOf(placementId));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("loadTime", String.valueOf(loadTime));
        Tracker.getInstance().trackEvent("ad_request_fail", params);
    }

    public static void trackLoadException(int pageId, long loadTime, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("loadTime", String.valueOf(loadTime));
        params.put("message", String.valueOf(message));
        Tracker.getInstance().trackEvent("ad_page_fail", params);
    }
}
