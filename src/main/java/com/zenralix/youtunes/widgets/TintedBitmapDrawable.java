package com.zenralix.youtunes.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable painted in one colour: the bitmap's alpha is kept and its colours are replaced
 * by the tint.
 */
public class TintedBitmapDrawable extends BitmapDrawable {

  public TintedBitmapDrawable(Resources res, Bitmap bitmap, int tint) {
    super(res, bitmap);
    setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
  }
}
