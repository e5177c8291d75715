/*
 * Loads an AdMob interstitial for the unit id held in the request Bundle and reports the outcome
 * through the caller's load listener. The id check runs on the calling thread. A task posted to
 * the main looper of the given Context then sets the unit id, attaches an AdListener and sends the
 * request. Load results go to the load listener with the same Bundle. Open and leave-application
 * events go to the click listener as impression and click, carrying the AdInfo built on load.
 */
package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.util.AdLog;

public class AdMobInterstitialLoader implements AdAdapter<AdInfo> {

    public AdMobInterstitialLoader(Context context, String str) {
        // The constructor only forwards its context and string to AdExtraKeys.init and keeps no
        // state of its own.
        AdExtraKeys.init(context, str);
    }

    @Override
    public void load(Context context, Bundle bundle, AdAdapter.AdLoadListener<AdInfo> adLoadListener, final AdAdapter.AdClickListener<AdInfo> adClickListener) {
        Context ctx = context;
        Handler handler = new Handler(ctx.getMainLooper());
        final String placementId = bundle.getString(AdExtraKeys.UNIT_ID_KEY);
        final InterstitialAd interstitialAd = new InterstitialAd(ctx);
        if (TextUtils.isEmpty(placementId)) {
            // An empty or missing id is reported synchronously with code 30000, before anything is
            // posted.
            adLoadListener.onAdError(bundle, new AdError2("no admob placement id", 30000));
            return;
        }
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        Runnable loadTask = new Runnable() {

            @Override
            public void run() {
                try {
                    interstitialAd.setAdUnitId(placementId);
                    // Skip when a request is already running or an ad is ready
                    if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
                        return;
                    }
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.setAdListener(new AdListener() {
                        // Stays null until onAdLoaded builds it, so an opened or left-application
                        // event before that passes null to the click listener.
                        private AdInfo adInfo;

                        @Override
                        public void onAdClosed() {
                            AdLog.d("ad_sdk", "InterstitialAd::onAdClosed.");
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            AdLog.d("ad_sdk", "InterstitialAd::onAdFailedToLoad" + i);
                            loadListener.onAdError(params, new AdError2("admob ad error  errorCode : " + i, 30000));
                        }

                        @Override
                        public void onAdLeftApplication() {
                            AdLog.d("ad_sdk", "InterstitialAd::onAdLeftApplication.");
                            super.onAdLeftApplication();
                            // Leaving the app is what this loader reports as a click.
                            adClickListener.onClick(adInfo);
                        }

                        @Override
                        public void onAdOpened() {
                            AdLog.d("ad_sdk", "InterstitialAd::onAdOpened.");
                            super.onAdOpened();
                            // Opening the interstitial is reported as the impression.
                            adClickListener.onImpression(adInfo);
                        }

                        @Override
                        public void onAdLoaded() {
                            AdLog.d("ad_sdk", "InterstitialAd::onAdLoaded.");
                            super.onAdLoaded();
                            // isLoaded is checked again here, and if it is false the callback ends
                            // in an error instead of a loaded result.
                            if (interstitialAd.isLoaded()) {
                                AdInfo.Builder builder = new AdInfo.Builder();
                                builder.setNativeAd(interstitialAd);
                                // The AdInfo wraps the InterstitialAd itself as its native ad,
                                // with source value 11.
                                builder.setSource(11);
                                this.adInfo = builder.build();
                                loadListener.onAdLoaded(params, this.adInfo);
                                return;
                            }
                            loadListener.onAdError(params, new AdError2("admob ad error unknown reasion", 30000));
                        }
                    });
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    // Any exception while setting the id, attaching the listener or requesting
                    // becomes an error on the load listener, so the caller still gets a result.
                    loadListener.onAdError(params, new AdError2("admob ad error ", 30000));
                }
            }
        };
        // Posting makes the SDK calls run on the main thread even when load is called from a
        // background thread.
        handler.post(loadTask);
    }
}
