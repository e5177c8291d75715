// Stand-in for Google Mobile Ads' formats.NativeContentAd (Play services is not served): a type
// the app's click helpers test for.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
