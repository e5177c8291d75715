/*
 * Trims uniform black borders from a bitmap. The source is first copied into an ARGB_8888 bitmap
 * of the same size. findContentBounds then locates the borders using isColumnBlank and isRowBlank.
 * If the bounds are smaller than the image, they are pulled in by edgeInset on each side and cut
 * out as a new bitmap; otherwise the full-size copy is returned.
 */
package com.zenralix.youtunes.glide.transform2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zenralix.youtunes.utility.NetworkUtils;

/**
 * 图片黑边切割转换
 */
public class CropBlackEdgeTransformation implements Transformation<Bitmap>
{
	private BitmapPool bitmapPool;

	/**
	 * Pixels trimmed inside each detected border. The context constructor sets it from
	 * NetworkUtils.dpToPx(context, 2); it stays 0 when only a pool is given.
	 */
	private int edgeInset;

	/**
	 * Instantiates a new Crop black edge transformation.
	 *
	 * @param context the context
	 */
	public CropBlackEdgeTransformation(Context context)
	{
		this(Glide.get(context).getBitmapPool());
		this.edgeInset = NetworkUtils.dpToPx(context, 2);
	}
	
	/**
	 * Instantiates a new Crop black edge transformation.
	 *
	 * @param pool the pool
	 */
	public CropBlackEdgeTransformation(BitmapPool pool)
	{
		bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		final Bitmap source = resource.get();

		int width = source.getWidth();
		int height = source.getHeight();

		Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null)
		{
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		canvas.scale(1.0f, 1.0f);

		Paint paint = new Paint();

		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(source, 0, 0, paint);

		Rect rect = findContentBounds(result);

		// Bounds equal to the image mean no border was found, so the uncropped copy is returned.
		if (rect.width() != width || rect.height() != height)
		{
			// Each side moves in by edgeInset only if a positive width or height remains. Example:
			// bounds left 9 and right 90 with edgeInset 4 give left 13 and right 86, a 73 px wide
			// crop.
			int left = rect.left + edgeInset < rect.right - edgeInset ? rect.left + edgeInset : rect.left;
			int top = rect.top + edgeInset < (rect.bottom - edgeInset) ? rect.top + edgeInset : rect.top;
			int right = rect.right - edgeInset > left ? rect.right - edgeInset : rect.right;
			int bottom = rect.bottom - edgeInset > top ? rect.bottom - edgeInset : rect.bottom;
			rect.set(left, top, right, bottom);
			result = Bitmap.createBitmap(result, rect.left, rect.top, rect.width(), rect.height());
		}

		return BitmapResource.obtain(result, bitmapPool);
	}

	private boolean isColumnBlank(Bitmap bitmap, int length, int column)
	{
		for (int y = 0; y < length; y++)
		{
			// Only an exact opaque Color.BLACK counts as blank. Near-black pixels, and transparent
			// ones where getPixel returns 0, end the check.
			if (bitmap.getPixel(column, y) != Color.BLACK)
			{
				return false;
			}
		}
		return true;
	}

	private boolean isRowBlank(Bitmap bitmap, int length, int row)
	{
		for (int x = 0; x < length; x++)
		{
			if (bitmap.getPixel(x, row) != Color.BLACK)
			{
				return false;
			}
		}
		return true;
	}

	private Rect findContentBounds(Bitmap bitmap)
	{
		int imageHeight = bitmap.getHeight();
		int imageWidth = bitmap.getWidth();

		int left = 0;
		int right = imageWidth;
		int top = 0;
		int bottom = imageHeight;

		// Walks the top row from left to right. At each non-black pixel it searches leftward for
		// the nearest all-black column and takes it as left. In a 100 px wide image with black
		// columns 0 to 9, x = 10 is the first non-black pixel, so column 9 becomes left and that
		// black column stays inside the bounds. If no such column exists, left stays 0.
		outer: for (int x = 0; x < imageWidth; x++)
		{
			int pixel = bitmap.getPixel(x, 0);
			if (pixel != Color.BLACK)
			{
				for (int preX = x - 1; preX >= 0; preX--)
				{
					if (isColumnBlank(bitmap, imageHeight, preX))
					{
						left = preX;
						break outer;
					}
				}
			}
		}

		// Same search for top, but keyed on pixels of column 0, so top only moves when that column
		// holds a non-black pixel.
		outer: for (int y = 0; y < imageHeight; y++)
		{
			int pixel = bitmap.getPixel(0, y);
			if (pixel != Color.BLACK)
			{
				for (int preY = y - 1; preY >= 0; preY--)
				{
					if (isRowBlank(bitmap, imageWidth, preY))
					{
						top = preY;
						break outer;
					}
				}
			}
		}

		// Mirror search from the right edge, stopping before left. The first all-black column
		// right of a non-black top-row pixel becomes right, which Rect treats as exclusive; with
		// black columns 90 to 99, x = 89 yields right = 90.
		outer: for (int x = imageWidth - 1; x > left; x--)
		{
			int pixel = bitmap.getPixel(x, 0);
			if (pixel != Color.BLACK)
			{
				for (int nextX = x + 1; nextX < imageWidth; nextX++)
				{
					if (isColumnBlank(bitmap, imageHeight, nextX))
					{
						right = nextX;
						break outer;
					}
				}
			}
		}

		// Mirror of the top search from the bottom, keyed on column 0 and stopping before top.
		outer: for (int y = imageHeight - 1; y > top; y--)
		{
			int pixel = bitmap.getPixel(0, y);
			if (pixel != Color.BLACK)
			{
				for (int nextY = y + 1; nextY < imageHeight; nextY++)
				{
					if (isRowBlank(bitmap, imageWidth, nextY))
					{
						bottom = nextY;
						break outer;
					}
				}
			}
		}

		return new Rect(left, top, right, bottom);
	}

	@Override
	public String getId()
	{
		// The id carries no parameters, so instances with different edgeInset values share one
		// cache key.
		return "CropBlackEdgeTransformation()";
	}

}
