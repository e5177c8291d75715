package com.taltevel.ads.internal.clicks;

import android.text.TextUtils;

import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.internal.utils.Reflect;

public class AdUrlExtractor {

    /**
     * Walks a chain of private fields of the ad view to reach its click URL, then cuts a token out
     * of it. Any missing field, null value or absent marker throws into the catch, so the method
     * returns "" rather than null.
     */
    public static String extractInstallUrl(NativeExpressAdView adView) {
        String url = null;
        try {
            Object zzrF = Reflect.fieldOf(adView, "zzrF").get(adView);
            Object zzAo = Reflect.fieldOf(zzrF, "zzAo").get(zzrF);
            Object zzrk = Reflect.fieldOf(zzAo, "zzrk").get(zzAo);
            Object responseHolder = Reflect.fieldOf(zzrk, "d").get(zzrk);
            Object clickHolder = Reflect.fieldOf(responseHolder, "j").get(responseHolder);
            url = (String) Reflect.fieldOf(clickHolder, "z").get(clickHolder);
            // The check is > 0, so a URL that begins with this prefix skips this branch.
            int pre_index = url.indexOf("https://app.appsflyer.com/");
            if (pre_index > 0) {
                int start = pre_index + "https://app.appsflyer.com/".length();
                String tmp = url.substring(start);
                int index = tmp.indexOf("%253");
                // > 0 also rejects a marker at position 0, which would give an empty token.
                if (index > 0) {
                    String result = tmp.substring(0, index);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
                String prefix = "http://play.google.com/store/apps/details%25253Fid%25253D";
                String surfix = "%2526";
                int pre = url.indexOf(prefix);
                String act = url.substring(pre + prefix.length());
                // If the suffix is absent, indexOf gives -1 and substring throws, which ends in
                // the catch with "".
                return act.substring(0, act.indexOf(surfix));
            }
            String prefix = "market://details%253Fid%253D";
            String surfix = "%2526";
            int index = url.indexOf(prefix);
            if (index > 0) {
                String pkg = url.substring(index + prefix.length());
                int pre = pkg.indexOf(surfix);
                return pkg.substring(0, pre);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
