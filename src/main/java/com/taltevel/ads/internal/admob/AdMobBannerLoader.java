package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.util.AdLog;

/**
 * Loads one AdMob banner view per load call and reports it as an AdInfo through the caller's
 * listeners.
 */
public class AdMobBannerLoader implements AdAdapter<AdInfo> {
    private Handler mainHandler;

    public AdMobBannerLoader(Context context, String str) {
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
        final AdView adView = new AdView(context);
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    adView.setAdUnitId(placementId);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            AdLog.d("ad_sdk", "BannerAd::onAdLoaded.");
                            loadListener.onAdLoaded(params, buildAd(adView));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            AdLog.d("ad_sdk", "BannerAd::onAdFailedToLoad " + errorCode);
                            loadListener.onAdError(params, new AdError2("admob ad error  errorCode : " + errorCode, 30000));
                        }

                        @Override
                        public void onAdOpened() {
                            AdLog.d("ad_sdk", "BannerAd::onAdOpened.");
                            super.onAdOpened();
                            adClickListener.onClick(buildAd(adView));
                        }
                    });
                    adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    loadListener.onAdError(params, new AdError2(e));
                }
            }
        };
        this.mainHandler.post(loadTask);
    }

    private AdInfo buildAd(AdView adView) {
        return new AdInfo.Builder().setSource(12).setNativeAd(adView).build();
    }
}
