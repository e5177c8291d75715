/*
 * Draws a rounded rectangle filled with one colour, used as a bubble background. The rectangle
 * follows the drawable's bounds: onBoundsChange copies them into rectF, and draw paints rectF with
 * the given corner radius, so nothing visible appears until bounds have been assigned.
 */
package com.zenralix.youtunes.widgets.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    private final Rect bounds;

    private float radius;

    private final RectF rectF;

    private boolean pressed = false;

    private boolean enabled = true;

    private final Paint paint;

    public BubbleDrawable(int color, float radius) {
        this.radius = radius;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(color);

        rectF = new RectF();
        bounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        // rectF stays empty until onBoundsChange has run, so a draw before bounds are set paints
        // nothing.
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    private void updateBounds(Rect bounds) {
        // A null argument falls back to the drawable's current bounds.
        if(bounds == null) {
            bounds = getBounds();
        }
        rectF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.bounds.set(bounds);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
