package com.zenralix.youtunes.glide.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.zenralix.youtunes.glide.model.StreamList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the images of several urls into one bitmap: each stream is decoded at the requested size
 * and given the item transformation, then the merge transformation combines them, for example into
 * a playlist cover.
 */
public class ImageResourceDecoder implements ResourceDecoder<StreamList, Bitmap> {
    private final Downsampler downsampler;
    private final BitmapPool bitmapPool;
    private final DecodeFormat decodeFormat;
    private final Transformation<Bitmap> itemTransformation;
    private final com.zenralix.youtunes.glide.transform.Transformation<Bitmap> mergeTransformation;

    public ImageResourceDecoder(Downsampler downsampler, BitmapPool bitmapPool, DecodeFormat decodeFormat,
            Transformation<Bitmap> itemTransformation,
            com.zenralix.youtunes.glide.transform.Transformation<Bitmap> mergeTransformation) {
        this.downsampler = downsampler;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
        this.itemTransformation = itemTransformation;
        this.mergeTransformation = mergeTransformation;
    }

    /**
     * Streams that are missing or cannot be decoded are left out of the merge.
     */
    @Override
    public Resource<Bitmap> decode(StreamList source, int width, int height) {
        List<Resource<Bitmap>> images = new ArrayList<>(source.size());
        for (InputStream stream : source) {
            Bitmap bitmap = stream != null ? downsampler.decode(stream, bitmapPool, width, height, decodeFormat) : null;
            if (bitmap != null) {
                Resource<Bitmap> image = BitmapResource.obtain(bitmap, bitmapPool);
                Resource<Bitmap> transformed = itemTransformation.transform(image, width, height);
                if (transformed != image) {
                    image.recycle();
                }
                images.add(transformed);
            }
        }
        Resource<Bitmap> merged = mergeTransformation.transform(images, width, height);
        // Item bitmaps that did not become the result go back to the pool.
        for (Resource<Bitmap> image : images) {
            if (merged == null || image.get() != merged.get()) {
                image.recycle();
            }
        }
        return merged;
    }

    @Override
    public String getId() {
        return ImageResourceDecoder.class.getName() + downsampler.getId() + decodeFormat.name()
                + itemTransformation.getId() + mergeTransformation.getId();
    }
}
