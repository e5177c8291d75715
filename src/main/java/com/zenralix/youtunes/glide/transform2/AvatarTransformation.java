/*
 * Turns a bitmap into a square avatar. The whole source is scaled into a square that is inset by
 * outlineWidth on every side, and a circle in outlineColor is stroked over that border band. The
 * square's side is the smaller source dimension. The target bitmap comes from the shared pool or
 * is newly allocated, and it is returned wrapped in a BitmapResource tied to the same pool.
 */
package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 头像转换
 */
public class AvatarTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	private int outlineWidth;
	private int outlineColor;

	/**
	 * Instantiates a new Avatar transformation.
	 *
	 * @param context      the context
	 * @param outlineWidth the outline width
	 * @param outlineColor the outline color
	 */
	public AvatarTransformation(Context context, int outlineWidth, int outlineColor)
	{
		this(Glide.get(context).getBitmapPool());
		this.outlineWidth = outlineWidth;
		this.outlineColor = outlineColor;
	}

	/**
	 * Instantiates a new Avatar transformation.
	 *
	 * @param pool the pool
	 */
	public AvatarTransformation(BitmapPool pool)
	{
		// A transformation built only from a pool keeps outlineWidth and outlineColor at 0.
		bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		final Bitmap source = resource.get();

		// Side of the output square; a 200x120 source gives 120.
		int size = Math.min(source.getWidth(), source.getHeight());

		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null)
		{
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setStrokeWidth(outlineWidth);
		paint.setColor(outlineColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		float r = size / 2f;
		// With a null source rect the entire source, not a centred square, is stretched into the
		// inset rect; for size 100 and outlineWidth 4 that rect is (4, 4, 96, 96).
		canvas.drawBitmap(source, null, new Rect(outlineWidth, outlineWidth, size - outlineWidth, size - outlineWidth),
				null);
		// Inset the outline by half the stroke width so it is drawn around the image
		float offset = outlineWidth / 2;
		// Continuing the example, offset is 2 and the oval is (2, 2, 98, 98). A 4 px stroke
		// centred on it covers 0 to 4 and 96 to 100, which is exactly the band left around the
		// image.
		canvas.drawArc(new RectF(offset, offset, size - outlineWidth + offset, size - outlineWidth + offset), 0, 360,
				false, paint);
		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId()
	{
		// The id carries both outline settings, so Glide caches differently configured instances
		// separately.
		return "AvatarTransformation(mOutlineWidth=" + outlineWidth + ", mOutlineColor=" + outlineColor + ")";
	}

}
