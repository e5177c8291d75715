/*
 * Configures Glide once at startup: bitmaps decode preferring RGB_565, the bitmap pool and
 * in-memory resource cache are each sized at half of what Glide's MemorySizeCalculator suggests,
 * and the disk cache lives in the app's internal cache directory. Glide calls applyOptions while
 * building its singleton, and registerComponents adds no custom loaders.
 */
package com.zenralix.youtunes.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.zenralix.youtunes.MusicApp;

/**
 * Custom glide configuration
 */
public class ConfigModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory at the cost of
        // alpha and colour depth; PREFER lets Glide still use ARGB_8888 where a request asks for
        // it.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        InternalCacheDiskCacheFactory diskCacheFactory = new InternalCacheDiskCacheFactory(context);

        MemorySizeCalculator calculator = new MemorySizeCalculator(MusicApp.getInstance());
        // for memory cache we only spend up to 50%
        int memoryCacheSize = (int) (calculator.getMemoryCacheSize() * 0.5F);
        // spend 50%
        int bitmapPoolSize = (int) (calculator.getBitmapPoolSize() * 0.5F);
        // Example: if the calculator suggests 8 MB for the pool and 12 MB for the cache, they get
        // 4 MB and 6 MB.
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setDiskCache(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
