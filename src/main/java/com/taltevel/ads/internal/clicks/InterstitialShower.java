package com.taltevel.ads.internal.clicks;

import com.google.android.gms.ads.InterstitialAd;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.cache.AdCache;

public class InterstitialShower {

    /**
     * Returns true only when a loaded source-11 interstitial was shown. The ad is then removed
     * from the cache so it is not shown again.
     */
    public static boolean showInterstitial(AdInfo adInfo) {
        if (adInfo != null && adInfo.getSource() == 11) {
            Object obj = adInfo.getNativeAd();
            if (obj != null && obj instanceof InterstitialAd) {
                InterstitialAd interstitialAd = (InterstitialAd) obj;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    AdCache.getInstance().remove(adInfo);
                    return true;
                }
            }
        }
        return false;
    }
}
