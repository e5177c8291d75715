package com.zenralix.youtunes.widgets.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that holds a bitmap and draws it scaled to its bounds with rounded corners.
 */
public class BitmapHolderDrawable extends Drawable {

  private final Bitmap bitmap;
  private final float cornerRadius;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private final BitmapShader shader;
  private final Matrix matrix = new Matrix();
  private final RectF rect = new RectF();

  public BitmapHolderDrawable(Bitmap bitmap, float cornerRadius) {
    this.bitmap = bitmap;
    this.cornerRadius = cornerRadius;
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    rect.set(bounds);
    matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
    matrix.postTranslate(rect.left, rect.top);
    shader.setLocalMatrix(matrix);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
  }

  @Override
  public int getIntrinsicWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return bitmap.getHeight();
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
