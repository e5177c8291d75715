package com.taltevel.ads.internal.clicks;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.utils.Reflect;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdHelper {

    /**
     * Reads the first click action from the ad's private JSON and returns its "id" query
     * parameter, trying "u2_final_url" before "url". Can return null when neither URL has an id.
     * Any failure, or an empty array, returns "".
     */
    public static String extractInstallAppId(NativeAppInstallAd nativeAd) {
        try {
            Object zzHr = Reflect.fieldOf(nativeAd, "zzHr").get(nativeAd);
            Object zzrk = Reflect.fieldOf(zzHr, "zzrk").get(zzHr);
            Object assetHolder = Reflect.fieldOf(zzrk, "n").get(zzrk);
            JSONObject jsonObject = (JSONObject) Reflect.fieldOf(assetHolder, "e").get(assetHolder);
            JSONArray array = jsonObject.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions");

            if (array.length() > 0) {
                String appId;
                JSONObject obj = array.getJSONObject(0);

                // getString throws when the key is missing, so the "url" fallback runs only when
                // "u2_final_url" exists but carries no id.
                Uri uri = Uri.parse(obj.getString("u2_final_url"));
                appId = uri.getQueryParameter("id");

                if (TextUtils.isEmpty(appId)) {
                    uri = Uri.parse(obj.getString("url"));
                    appId = uri.getQueryParameter("id");
                }
                return appId;
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Follows the same JSON path but returns a whole URL: a non-empty "u2_final_url", otherwise
     * "url". optString yields "" when both keys are absent.
     */
    static String extractContentClickUrl(NativeContentAd nativeAd) {
        try {
            Object zzHu = Reflect.fieldOf(nativeAd, "zzHu").get(nativeAd);
            Object zzrk = Reflect.fieldOf(zzHu, "zzrk").get(zzHu);
            Object l = Reflect.fieldOf(zzrk, "l").get(zzrk);
            JSONObject jsonObject = (JSONObject) Reflect.fieldOf(l, "e").get(l);
            JSONArray array = jsonObject.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions");
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                String u2FinalUrl = obj.optString("u2_final_url");
                if (TextUtils.isEmpty(u2FinalUrl)) {
                    return obj.optString("url");
                } else {
                    return u2FinalUrl;
                }
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Binds only source 4 ads, and only when the first child is a NativeAdView. The cast assumes
     * that source 4 ads hold a NativeAd.
     */
    public static void bindNativeAd(VNativeAdView vNativeAdView) {
        if (vNativeAdView != null) {
            AdInfo adInfo = vNativeAdView.getNativeAd();
            if (adInfo != null && adInfo.getSource() == 4) {
                View child = vNativeAdView.getChildAt(0);
                if (child instanceof NativeAdView) {
                    NativeAdView adView = (NativeAdView) child;
                    adView.setNativeAd((NativeAd) adInfo.getNativeAd());
                }
            }
        }
    }

}
