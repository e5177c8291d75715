package com.taltevel.ads.formats;

import android.net.Uri;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.taltevel.ads.AdInteractionListener;
import com.taltevel.ads.AdsSdk;
import com.taltevel.ads.internal.FrequencyLimiter;
import com.taltevel.ads.internal.cache.AdCache;
import com.taltevel.ads.internal.clicks.LockScreenDeferral;
import com.taltevel.ads.internal.track.AdTracker;

/**
 * One loaded ad: the network's ad object (see getNativeAd) with its texts and images, the page
 * (type) and source it was loaded for, and its cache lifetime. Built with {@link Builder}.
 */
public class AdInfo {
    private int type;
    private int source;
    private String placementId;
    private int priority;
    private AdType format = AdType.Content;
    private Object nativeAd;
    private String title;
    private String body;
    private String callToAction;
    private String sponsor;
    private String token;
    private Uri iconUri;
    private Uri imageUri;
    private long loadTime;
    private long cacheTtl;
    private long timeout;
    private boolean skippable;
    private boolean fullScreen;
    private boolean dismissible;
    private long duration;
    private long delay;
    private AdInteractionListener listener;

    private AdInfo() {
    }

    /**
     * The page id the ad was loaded for.
     */
    public int getType() {
        return type;
    }

    /**
     * The loader it came from: 3 Facebook native, 4 AdMob native, 7 app install, 10 AdMob native
     * express, 11 AdMob interstitial, 12 AdMob banner, 14 AdMob rewarded video.
     */
    public int getSource() {
        return source;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPriority() {
        return priority;
    }

    public AdType getFormat() {
        return format;
    }

    public Object getNativeAd() {
        return nativeAd;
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

    /**
     * For app install ads, the promoted package or store id.
     */
    public String getToken() {
        return token;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * True once the ad is older than its cache lifetime; a lifetime of 0 never expires.
     */
    public boolean isExpired() {
        return cacheTtl > 0 && System.currentTimeMillis() - loadTime > cacheTtl;
    }

    public void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void trackImpression() {
        FrequencyLimiter.getInstance(AdsSdk.getAppContext()).recordShow(type);
        AdTracker.trackImpression(this);
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    public void trackClick() {
        AdTracker.trackClick(this);
        LockScreenDeferral.deferClickUntilUnlocked(this);
        if (listener != null) {
            listener.onAdClick(this);
        }
    }

    /**
     * Releases the network's ad and drops this ad from the SDK cache.
     */
    public void destroy2() {
        AdCache.getInstance().remove(this);
        if (nativeAd instanceof NativeAd) {
            ((NativeAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        } else if (nativeAd instanceof AdView) {
            ((AdView) nativeAd).destroy();
        } else if (nativeAd instanceof NativeExpressAdView) {
            ((NativeExpressAdView) nativeAd).destroy();
        }
    }

    public static class Builder {
        private final AdInfo ad = new AdInfo();

        public Builder() {
            ad.loadTime = System.currentTimeMillis();
        }

        /**
         * Starts from a copy of every field of other, its load time included.
         */
        public Builder(AdInfo other) {
            ad.type = other.type;
            ad.source = other.source;
            ad.placementId = other.placementId;
            ad.priority = other.priority;
            ad.format = other.format;
            ad.nativeAd = other.nativeAd;
            ad.title = other.title;
            ad.body = other.body;
            ad.callToAction = other.callToAction;
            ad.sponsor = other.sponsor;
            ad.token = other.token;
            ad.iconUri = other.iconUri;
            ad.imageUri = other.imageUri;
            ad.loadTime = other.loadTime;
            ad.cacheTtl = other.cacheTtl;
            ad.timeout = other.timeout;
            ad.skippable = other.skippable;
            ad.fullScreen = other.fullScreen;
            ad.dismissible = other.dismissible;
            ad.duration = other.duration;
            ad.delay = other.delay;
            ad.listener = other.listener;
        }

        public Builder setType(int type) {
            ad.type = type;
            return this;
        }

        public Builder setSource(int source) {
            ad.source = source;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            ad.placementId = placementId;
            return this;
        }

        public Builder setPriority(int priority) {
            ad.priority = priority;
            return this;
        }

        public Builder setFormat(AdType format) {
            ad.format = format;
            return this;
        }

        public Builder setNativeAd(Object nativeAd) {
            ad.nativeAd = nativeAd;
            return this;
        }

        public Builder setTitle(String title) {
            ad.title = title;
            return this;
        }

        public Builder setBody(String body) {
            ad.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            ad.callToAction = callToAction;
            return this;
        }

        public Builder setSponsor(String sponsor) {
            ad.sponsor = sponsor;
            return this;
        }

        public Builder setToken(String token) {
            ad.token = token;
            return this;
        }

        public Builder setIconUri(Uri iconUri) {
            ad.iconUri = iconUri;
            return this;
        }

        public Builder setImageUri(Uri imageUri) {
            ad.imageUri = imageUri;
            return this;
        }

        /**
         * Cache lifetime in ms, counted from the load time.
         */
        public Builder setCacheTtl(long cacheTtl) {
            ad.cacheTtl = cacheTtl;
            return this;
        }

        /**
         * How long the load took, in ms.
         */
        public Builder setTimeout(long timeout) {
            ad.timeout = timeout;
            return this;
        }

        public Builder setSkippable(boolean skippable) {
            ad.skippable = skippable;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            ad.fullScreen = fullScreen;
            return this;
        }

        public Builder setDismissible(boolean dismissible) {
            ad.dismissible = dismissible;
            return this;
        }

        public Builder setDuration(long duration) {
            ad.duration = duration;
            return this;
        }

        public Builder setDelay(long delay) {
            ad.delay = delay;
            return this;
        }

        public AdInfo build() {
            return ad;
        }
    }
}
