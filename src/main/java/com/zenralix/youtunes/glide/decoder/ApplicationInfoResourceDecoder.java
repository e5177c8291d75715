package com.zenralix.youtunes.glide.decoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Decodes an installed application's icon into an ARGB_8888 bitmap of the requested size, or of
 * the icon's own size when the request has none.
 */
public class ApplicationInfoResourceDecoder implements ResourceDecoder<ApplicationInfo, Bitmap> {
    private final Context context;
    private final BitmapPool bitmapPool;

    public ApplicationInfoResourceDecoder(Context context) {
        this.context = context.getApplicationContext();
        bitmapPool = Glide.get(this.context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(ApplicationInfo source, int width, int height) {
        Drawable icon = source.loadIcon(context.getPackageManager());
        if (width <= 0 || height <= 0) {
            width = Math.max(icon.getIntrinsicWidth(), 1);
            height = Math.max(icon.getIntrinsicHeight(), 1);
        }
        Bitmap bitmap = bitmapPool.getDirty(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        return ApplicationInfoResourceDecoder.class.getName();
    }
}
