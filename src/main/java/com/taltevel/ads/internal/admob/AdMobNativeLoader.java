package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.internal.clicks.NativeAdHelper;
import com.taltevel.ads.internal.util.AdLog;

import java.util.List;

/**
 * Loads one AdMob native ad, app install or content, per load call and reports it as an AdInfo
 * through the caller's listeners.
 */
public class AdMobNativeLoader implements AdAdapter<AdInfo> {
    private Handler mainHandler;
    private boolean downloadImages;

    /**
     * The flag chooses whether AdMob downloads the ad's images or only returns their URLs.
     */
    public AdMobNativeLoader(Context context, String str, boolean z) {
        AdExtraKeys.init(context, str);
        this.downloadImages = z;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(final Context context, Bundle bundle, AdAdapter.AdLoadListener<AdInfo> adLoadListener, final AdAdapter.AdClickListener<AdInfo> adClickListener) {
        final String placementId = bundle.getString(AdExtraKeys.UNIT_ID_KEY);
        if (TextUtils.isEmpty(placementId)) {
            adLoadListener.onAdError(bundle, new AdError2("no admob placement id", 30000));
            return;
        }
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        Runnable loadTask = new Runnable() {
            // Set once an ad has loaded; clicks before that pass null.
            private AdInfo adInfo;

            @Override
            public void run() {
                try {
                    AdLoader adLoader = new AdLoader.Builder(context, placementId)
                            .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                @Override
                                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                                    AdLog.d("ad_sdk", "NativeAd::onAppInstallAdLoaded.");
                                    adInfo = buildAd(ad, AdType.AppInstall, ad.getHeadline(), ad.getBody(), ad.getCallToAction(), ad.getStore(), NativeAdHelper.extractInstallAppId(ad), ad.getIcon(), ad.getImages());
                                    loadListener.onAdLoaded(params, adInfo);
                                }
                            })
                            .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                @Override
                                public void onContentAdLoaded(NativeContentAd ad) {
                                    AdLog.d("ad_sdk", "NativeAd::onContentAdLoaded.");
                                    adInfo = buildAd(ad, AdType.Content, ad.getHeadline(), ad.getBody(), ad.getCallToAction(), ad.getAdvertiser(), "", ad.getLogo(), ad.getImages());
                                    loadListener.onAdLoaded(params, adInfo);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    AdLog.d("ad_sdk", "NativeAd::onAdFailedToLoad " + errorCode);
                                    loadListener.onAdError(params, new AdError2("admob ad error  errorCode : " + errorCode, 30000));
                                }

                                @Override
                                public void onAdOpened() {
                                    AdLog.d("ad_sdk", "NativeAd::onAdOpened.");
                                    super.onAdOpened();
                                    adClickListener.onClick(adInfo);
                                }
                            })
                            .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(!downloadImages).build())
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    loadListener.onAdError(params, new AdError2(e));
                }
            }
        };
        this.mainHandler.post(loadTask);
    }

    /**
     * The icon and first image are optional; a missing one leaves its URI unset.
     */
    private AdInfo buildAd(NativeAd ad, AdType format, CharSequence title, CharSequence body, CharSequence callToAction, CharSequence sponsor, String token, NativeAd.Image icon, List<NativeAd.Image> images) {
        AdInfo.Builder builder = new AdInfo.Builder().setSource(4).setFormat(format).setNativeAd(ad)
                .setTitle(text(title)).setBody(text(body)).setCallToAction(text(callToAction))
                .setSponsor(text(sponsor)).setToken(token);
        if (icon != null) {
            builder.setIconUri(icon.getUri());
        }
        if (images != null && !images.isEmpty()) {
            builder.setImageUri(images.get(0).getUri());
        }
        return builder.build();
    }

    private static String text(CharSequence text) {
        return text != null ? text.toString() : null;
    }
}
