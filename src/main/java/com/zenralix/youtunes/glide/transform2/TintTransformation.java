/*
 * Overlays a flat colour on a bitmap. The source is copied at its own size and config into a
 * pooled or new bitmap, and a ColorDrawable of tintColor filling the same bounds is drawn over it.
 * The alpha of tintColor decides how much of the image shows through.
 */
package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 图片染色转换
 */
public class TintTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	private int tintColor;

	/**
	 * Instantiates a new Tint transformation.
	 *
	 * @param context   the context
	 * @param tintColor the tint color
	 */
	public TintTransformation(Context context, int tintColor)
	{
		this(Glide.get(context).getBitmapPool());
		this.tintColor = tintColor;
	}

	/**
	 * Instantiates a new Tint transformation.
	 *
	 * @param pool the pool
	 */
	public TintTransformation(BitmapPool pool)
	{
		bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(final Resource<Bitmap> resource, final int outWidth, final int outHeight)
	{
		final Bitmap source = resource.get();

		final int width = source.getWidth();
		final int height = source.getHeight();

		// getConfig can return null for some bitmaps; ARGB_8888 is used then.
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;

		Bitmap result = bitmapPool.get(width, height, config);
		if (result == null)
		{
			result = Bitmap.createBitmap(width, height, config);
		}

		Canvas canvas = new Canvas(result);
		Rect bounds = new Rect(0, 0, width, height);
		canvas.drawBitmap(source, null, bounds, null);
		ColorDrawable drawable = new ColorDrawable(tintColor);
		drawable.setBounds(bounds);
		// The drawable blends over the copied pixels. For example, 0x80000000 darkens each pixel
		// to about half its brightness, while an opaque colour hides the image entirely.
		drawable.draw(canvas);

		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId()
	{
		// The tint colour is part of the id, so each colour is cached separately.
		return "TintTransformation(TintColor=" + tintColor + ")";
	}

}
