package com.zenralix.youtunes.widgets.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and gives it a fixed intrinsic size, for compound drawables of a set size. The
 * wrapped drawable is drawn over the whole bounds.
 */
public class SizedDrawable extends Drawable {

  private final Drawable drawable;
  private final int width;
  private final int height;

  public SizedDrawable(Drawable drawable, int width, int height) {
    this.drawable = drawable;
    this.width = width;
    this.height = height;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    drawable.setBounds(bounds);
  }

  @Override
  public void draw(Canvas canvas) {
    drawable.draw(canvas);
  }

  @Override
  public int getIntrinsicWidth() {
    return width;
  }

  @Override
  public int getIntrinsicHeight() {
    return height;
  }

  @Override
  public void setAlpha(int alpha) {
    drawable.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    drawable.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return drawable.getOpacity();
  }

  @Override
  protected boolean onStateChange(int[] state) {
    return drawable.setState(state);
  }

  @Override
  public boolean isStateful() {
    return drawable.isStateful();
  }
}
