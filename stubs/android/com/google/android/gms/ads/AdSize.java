// Stand-in for Google Mobile Ads' AdSize (Play services is not served): a width and height in dp;
// SMART_BANNER (-1 x -2) means full width and the content's height.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
