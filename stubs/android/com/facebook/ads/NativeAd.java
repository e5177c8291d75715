// Stand-in for Audience Network's NativeAd (the Audience Network SDK is not served): loadAd
// reports onAdLoaded (or onError with NETWORK_ERROR when offline) on the main looper. The loaded
// ad is a house ad for the app it runs in, filled from the placement: title = the placement id,
// subtitle = the app's label, body = the app's package, icon and cover = the app's icon.
// registerViewForInteraction logs an impression and reports taps on the views as clicks.
package com.facebook.ads;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = online;
                if (adListener == null) {
                    return;
                }
                if (online) {
                    adListener.onAdLoaded(NativeAd.this);
                } else {
                    adListener.onError(NativeAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? placementId : null;
    }

    public String getAdSubtitle() {
        return loaded ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : null;
    }

    public String getAdBody() {
        return loaded ? context.getPackageName() : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + context.getApplicationInfo().icon) : null;
    }

    public Image getAdCoverImage() {
        return getAdIcon();
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        if (adListener != null) {
            adListener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
