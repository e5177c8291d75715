package com.zenralix.youtunes.utility;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenralix.youtunes.MusicApp;

/**
 * Glide listener that hands a loaded bitmap over as a drawable instead of letting the target set
 * it. After release() results are dropped.
 */
public abstract class DrawableCallback implements RequestListener<String, Bitmap> {

    private boolean released = false;

    public abstract void onDrawableLoaded(Drawable drawable);

    public void release() {
        released = true;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        if (!released) {
            onDrawableLoaded(new BitmapDrawable(MusicApp.getInstance().getResources(), resource));
        }
        return true;
    }
}
