// Stand-in for Google Mobile Ads' formats.NativeAd (Play services is not served): a native ad as
// AdLoader fills it, a house ad for the app it runs in: headline = the ad unit id, body = the
// app's label, images = the app's icon (as an android.resource URI). A tap on a view of its
// NativeAdView reports onAdOpened to the loader's AdListener.
package com.google.android.gms.ads.formats;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image image;
    private AdListener adListener;

    NativeAd(Context context, String adUnitId, AdListener adListener, String callToAction) {
        this.headline = adUnitId;
        this.body = context.getApplicationInfo().loadLabel(context.getPackageManager());
        this.callToAction = callToAction;
        this.image = new Image(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + context.getApplicationInfo().icon));
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    Image getImage() {
        return image;
    }

    void click() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    public void destroy() {
        adListener = null;
    }

    public static class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
