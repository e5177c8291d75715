// Stand-in for Google Mobile Ads' formats.NativeAd (Play services is not served): the common type
// of the native ad formats, which this app only checks and hands to a NativeAdView.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
