package com.zenralix.youtunes.widgets.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zenralix.free.music.R;

/**
 * ImageView that shows bitmap images with the app's cover corner radius, as BitmapHolderDrawables.
 * Every image set is reported to the image set callback.
 */
public class RoundedImageView extends AppCompatImageView {

  public interface ImageSetCallback {

    void onImageSet(RoundedImageView imageView, Drawable drawable);
  }

  private float cornerRadius;
  private ImageSetCallback imageSetCallback;

  public RoundedImageView(Context context) {
    super(context);
    init();
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    cornerRadius = getResources().getDimension(R.dimen.default_cover_radius);
  }

  public void setOnImageSetCallback(ImageSetCallback imageSetCallback) {
    this.imageSetCallback = imageSetCallback;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof GlideBitmapDrawable) {
      bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
    }
    if (bitmap != null) {
      if (cornerRadius == 0) {
        init();
      }
      drawable = new BitmapHolderDrawable(bitmap, cornerRadius);
    }
    super.setImageDrawable(drawable);
    if (imageSetCallback != null) {
      imageSetCallback.onImageSet(this, drawable);
    }
  }
}
