// Stand-in for the blur helper image.filter.blur.util.internal.BitmapBlur (no artifact is
// served): blurs a bitmap with two box-blur passes in each direction, which together weigh the
// neighbours within the radius like a tent.
package image.filter.blur.util.internal;

import android.graphics.Bitmap;

public final class BitmapBlur {
    private BitmapBlur() {
    }

    /**
     * Blurs into the given bitmap when canReuseInBitmap is true (it must then be mutable), else
     * into a copy, and returns the blurred bitmap. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, h, w, w, 1, radius);
            boxBlur(buffer, pixels, w, h, 1, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel of every line with the radius pixels on either side (edge pixels
     * repeat), keeping a running sum per channel. A line starts at line * lineStride and its
     * pixels are step apart.
     */
    private static void boxBlur(int[] src, int[] dst, int lines, int length, int lineStride, int step, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[base + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int out = src[base + Math.max(i - radius, 0) * step];
                int in = src[base + Math.min(i + radius + 1, length - 1) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
