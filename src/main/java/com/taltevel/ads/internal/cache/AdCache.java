package com.taltevel.ads.internal.cache;

import android.text.TextUtils;

import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.track.business.BusinessTracker;
import com.taltevel.ads.internal.util.AdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A lazily created singleton that holds ads per page id, each list in ascending priority. Every
 * access synchronizes on the instance.
 */
public class AdCache {

    private static volatile AdCache instance;

    /**
     * removeEldestEntry only defers to the default, which returns false, so pages are never
     * evicted.
     */
    private Map<Integer, List<AdInfo>> adsByPage = new LinkedHashMap<Integer, List<AdInfo>>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, List<AdInfo>> eldest) {
            return super.removeEldestEntry(eldest);
        }
    };

    private AdCache() {
    }

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public void put(int pageId, AdInfo adInfo) {
        synchronized (this) {
            List<AdInfo> list = adsByPage.get(pageId);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(adInfo);
            // Sorting after every add keeps the lowest priority value first. For example, priority
            // 1 sorts ahead of priority 3, and get() returns it first.
            Collections.sort(list, new Comparator<AdInfo>() {
                @Override
                public int compare(AdInfo a, AdInfo b) {
                    return a.getPriority() - b.getPriority();
                }
            });
            AdLog.debug("ad_sdk", "put ad to Cache:" + adInfo.getType() + " " + adInfo.getPlacementId() + " " + adInfo.getSource());
            adsByPage.put(pageId, list);
        }

    }

    public void remove(AdInfo adInfo) {
        synchronized (this) {
            // Looks up the list by getType(), so removal works only when the type equals the page
            // id passed to put. AdRequest2 sets the type to the page id before caching.
            if (adsByPage.containsKey(adInfo.getType())) {
                List<AdInfo> list = adsByPage.get(adInfo.getType());
                if (list != null) {
                    AdLog.debug("ad_sdk", "remove ad from Cache:" + adInfo.getType() + " " + adInfo.getPlacementId() + " " + adInfo.getSource());
                    list.remove(adInfo);
                }
            }
        }
    }

    /**
     * Returns the first unexpired ad, in priority order, that matches source and placementId, and
     * leaves it in the cache, so repeated calls can return the same ad. Expired ads passed on the
     * way are purged. Returns null when nothing matches.
     */
    public AdInfo get(int pageId, String placementId, int source) {
        synchronized (this) {
            List<AdInfo> list = adsByPage.get(pageId);
            if (list != null) {
                Iterator<AdInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AdInfo adInfo = pollValid(iterator);
                    if (adInfo != null && adInfo.getSource() == source
                            && TextUtils.equals(placementId, adInfo.getPlacementId())) {
                        AdLog.debug("ad_sdk", "get ad from Cache:" + adInfo.getType() + " " + adInfo.getPlacementId() + " " + adInfo.getSource());
                        return adInfo;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Purges every expired ad of the page and returns a new list of the rest. An unknown page
     * gives an empty list.
     */
    public List<AdInfo> getValidAds(int pageId) {
        synchronized (this) {
            List<AdInfo> list = adsByPage.get(pageId);
            List<AdInfo> valid = new ArrayList<AdInfo>();
            if (list != null) {
                Iterator<AdInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    pollValid(iterator);
                }
                valid.addAll(list);
            }
            return valid;
        }

    }

    private void reportExpired(AdInfo adInfo) {
        BusinessTracker.trackExpired(adInfo);
    }

    /**
     * An expired ad is reported, removed through the iterator so the loop does not fail, and then
     * destroyed. Returns null for it.
     */
    private AdInfo pollValid(Iterator<AdInfo> iterator) {
        AdInfo adInfo = iterator.next();
        if (adInfo.isExpired()) {
            reportExpired(adInfo);
            iterator.remove();
            adInfo.destroy2();
            return null;
        }
        return adInfo;
    }
}
