package com.taltevel.ads.internal.appinstall;

import android.content.Context;

/**
 * An app-install ad of the SDK's own offer feed: the promoted app's texts, store token and image
 * URLs. The offer query's answer carries no offers this build can read, so a load reports no fill.
 */
public class NativeAppInstallAd2 {
    private AppInstallAdListener listener;
    private String title;
    private String body;
    private String callToAction;
    private String sponsor;
    private String token;
    private String iconUrl;
    private String imageUrl;

    public NativeAppInstallAd2(Context context) {
    }

    public void setAdListener(AppInstallAdListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for up to count ads; the answer goes to the listener.
     */
    public void load(int count) {
        if (listener != null) {
            listener.onError("no fill");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getToken() {
        return token;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
