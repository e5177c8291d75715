/*
 * Receiver for one slot's ad results; onAdsLoaded may be handed null when a load returned no ads.
 */
package com.zenralix.youtunes.ad.manager;

import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;

import java.util.List;

public interface AdListener2 {
    void onError(AdError2 error);

    void onAdsLoaded(List<AdInfo> ads);

    void onAdLoaded(AdInfo ad);
}
