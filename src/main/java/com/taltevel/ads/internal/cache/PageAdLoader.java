/*
 * Loads ads for one page placement by turning each slot of its policy into an ad request, running
 * those requests on the shared ad loader thread, and blocking the caller until a RequestScheduler
 * reports enough ads, every slot settled, or its time limit passed. loadAds drives the sequence:
 * validate and fetch slots, create the scheduler, build requests with the scheduler as their
 * listener, give the scheduler the same list, post the requests, wait, then collect. Collected ads
 * are copied with page-level policy values, and the outcome or the errors are reported to the
 * trackers with the time elapsed since loadAds began.
 */
package com.taltevel.ads.internal.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltevel.ads.AdError2;
import com.taltevel.ads.AdRegistry;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.admob.AdAdapter;
import com.taltevel.ads.internal.admob.AdExtraKeys;
import com.taltevel.ads.internal.admob.AdLoaderFactory;
import com.taltevel.ads.internal.admob.AdMobBannerLoader;
import com.taltevel.ads.internal.admob.AdMobInterstitialLoader;
import com.taltevel.ads.internal.admob.AdMobNativeExpressLoader;
import com.taltevel.ads.internal.admob.AdMobNativeLoader;
import com.taltevel.ads.internal.admob.AdMobRewardedVideoLoader;
import com.taltevel.ads.internal.admob.AppInstallLoader;
import com.taltevel.ads.internal.admob.FacebookNativeLoader;
import com.taltevel.ads.internal.storage.Storage;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.AppInfo;
import com.taltevel.ads.internal.model.PlacementPolicy;
import com.taltevel.ads.internal.policy.PolicyManager;
import com.taltevel.ads.internal.track.AdTracker;
import com.taltevel.ads.internal.track.business.BusinessTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PageAdLoader {
    private PlacementPolicy policy;
    private Context context;
    private int placementType;
    /**
     * Built on the shared ad_loader looper, so requests and scheduler checks from every
     * PageAdLoader run one at a time on that single thread; the first construction also starts the
     * thread.
     */
    Handler handler = new Handler(AdLoaderThread.getInstance().getLooper());

    public PageAdLoader(Context context, int placementType, PlacementPolicy placementPolicy) {
        this.policy = placementPolicy;
        this.context = context;
        this.placementType = placementType;
    }

    /**
     * Blocks the calling thread in scheduler.await for up to 20 seconds, so it must not run on the
     * ad loader thread, whose queue carries the requests and checks it is waiting for. Returns at
     * most expectedCount ads; any AdError2 from validation or from an empty result is logged,
     * reported and rethrown.
     */
    public List<AdInfo> loadAds(final int expectedCount, int expectedWidth, int expectedHeight) throws AdError2 {
        final List<AdError2> errorList = new ArrayList<>();
        long startTime = SystemClock.elapsedRealtime();
        AdLog.log("ad_sdk", "loadAds." + "pageId:" + (policy != null ? policy.getPageId() : 0) + " expectedWidth:" + expectedWidth + " expectedHeight:" + expectedHeight + " expectedCount:" + expectedCount);
        try {
            List<PlacementPolicy.PlacementSlot> slots = fetchSlots(expectedCount);
            RequestScheduler scheduler = newDelayChecker(handler, startTime, expectedCount);
            List<AdRequest2> requests = createRequests(slots, expectedWidth, expectedHeight, scheduler);
            scheduler.addRequests(requests);
            scheduleRequests(requests);
            scheduler.await();
            return collectAds(requests, expectedCount, errorList, startTime);
        } catch (AdError2 err) {
            // On "no fill", errorList already holds the request errors added by collectAds, and
            // the thrown error is appended so the report carries all of them.
            AdLog.log("ad_sdk", err.getMessage());
            logLoadException(err, startTime);
            errorList.add(err);
            logLoadExceptions(errorList, startTime);
            throw err;
        }
    }

    /**
     * Walks requests in slot order and takes ads until expectedCount is reached; an error is kept
     * only from a request whose ad was not taken. loadFromCache stays true only if every taken ad
     * came from cache. For example, with expectedCount 2 and results [cached ad, error, fresh ad,
     * ad], the first and third ads are returned, the error is kept, the last ad is dropped and
     * loadFromCache is false.
     */
    List<AdInfo> collectAds(List<AdRequest2> requests, int expectedCount, List<AdError2> errorList, long startTime) throws AdError2 {
        List<AdInfo> adInfoList = new ArrayList<>();
        boolean loadFromCache = true;
        for (AdRequest2 req : requests) {
            if (adInfoList.size() < expectedCount && req.getAd() != null) {
                loadFromCache &= req.isFromCache();
                adInfoList.add(convertAd(req.getAd(), policy));
            } else if (req.getError() != null) {
                errorList.add(req.getError());
            }
        }
        if (adInfoList.size() <= 0) {
            throw new AdError2("no fill");
        }
        logLoadResult(adInfoList, startTime, loadFromCache);
        return adInfoList;
    }

    /**
     * Copies the ad through its builder and overwrites five properties with the page policy's
     * values, so every ad from one load carries the same page-level settings whichever slot
     * produced it.
     */
    AdInfo convertAd(AdInfo ad, PlacementPolicy placementPolicy) {
        return new AdInfo.Builder(ad)
                .setSkippable(placementPolicy.isShowWhileLoading())
                .setFullScreen(placementPolicy.isLoadOnStart())
                .setDismissible(placementPolicy.isPreload())
                .setDuration(placementPolicy.getTimeoutMillis())
                .setDelay(placementPolicy.getDelayMillis()).build();
    }


    /**
     * Checks, in this order, a positive count, network access, a present and enabled policy, and a
     * non-empty slot list, throwing code 30000, 10000 or 20000 at the first failure. The list
     * returned is the policy's own, so later changes to its slots alter the policy.
     */
    List<PlacementPolicy.PlacementSlot> fetchSlots(int expectedCount) throws AdError2 {
        if (expectedCount <= 0) {
            AdLog.log("ad_sdk", "expectedCount is 0.");
            throw new AdError2("expectedCount is 0.", 30000);
        }
        if (!AppInfo.isNetworkAvailable(context)) {
            AdLog.log("ad_sdk", "ERROR_CODE_NETWORK_MESSAGE");
            throw new AdError2("network err", 10000);
        }
        if (policy == null) {
            AdLog.log("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdError2("placement policy null", 20000);
        }
        if (!policy.isEnabled()) {
            AdLog.log("ad_sdk", "ERROR_CODE_POLICY_DISABLE_MESSAGE");
            throw new AdError2("placement policy disable", 20000);
        }
        List<PlacementPolicy.PlacementSlot> slots = policy.getSlots();
        if (slots == null || slots.isEmpty()) {
            AdLog.log("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdError2("placement policy null", 20000);
        }
        return slots;
    }

    void scheduleRequests(List<AdRequest2> requests) {
        for (AdRequest2 request : requests) {
            this.handler.postDelayed(request, request.getGetDelay());
        }
    }

    /**
     * Each slot gets sortOrder equal to the slot count and weight equal to its index, which
     * createRequest passes on as the request's slot; with three slots all get sortOrder 3 and
     * weights 0, 1 and 2. Slots whose request is null are dropped, so list positions may differ
     * from weights.
     */
    List<AdRequest2> createRequests(List<PlacementPolicy.PlacementSlot> slots, int expectedWidth, int expectedHeight, AdRequest2.Callback callback) throws AdError2 {
        List<AdRequest2> requests = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            PlacementPolicy.PlacementSlot slot = slots.get(i);
            slot.setSortOrder(slots.size());
            slot.setWeight(i);
            AdRequest2 request = createRequest(policy, slot, expectedWidth, expectedHeight, callback);
            if (request != null) {
                requests.add(request);
            }
        }
        return requests;
    }

    /**
     * Builds a request from slot timing and the per-type item limit, then picks an adapter by
     * adType; types without a case go through AdRegistry, and a null factory or loader skips the
     * slot. Among the listed types only type 10 puts the clamped size into its extras.
     */
    AdRequest2 createRequest(PlacementPolicy policy, PlacementPolicy.PlacementSlot slot, int expectedWidth, int expectedHeight, AdRequest2.Callback callback) throws AdError2 {
        Bundle extras = new Bundle();
        AdRequest2.Builder req = new AdRequest2.Builder(this.context, policy.getPageId(), slot.getAdType(), slot.getDelayMillis(), slot.getTimeoutMillis(), PolicyManager.getInstance(context).getItemLimit(slot.getAdType()));
        req.setSlot(slot.getWeight());
        int width = clampSize(expectedWidth, slot.getMinWidth(), slot.getMaxWidth());
        int height = clampSize(expectedHeight, slot.getMinHeight(), slot.getMaxHeight());
        int adType = slot.getAdType();
        switch (adType) {
            case 3:
                extras.putString(FacebookNativeLoader.PLACEMENT_ID_KEY, slot.getUnitId());
                // Type 3 is skipped only when placement, network and extra parameters are all
                // non-empty and Storage.isValid rejects them; if any of the three is empty, no
                // check is made.
                if (!TextUtils.isEmpty(slot.getPlacementName()) && !TextUtils.isEmpty(slot.getNetworkName()) && !TextUtils.isEmpty(slot.getExtraParams()) && !Storage.isValid(slot.getPlacementName(), slot.getNetworkName(), slot.getExtraParams(), slot.getMaxCount(), slot.getSourceName())) {
                    return null;
                }
                req.setAdapter(new FacebookNativeLoader(slot.isEnabled()));
                break;
            case 4:
                extras.putString(AdExtraKeys.UNIT_ID_KEY, slot.getUnitId());
                req.setAdapter(new AdMobNativeLoader(context, PolicyManager.getInstance(context).getPolicyId(), slot.isEnabled()));
                break;
            case 7:
                req.setAdapter(new AppInstallLoader());
                break;
            case 10:
                extras.putString(AdExtraKeys.UNIT_ID_KEY, slot.getUnitId());
                extras.putInt(AdExtraKeys.EXPECTED_WIDTH_KEY, width);
                extras.putInt(AdExtraKeys.EXPECTED_HEIGHT_KEY, height);
                req.setAdapter(new AdMobNativeExpressLoader(this.context, PolicyManager.getInstance(context).getPolicyId()));
                break;
            case 11:
                extras.putString(AdExtraKeys.UNIT_ID_KEY, slot.getUnitId());
                req.setAdapter(new AdMobInterstitialLoader(this.context, PolicyManager.getInstance(context).getPolicyId()));
                break;
            case 12:
                extras.putString(AdExtraKeys.UNIT_ID_KEY, slot.getUnitId());
                req.setAdapter(new AdMobBannerLoader(this.context, PolicyManager.getInstance(context).getPolicyId()));
                break;
            case 14:
                extras.putString(AdExtraKeys.UNIT_ID_KEY, slot.getUnitId());
                req.setAdapter(new AdMobRewardedVideoLoader(this.context, PolicyManager.getInstance(context).getPolicyId()));
                break;
            default: {
                AdLoaderFactory factory = AdRegistry.instance.getNativeAd(adType);
                if (factory == null) {
                    return null;
                }
                AdAdapter adLoader = factory.createLoader(slot);
                if (adLoader == null) {
                    return null;
                }
                req.setAdapter(adLoader);
                Bundle ext = factory.getParams(slot);
                if (ext != null) {
                    extras.putAll(ext);
                }
                break;
            }
        }
        req.setCacheEnabled(true);
        req.setPlacementId(slot.getUnitId());
        req.setExtras(extras);
        req.setListener(callback);
        return req.build();
    }

    RequestScheduler newDelayChecker(Handler handler, long startTime, int expectedCount) {
        return new RequestScheduler(handler, startTime, expectedCount);
    }


    /**
     * Sends at most four non-null error messages as a JSON array string, stopping once the array
     * grows past three; a page id of 0 is reported when policy is null.
     */
    void logLoadExceptions(List<AdError2> errorList, long startTime) {
        JSONArray uBuilder = new JSONArray();
        for (AdError2 err : errorList) {
            if (err != null) {
                uBuilder.put(err.getMessage());
            }
            if (uBuilder.length() > 3) {
                break;
            }
        }
        long ut = SystemClock.elapsedRealtime() - startTime;
        AdLog.log("ad_sdk", "logLoadExceptions. loadTime:" + ut);
        AdTracker.trackLoadExceptions(placementType, ut, policy != null ? policy.getPageId() : 0, uBuilder.toString());
    }

    /**
     * Only reached after fetchSlots has confirmed a non-null policy, so pageId is read without a
     * check.
     */
    void logLoadResult(List<AdInfo> adInfoList, long startTime, boolean loadFromCache) {
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        AdLog.log("ad_sdk", "logLoadResult." + " pageId" + policy.getPageId() + " loadTime:" + loadTime + " count:" + adInfoList.size() + " loadFromCache:" + loadFromCache);
        AdTracker.trackLoadResult(adInfoList, placementType, policy.getPageId(), loadTime, loadFromCache);
    }

    /**
     * Codes other than those two, such as 30000 from fetchSlots, go to BusinessTracker with
     * elapsed time and message; AdTracker reporting in logLoadExceptions happens in every case.
     */
    void logLoadException(AdError2 err, long startTime) {
        // policy (20000) and network (10000) errors are not reported
        if (err.errorCode != 20000 && err.errorCode != 10000) {
            long ut = SystemClock.elapsedRealtime() - startTime;
            String er = err.getMessage();
            BusinessTracker.trackLoadException(policy != null ? policy.getPageId() : 0, ut, er);
        }
    }

    /**
     * Bounds size to the range min to max, testing min first: with min 300 and max 728, 320 stays
     * 320 and 200 becomes 300. With a slot's unset limits of -1, any size of 0 or more becomes -1.
     */
    int clampSize(int size, int min, int max) {
        return size < min ? min : (size > max ? max : size);
    }
}
