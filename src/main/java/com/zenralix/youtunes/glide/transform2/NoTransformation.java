/*
 * Hands Glide a Transformation that returns each bitmap resource unchanged, with no drawing and no
 * pool use. One shared instance is created lazily by getInstance using double-checked locking.
 */
package com.zenralix.youtunes.glide.transform2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

/**
 * 实际不做变换
 */
public class NoTransformation implements Transformation<Bitmap>
{

	/**
	 * volatile makes other threads see a fully constructed instance once the field is non-null.
	 */
	private static volatile NoTransformation instance;

	private NoTransformation()
	{
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static NoTransformation getInstance()
	{
		if (instance == null)
		{
			synchronized (NoTransformation.class)
			{
				if (instance == null)
					instance = new NoTransformation();
			}
		}
		return instance;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight)
	{
		return resource;
	}

	@Override
	public String getId()
	{
		return "NoTransformation()";
	}

}
