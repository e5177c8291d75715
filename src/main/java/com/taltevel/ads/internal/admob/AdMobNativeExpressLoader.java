/*
 * Loads an AdMob native express view sized from the request Bundle and hands it back wrapped in an
 * AdInfo. After the unit id check on the calling thread, a task is posted to the main-looper
 * Handler created in the constructor. That task sets the id and size, attaches a listener and
 * sends the request. The loaded and opened callbacks each build a fresh AdInfo from the same view
 * through buildNativeAd. buildNativeAd marks the ad as app install or content by whether
 * AdUrlExtractor finds an install URL.
 */
package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.internal.clicks.AdUrlExtractor;
import com.taltevel.ads.internal.util.AdLog;

public class AdMobNativeExpressLoader implements AdAdapter<AdInfo> {
    /**
     * Bound to the main looper, so every load task runs on the UI thread whatever thread load is
     * called from.
     */
    private Handler mainHandler;

    public AdMobNativeExpressLoader(Context context, String str) {
        AdExtraKeys.init(context, str);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(Context context, Bundle bundle, AdAdapter.AdLoadListener<AdInfo> adLoadListener, final AdAdapter.AdClickListener<AdInfo> adClickListener) {
        final String placementId = bundle.getString(AdExtraKeys.UNIT_ID_KEY);
        if (TextUtils.isEmpty(placementId)) {
            adLoadListener.onAdError(bundle, new AdError2("no admob placement id", 30000));
            return;
        }
        // A missing width or height reads as 0, which selects the smart banner branch below; for
        // example, width 320 with no height still gives SMART_BANNER.
        final int width = bundle.getInt(AdExtraKeys.EXPECTED_WIDTH_KEY, 0);
        final int height = bundle.getInt(AdExtraKeys.EXPECTED_HEIGHT_KEY, 0);
        final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    nativeExpressAdView.setAdUnitId(placementId);
                    AdLog.d("ad_sdk", "admob request: width:" + width + "height：" + height);
                    // Fall back to a smart banner when no explicit size was requested
                    if (width <= 0 || height <= 0) {
                        nativeExpressAdView.setAdSize(AdSize.SMART_BANNER);
                    } else {
                        nativeExpressAdView.setAdSize(new AdSize(width, height));
                    }
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            AdLog.d("ad_sdk", "ExpressAd::onAdLoaded width: " + width + " height:" + height);
                            // A new AdInfo is built on each callback, so the loaded and opened
                            // results are separate objects over the same view.
                            loadListener.onAdLoaded(params, AdMobNativeExpressLoader.this.buildNativeAd(nativeExpressAdView));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            AdLog.d("ad_sdk", "ExpressAd::onAdFailedToLoad " + errorCode + " width: " + width + " height:" + height);
                            loadListener.onAdError(params, new AdError2("admob ad error  errorCode : " + errorCode, 30000));
                        }

                        @Override
                        public void onAdClosed() {
                            AdLog.d("ad_sdk", "ExpressAd::onAdClosed.");
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdOpened() {
                            AdLog.d("ad_sdk", "ExpressAd::onAdOpened.");
                            super.onAdOpened();
                            // Opening the view is reported as a click; this listener sends no
                            // impression event.
                            adClickListener.onClick(AdMobNativeExpressLoader.this.buildNativeAd(nativeExpressAdView));
                        }
                    });
                    nativeExpressAdView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    // The exception itself is wrapped into AdError2, unlike the id check, which
                    // passes a message and code 30000.
                    loadListener.onAdError(params, new AdError2(e));
                }
            }
        };
        this.mainHandler.post(loadTask);
    }

    /**
     * Uses source value 10, the format from resolveAdType and the extracted install URL as token.
     * The extraction runs twice, once here and once inside resolveAdType.
     */
    private AdInfo buildNativeAd(NativeExpressAdView nativeExpressAdView) {
        return new AdInfo.Builder().setSource(10).setFormat(resolveAdType(nativeExpressAdView)).setNativeAd(nativeExpressAdView).setToken(AdUrlExtractor.extractInstallUrl(nativeExpressAdView)).build();
    }

    private AdType resolveAdType(NativeExpressAdView nativeExpressAdView) {
        // A null or empty install URL gives Content, and any non-empty one gives AppInstall.
        return TextUtils.isEmpty(AdUrlExtractor.extractInstallUrl(nativeExpressAdView)) ? AdType.Content : AdType.AppInstall;
    }
}
