package com.taltevel.ads.internal.clicks;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.utils.Reflect;

import java.util.List;

public class FacebookAdHelper {

    /**
     * Returns the "store_id" parameter of the adapter's URI, or null on any failure. The other
     * extractors return "" instead.
     */
    public static String extractStoreId(NativeAd nativeAd) {
        String appId = null;
        try {
            Object adapter = Reflect.fieldOf(nativeAd, "a").get(nativeAd);
            // Field "d" is looked up on the named adapter class. An adapter of another class
            // throws, which gives null.
            Uri uri = (Uri) Reflect.field("com.facebook.ads.internal.adapters.l", "d").get(adapter);
            appId = uri.getQueryParameter("store_id");
            AdLog.debug("ad_sdk", "nativeAd package name: " + appId);
        } catch (Exception e) {
            appId = null;
        }
        return appId;
    }

    /**
     * Returns the "link" parameter only when the URI host is "open_link". Every other URI, and any
     * failure, gives "".
     */
    public static String extractLinkUrl(NativeAd mFacebookAd) {
        try {
            Object adapter = Reflect.fieldOf(mFacebookAd, "a").get(mFacebookAd);
            Uri uri = (Uri) Reflect.field("com.facebook.ads.internal.adapters.l", "d").get(adapter);
            String host = uri.getHost();
            if (TextUtils.equals(host, "open_link")) {
                String appId = uri.getQueryParameter("link");
                AdLog.debug("ad_sdk", "link url :" + appId);
                return appId;
            } else {
                AdLog.debug("ad_sdk", uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Registers only source 3 ads that have a view. A non-empty clickableList limits clicks to
     * those views; otherwise the whole view is clickable. Failures, including a null ad, are
     * caught and logged.
     */
    public static void registerFacebookView(AdInfo ad, View view, List<View> clickableList) {
        try {
            if (ad.getSource() == 3 && view != null) {
                NativeAd mFacebookAd = (NativeAd) ad.getNativeAd();
                if (clickableList != null && clickableList.size() > 0) {
                    mFacebookAd.registerViewForInteraction(view, clickableList);
                } else {
                    mFacebookAd.registerViewForInteraction(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
