package com.taltevel.ads.internal.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.admob.AdAdapter;
import com.taltevel.ads.internal.track.AdTracker;
import com.taltevel.ads.internal.track.business.BusinessTracker;
import com.taltevel.ads.internal.util.AdLog;

/**
 * 获取其他广告源广告
 */
class AdRequest2 implements Runnable {

    /**
     * Called with either a loaded ad or an error, unless the request was cancelled.
     */
    interface Callback {
        void onRequestReady(AdRequest2 request);
    }

    private Context context;
    private AdInfo ad;
    private AdError2 error;
    private long startTime;
    private boolean started;
    private long waitDelay;
    private long ttl;
    private long getDelay;
    private int pageId;
    private boolean cacheEnabled;
    private int source;
    private Callback listener;
    private String placementId;
    private int slot;
    private boolean fromCache;

    AdAdapter adapter;
    Bundle extras = new Bundle();

    /**
     * Only Builder creates requests. A listener must be set through Builder before any result
     * arrives, or notifying throws.
     */
    private AdRequest2(Context context, int pageId, int source, long getDelay, long waitDelay, long ttl) {
        AdLog.debug("ad_sdk", "adRequest. source:" + source + " pageId:" + pageId + " getDelay:" + getDelay + " waitDelay:" + waitDelay + " ttl:" + ttl);
        this.pageId = pageId;
        this.context = context;
        this.waitDelay = waitDelay;
        this.getDelay = getDelay;
        this.source = source;
        this.ttl = ttl;
    }

    @Override
    public void run() {
        AdLog.debug("ad_sdk", "get triggered. source:" + source + " pageId:" + pageId + " getDelay:" + getDelay + " waitDelay:" + waitDelay);
        // started makes a second run() do nothing, so each request loads at most once.
        if (!started) {
            started = true;
            startTime = SystemClock.elapsedRealtime();
            // A cache hit skips the adapter and notifies at once, on the thread that called run().
            if (!loadFromCache()) {
                if (adapter != null) {
                    adapter.load(context, extras, adapterCallback, adListener);
                } else {
                    // A missing adapter is reported as error 30000 through the same path as an
                    // adapter failure.
                    adapterCallback.onAdError(extras, new AdError2("null adapter", 30000));
                }
            }
        }
    }

    boolean hasResult() {
        return ad != null || error != null;
    }

    /**
     * Cancelling only suppresses the callback. A pending load still completes, caches and tracks.
     */
    private boolean cancelled = false;

    void cancel() {
        cancelled = true;
    }

    AdInfo getAd() {
        return ad;
    }

    AdError2 getError() {
        return error;
    }

    long getStartTime() {
        return startTime;
    }

    boolean isStarted() {
        return started;
    }

    long getWaitDelay() {
        return waitDelay;
    }

    long getGetDelay() {
        return getDelay;
    }

    boolean isFromCache() {
        return fromCache;
    }

    AdAdapter.AdLoadListener<AdInfo> adapterCallback = new AdAdapter.AdLoadListener<AdInfo>() {

        @Override
        public void onAdLoaded(Bundle extras, AdInfo data) {
            AdLog.debug("ad_sdk", "request onResponse. source:" + source + " pageId:" + pageId + " ad:" + (TextUtils.isEmpty(data.getTitle()) ? "null" : data.getTitle()));
            AdRequest2.this.onAdLoaded(data);
        }

        @Override
        public void onAdError(Bundle extras, AdError2 exception) {
            AdLog.debug("ad_sdk", "request onError. source:" + source + " pageId:" + pageId + " exception:" + exception.getMessage());
            AdRequest2.this.onAdError(exception);
        }
    };

    /**
     * Rebuilds the adapter's ad with this request's TTL, page id as type, placement, slot as
     * priority, and source. AdCache.remove finds ads by type, and get matches on placement and
     * source. timeout is the milliseconds since run(). For example, startTime 1000 and a load at
     * 1350 give 350.
     */
    void onAdLoaded(AdInfo data) {
        long timeout = SystemClock.elapsedRealtime() - startTime;
        ad = new AdInfo.Builder(data)
                .setCacheTtl(ttl)
                .setType(pageId)
                .setPlacementId(placementId)
                .setPriority(slot)
                .setSource(source).setTimeout(timeout).build();
        // The ad is cached before the listener is notified, so it is already in AdCache when
        // onRequestReady runs.
        cacheAd(ad);
        trackLoad(ad, timeout);
        notifyLoaded();
    }

    void onAdError(AdError2 error) {
        this.error = error;
        trackError(error);
        notifyFailed();
    }

    AdAdapter.AdClickListener<AdInfo> adListener = new AdAdapter.AdClickListener<AdInfo>() {
        @Override
        public void onImpression(AdInfo info) {
            // Impressions and clicks are credited to the rebuilt ad, not to info. Events that
            // arrive before the load finishes are dropped.
            if (ad != null) {
                ad.trackImpression();
            }
        }

        @Override
        public void onClick(AdInfo info) {
            if (ad != null) {
                ad.trackClick();
            }
        }
    };

    void trackLoad(AdInfo ad, long timeout) {
        AdTracker.trackLoad(timeout, ad);
    }

    void trackError(AdError2 error) {
        // Each tracker reads the clock separately, so the two elapsed values can differ slightly.
        AdTracker.trackError(source, error.errorCode, error.getMessage(), pageId, SystemClock.elapsedRealtime() - startTime, placementId);
        BusinessTracker.trackError(pageId, source, placementId, error.errorCode, SystemClock.elapsedRealtime() - startTime);
    }

    void notifyLoaded() {
        if (!cancelled) {
            listener.onRequestReady(this);
        }
    }

    void notifyFailed() {
        if (!cancelled) {
            listener.onRequestReady(this);
        }
    }

    /**
     * A cache hit sets fromCache, sends no load tracking, and leaves startTime at the time of
     * run().
     */
    boolean loadFromCache() {
        if (cacheEnabled) {
            AdInfo cached = AdCache.getInstance().get(pageId, placementId, source);
            if (cached != null) {
                AdLog.info("ad_sdk", "Loaded from cache. source:" + source + " pageId:" + pageId + " placementId:" + placementId);
                ad = cached;
                fromCache = true;
                notifyLoaded();
                return true;
            }
        }
        return false;
    }

    /**
     * Only fresh loads are put in the cache. A cache hit is never put back.
     */
    void cacheAd(AdInfo info) {
        if (cacheEnabled) {
            AdLog.info("ad_sdk", "Cache Ad. source:" + source + " pageId:" + pageId + " placementId:" + placementId);
            AdCache.getInstance().put(pageId, info);
        }
    }

    static class Builder {
        private AdRequest2 request;

        Builder(Context context, int pageId, int source, long getDelay, long waitDelay, long ttl) {
            request = new AdRequest2(context, pageId, source, getDelay, waitDelay, ttl);
        }

        Builder setAdapter(AdAdapter adapter) {
            request.adapter = adapter;
            return this;
        }

        Builder setExtras(Bundle extras) {
            // Extras are merged into the request's existing bundle. A null bundle is ignored.
            if (extras != null)
                request.extras.putAll(extras);
            return this;
        }

        Builder setPlacementId(String placementId) {
            request.placementId = placementId;
            return this;
        }

        Builder setCacheEnabled(boolean enabled) {
            request.cacheEnabled = enabled;
            return this;
        }

        Builder setListener(Callback listener) {
            request.listener = listener;
            return this;
        }

        Builder setSlot(int slot) {
            request.slot = slot;
            return this;
        }

        AdRequest2 build() {
            return request;
        }
    }

}
