/*
 * Binding adapters that load images into ImageViews with Glide: application icons through a custom
 * loader and decoder, single URLs, and lists of URLs merged into one image. Single and list loads
 * rely on canLoadImage, buildRequest and buildUrlsRequest inherited from ImageBindingAdapter; when
 * canLoadImage is false the placeholder is set directly and no request starts.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.glide.decoder.ApplicationInfoResourceDecoder;
import com.zenralix.youtunes.glide.loader.AppInfoLoader;

public class ImageViewBindingAdapter2 extends ImageBindingAdapter {

    @BindingAdapter({ "applicationInfo", "placeHolder", "transformations" })
    public static void loadApplicationIcon(ImageView imageView, ApplicationInfo applicationInfo, Drawable placeHolderResId, Transformation<Bitmap>[] transformations) {
        // AppInfoLoader feeds the ApplicationInfo to ApplicationInfoResourceDecoder, which
        // produces the Bitmap; the transformed result is written to disk as PNG at quality 100 and
        // read back through cacheDecoder as ARGB_8888, overriding the global RGB_565 preference.
        // RESULT caches only the transformed bitmap, not the source.
        Glide.with(imageView.getContext()).using(new AppInfoLoader(), ApplicationInfo.class).from(ApplicationInfo.class).as(Bitmap.class)
                .decoder(new ApplicationInfoResourceDecoder(MusicApp.getInstance()))
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .cacheDecoder(new FileToStreamDecoder<>(new StreamBitmapDecoder(Downsampler.AT_LEAST, Glide.get(MusicApp.getInstance()).getBitmapPool(), DecodeFormat.PREFER_ARGB_8888)))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).load(applicationInfo).transform(transformations).placeholder(placeHolderResId).into(imageView);
    }

    /**
     * requireAll = false lets layouts omit any of these attributes; omitted object attributes
     * arrive as null.
     */
    @BindingAdapter(requireAll = false, value = { "imageUrl", "placeHolder", "transformations", "imageSize", "priority", "listener" })
    public static void loadImage(ImageView imageView, String imageUrl, Drawable placeHolderResId, Transformation<Bitmap>[] transformations, ImageSize imageSize,
                                 Priority priority, RequestListener listener) {
        loadSingleImage(imageView, imageUrl, placeHolderResId, transformations, imageSize, priority, listener);
    }

    @BindingAdapter(requireAll = false, value = { "imageUrls", "placeHolder", "itemTransformations", "imageSize", "mergeTransformations", "priority", "listener" })
    public static void loadImages(ImageView imageView, String[] urls, Drawable placeHolderResId, Transformation<Bitmap>[] itemTransformations, ImageSize imageSize,
                                  Transformation<Bitmap>[] mergeTransformations, Priority priority, RequestListener listener) {
        // Two or more URLs go to the merged request with per-item transformations; exactly one is
        // loaded alone with mergeTransformations applied to it directly; null or empty falls back
        // to an empty URL through the single-image path. Example: {a} loads a with
        // mergeTransformations.
        if (urls != null && urls.length > 1) {
            loadImageList(imageView, urls, placeHolderResId, itemTransformations, imageSize, mergeTransformations, priority, listener);
        } else if (urls != null && urls.length == 1) {
            loadSingleImage(imageView, urls[0], placeHolderResId, mergeTransformations, imageSize, priority, listener);
        } else {
            loadSingleImage(imageView, "", placeHolderResId, mergeTransformations, imageSize, priority, listener);
        }
    }

    private static void loadImageList(ImageView imageView, String[] urlStrs, Drawable placeHolderResId, Transformation<Bitmap>[] itemTransformations, ImageSize imageSize,
                                      Transformation<Bitmap>[] mergeTransformations, Priority priority, RequestListener listener) {
        Context context = imageView.getContext();
        if (!canLoadImage(context)) {
            imageView.setImageDrawable(placeHolderResId);
            return;
        }

        buildUrlsRequest(context, urlStrs, placeHolderResId, itemTransformations, imageSize, mergeTransformations, priority, listener).into(imageView);
    }

    /**
     * Shows the placeholder without a request when canLoadImage rejects the view's context;
     * otherwise builds the request from the URL after stripQueryParams and binds it to the view.
     */
    private static void loadSingleImage(ImageView imageView, String imageUrl, Drawable placeHolderResId,
                                        Transformation<Bitmap>[] transformations, ImageSize imageSize, Priority priority, RequestListener listener) {
        String imageUrlStr = stripQueryParams(imageUrl);
        if (!canLoadImage(imageView.getContext())) {
            imageView.setImageDrawable(placeHolderResId);
            return;
        }
        buildRequest(imageView.getContext(), imageUrlStr, placeHolderResId, transformations, imageSize, priority, listener).into(imageView);
    }
}
