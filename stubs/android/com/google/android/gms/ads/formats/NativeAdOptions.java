// Stand-in for Google Mobile Ads' formats.NativeAdOptions (Play services is not served): the
// stand-in native ads always give their images as URIs, so the option changes nothing.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
