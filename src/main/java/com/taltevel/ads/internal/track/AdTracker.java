package com.taltevel.ads.internal.track;

import com.taltevel.ads.formats.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad load and interaction events, sent through {@link Tracker}.
 */
public class AdTracker {

    static Map<String, String> params(AdInfo ad) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(ad.getType()));
        params.put("source", String.valueOf(ad.getSource()));
        params.put("placementId", String.valueOf(ad.getPlacementId()));
        return params;
    }

    public static void trackLoad(long timeout, AdInfo ad) {
        Map<String, String> params = params(ad);
        params.put("loadTime", String.valueOf(timeout));
        Tracker.getInstance().trackEvent("ad_load", params);
    }

    public static void trackError(int source, int errorCode, String message, int pageId, long loadTime, String placementId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("source", String.valueOf(source));
        params.put("placementId", String.valueOf(placementId));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("message", String.valueOf(message));
        params.put("loadTime", String.valueOf(loadTime));
        Tracker.getInstance().trackEvent("ad_load_error", params);
    }

    public static void trackLoadExceptions(int version, long loadTime, int pageId, String errors) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("policyVersion", String.valueOf(version));
        params.put("loadTime", String.valueOf(loadTime));
        params.put("errors", errors);
        Tracker.getInstance().trackEvent("ad_page_load_error", params);
    }

    public static void trackLoadResult(List<AdInfo> ads, int version, int pageId, long loadTime, boolean fromCache) {
        StringBuilder sources = new StringBuilder();
        for (AdInfo ad : ads) {
            if (sources.length() > 0) {
                sources.append(',');
            }
            sources.append(ad.getSource());
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("policyVersion", String.valueOf(version));
        params.put("loadTime", String.valueOf(loadTime));
        params.put("count", String.valueOf(ads.size()));
        params.put("sources", sources.toString());
        params.put("fromCache", String.valueOf(fromCache));
        Tracker.getInstance().trackEvent("ad_page_load", params);
    }

    public static void trackImpression(AdInfo ad) {
        Tracker.getInstance().trackEvent("ad_impression", params(ad));
    }

    public static void trackClick(AdInfo ad) {
        Tracker.getInstance().trackEvent("ad_click", params(ad));
    }
}
