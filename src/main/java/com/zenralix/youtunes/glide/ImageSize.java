package com.zenralix.youtunes.glide;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * Target size of an image request and how the decoder samples to it: at least the size (AT_LEAST),
 * at most the size (AT_MOST) or not at all (NONE).
 */
public class ImageSize {
    public static final Downsampler AT_LEAST = Downsampler.AT_LEAST;
    public static final Downsampler AT_MOST = Downsampler.AT_MOST;
    public static final Downsampler NONE = Downsampler.NONE;

    private final Downsampler downsampler;
    private final int width;
    private final int height;

    private ImageSize(Downsampler downsampler, int width, int height) {
        this.downsampler = downsampler;
        this.width = width;
        this.height = height;
    }

    /**
     * A square of size pixels that the decoded image covers at least.
     */
    public static ImageSize createAtLeastSize(int size) {
        return new ImageSize(AT_LEAST, size, size);
    }

    /**
     * A square of size pixels that the decoded image fits into.
     */
    public static ImageSize createAtMostSize(int size) {
        return new ImageSize(AT_MOST, size, size);
    }

    public Downsampler getDownsampler() {
        return downsampler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
