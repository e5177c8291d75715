package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 调整大小，角变圆方形转换
 */
public class ResizeRoundSquareTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	private int targetSize;
	private int radius;

	/**
	 * Instantiates a new Resize round square transformation.
	 *
	 * @param context    the context
	 * @param targetSize the target size
	 * @param radius     the radius
	 */
	public ResizeRoundSquareTransformation(Context context, int targetSize, int radius)
	{
		this(Glide.get(context).getBitmapPool());
		this.targetSize = targetSize;
		this.targetSize = targetSize;
		this.radius = radius;
	}

	/**
	 * Instantiates a new Resize round square transformation.
	 *
	 * @param pool the pool
	 */
	public ResizeRoundSquareTransformation(BitmapPool pool)
	{
		bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		final Bitmap source = resource.get();

		int size = Math.min(source.getWidth(), source.getHeight());

		int offsetX = (source.getWidth() - size) / 2;
		int offsetY = (source.getHeight() - size) / 2;

		// A targetSize of 0 is replaced by the source height for this call only; the field and
		// getId keep the configured value.
		int targetSize = this.targetSize;
		if (targetSize == 0)
		{
			targetSize = source.getWidth();
			targetSize = source.getHeight();
		}

		Bitmap result = null;
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		try
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			// Worked example: a 300x200 source gives size 200, offsetX 50 and offsetY 0. With
			// targetSize 100 the scale is 0.5, so the centered 200x200 square maps onto the
			// 100x100 result.
			float scale = (float) targetSize / size;
			// Move the centered square to the origin, then scale it to the target size
			matrix.setTranslate(-offsetX, -offsetY);
			matrix.postScale(scale, scale);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);

			result = Bitmap.createBitmap(targetSize, targetSize, config);

			Canvas canvas = new Canvas(result);
			RectF rectF = new RectF(0, 0, targetSize, targetSize);
			// RGB_565 has no alpha channel, so the area outside the rounded corners is painted
			// white instead of being left transparent.
			if (config == Bitmap.Config.RGB_565)
			{
				canvas.drawColor(Color.WHITE);
			}
			canvas.drawRoundRect(rectF, radius, radius, paint);
		}
		catch (OutOfMemoryError e)
		{
			// After an OutOfMemoryError, result is still null when it is wrapped below.
			e.printStackTrace();
		}

		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId()
	{
		return "ResizeRoundSquareTransformation(mTargetSize=" + targetSize + ", radius=" + radius + ")";
	}

}
