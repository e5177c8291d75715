/*
 * Requests ads for one slot id through AdRequest2, either by reading the cache synchronously or by
 * fetching asynchronously with itself as the load listener. Results and errors go to AdManager
 * tagged with the slot type, and notifyOnLoad decides whether AdManager passes them on to
 * listeners.
 */
package com.zenralix.youtunes.ad.manager;

import com.zenralix.youtunes.MusicApp;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.AdLoadListener;
import com.taltevel.ads.AdRequest2;
import com.taltevel.ads.formats.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdLoader2 implements AdLoadListener {
    private boolean notifyOnLoad;
    private int slot;
    private int slotId;

    /**
     * Defaults notifyOnLoad to true, so listeners hear about the result.
     */
    public AdLoader2(int slot, int slotId) {
        this(slot, slotId, true);
    }

    public AdLoader2(int slot, int slotId, boolean notifyOnLoad) {
        this.slot = slot;
        this.slotId = slotId;
        this.notifyOnLoad = notifyOnLoad;
    }

    /**
     * Returns null when the cache holds no ads. Otherwise it returns only the non-expired ones,
     * which is an empty list if all of them have expired.
     */
    public ArrayList<AdInfo> getAvailableAds() {
        ArrayList<AdInfo> list = null;
        AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(), slotId)
                .build();
        List<AdInfo> ads = request.requestCachedAds();
        if (ads != null && ads.size() > 0) {
            list = new ArrayList<AdInfo>(ads.size());
            for (int i = 0; i < ads.size(); i++) {
                if (!ads.get(i).isExpired()) {
                    list.add(ads.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Returns at once; the result arrives later through onAdLoaded or onAdError on this instance.
     */
    public void fetch(int count) {
        AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(), slotId)
                .setLoadListener(this).setAdCount(count).build();
        request.requestAdsAsync();
    }

    @Override
    public void onAdError(AdError2 error) {
        AdManager.getInstance().notifyError(slot, slotId, error, notifyOnLoad);
    }

    @Override
    public void onAdLoaded(List<AdInfo> ads) {
        AdManager.getInstance().notifyAdsLoaded(slot, slotId, ads, notifyOnLoad);
    }
}
