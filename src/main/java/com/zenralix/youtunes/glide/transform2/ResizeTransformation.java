package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 调整大小
 */
public class ResizeTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	private int resizeWidth;
	private int resizeHeight;

	/**
	 * Instantiates a new Resize transformation.
	 *
	 * @param context the context
	 * @param size    the size
	 */ 
	public ResizeTransformation(Context context, int size)
	{
		this(Glide.get(context).getBitmapPool());
		this.resizeWidth = size;
		this.resizeHeight = size;
	}

	/**
	 * Instantiates a new Resize transformation.
	 *
	 * @param pool the pool
	 */
	public ResizeTransformation(BitmapPool pool)
	{
		bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		final Bitmap source = resource.get();

		// A source with no known config falls back to ARGB_8888, so the output always has a
		// concrete config.
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;

		Bitmap result = bitmapPool.get(resizeWidth, resizeHeight, config);
		if (result == null)
		{
			// Both sides are forced to the given size with no crop, so a 200x100 source at size 50
			// is stretched to 50x50.
			result = Bitmap.createScaledBitmap(source, resizeWidth, resizeHeight, true);
		}
		else
		{
			// A pooled bitmap has no content yet; draw the scaled source onto it
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// A null source rect draws the whole source, matching the scaled path above.
			canvas.drawBitmap(source, null, new Rect(0, 0, resizeWidth, resizeHeight), paint);
		}
		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId()
	{
		return "ResizeTransformation(resizeWidth=" + resizeWidth + ", resizeHeight=" + resizeHeight + ")";
	}

}
