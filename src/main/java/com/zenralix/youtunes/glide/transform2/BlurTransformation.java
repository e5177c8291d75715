/*
 * Blurs a bitmap in two steps. It first draws the source downsampled into a smaller ARGB_8888
 * bitmap, then passes that bitmap to BitmapBlur.blur with the configured radius. The output keeps
 * the reduced size and is not scaled back up. If drawing or blurring fails, the error is caught
 * and whatever result holds at that point is returned.
 */
package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zenralix.youtunes.MusicApp;

import image.filter.blur.util.internal.BitmapBlur;

/**
 * 图片模糊转换
 */
public class BlurTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	private static int defaultRadius = 25;// 默认模糊等级
	private static int defaultSampling = 1;// 默认下采样倍数,不下采样

	private int radius;// 模糊等级
	private int sampling;// 下采样倍数

	private Context appContext;

	/**
	 * Instantiates a new Blur transformation.
	 *
	 * @param context  the context
	 * @param radius   the radius
	 * @param sampling the sampling
	 */
	public BlurTransformation(Context context, int radius, int sampling)
	{
		this(context, Glide.get(context).getBitmapPool(), radius, sampling);
	}

	/**
	 * Instantiates a new Blur transformation.
	 *
	 * @param context  the context
	 * @param pool     the pool
	 * @param radius   the radius
	 * @param sampling the sampling
	 */
	public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling)
	{
		// Only the application context is kept, so a long-lived transformation does not hold on to
		// an Activity.
		this.appContext = context.getApplicationContext();
		this.bitmapPool = pool;
		this.radius = radius;
		this.sampling = sampling;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		final Bitmap source = resource.get();
		int width = source.getWidth();
		int height = source.getHeight();
		int scaledWidth = width;
		int scaledHeight = height;
		// sampling must be at least 1, since 0 makes the division below throw. A 400x300 source
		// with sampling 4 becomes 100x75. If either dimension is smaller than sampling, the full
		// size is kept.
		if (scaledWidth >= sampling && scaledHeight >= sampling)
		{
			scaledWidth = width / sampling;
			scaledHeight = height / sampling;
		}

		Bitmap result = null;
		try
		{
			result = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
			if (result == null)
			{
				result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			// Scaling the canvas by 1/sampling lets the full-size source be drawn at the origin
			// and land within the smaller bitmap; FILTER_BITMAP_FLAG smooths the downsampling.
			canvas.scale(1 / (float) sampling, 1 / (float) sampling);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(source, 0, 0, paint);
			result = BitmapBlur.blur(result, radius, true);
		}
		catch (OutOfMemoryError e)
		{
			// On out-of-memory the app is asked to release memory, and result keeps what it held,
			// possibly null.
			MusicApp.getInstance().onLowMemory();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If result is still null, Glide's BitmapResource.obtain returns null instead of a
		// resource.
		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId()
	{
		// Radius and sampling are part of the id, so each configuration is cached separately.
		return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
	}
}
