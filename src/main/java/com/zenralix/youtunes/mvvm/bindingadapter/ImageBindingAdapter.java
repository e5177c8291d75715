/*
 * Data binding adapters that size views and load remote images with Glide, either one URL into a
 * view's background or a list of URLs decoded into a single bitmap. setBackgroundImage checks that
 * the hosting activity is still alive, trims the URL, and hands a request from buildRequest to a
 * target that swaps the background as the load moves on. buildUrlsRequest instead routes a
 * StringList model through a custom loader, decoder and cache codecs that initResources creates
 * once and keeps in static fields, so every later list request reuses them.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.app.Activity;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.glide.transform.PlaylistCoverTransformation;
import com.zenralix.youtunes.glide.decoder.ImageResourceDecoder;
import com.zenralix.youtunes.glide.loader.StringListLoader;
import com.zenralix.youtunes.glide.model.StreamList;
import com.zenralix.youtunes.glide.model.StringList;
import com.zenralix.youtunes.glide.transform2.CropBlackEdgeTransformation;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageBindingAdapter {

    /**
     * Shared Glide components for list requests; they stay null until initResources runs on the
     * first buildUrlsRequest call.
     */
    private static ModelLoader<StringList, StreamList> listLoader;
    private static PlaylistCoverTransformation coverTransformation;
    private static com.bumptech.glide.load.resource.bitmap.BitmapEncoder bitmapEncoder;
    private static com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap> drawableEncoder;

    @BindingAdapter("layoutWidth")
    public static void setLayoutWidth(final View view, final int width) {
        // Changes the view's current LayoutParams in place, so the view must already have params;
        // no layout request is issued here.
        view.getLayoutParams().width = width;
    }

    @BindingAdapter("layoutHeight")
    public static void setLayoutHeight(final View view, final int height) {
        view.getLayoutParams().height = height;
    }

    /**
     * The deprecation warning comes from the BitmapDrawable constructor below that takes no
     * Resources. Every binding attribute is optional, so any argument may be null.
     */
    @SuppressWarnings("deprecation")
    @BindingAdapter(value = {"bgUrl", "bgPlaceHolder", "bgTransformations", "bgImageSize",
            "priority", "listener"}, requireAll = false)
    public static void setBackgroundImage(final View view, String url, final Drawable errorDrawable,
            final Transformation<Bitmap>[] transformations, final ImageSize size, final Priority priority,
            final com.bumptech.glide.request.RequestListener listener) {
        // When the context is an activity that has been destroyed, no request starts and the
        // placeholder drawable is set directly as the background.
        if (canLoadImage(view.getContext())) {
            // i.ytimg.com URLs lose their query string, so URLs that differ only in query
            // parameters load and cache under the same string.
            url = stripQueryParams(url);
            // A custom ViewTarget is used because the image goes into the background, not an
            // ImageView source; the drawable given to onLoadStarted is the placeholder set in
            // buildRequest.
            ViewTarget<View, Bitmap> target = new ViewTarget<View, Bitmap>(view) {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    view.setBackground(drawable);
                }

                @Override
                public void onLoadStarted(Drawable errorDrawable) {
                    view.setBackground(errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    view.setBackground(placeholder);
                }
            };
            buildRequest(view.getContext(), url, errorDrawable, transformations, size, priority, listener).into(target);
        } else {
            view.setBackground(errorDrawable);
        }
    }

    /**
     * Builds a bitmap request that caches both source and result on disk, and applies only the
     * options that are non-null.
     */
    public static com.bumptech.glide.BitmapTypeRequest buildRequest(Context context, String url, Drawable errorDrawable,
            Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, com.bumptech.glide.request.RequestListener listener) {
        com.bumptech.glide.BitmapTypeRequest<String> request = com.bumptech.glide.Glide.with(context)
                .load(url)
                .asBitmap();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        if (transformations != null && transformations.length > 0) {
            // For i.ytimg.com images the black-edge crop goes first in a MultiTransformation, so
            // the given transformations work on the cropped bitmap; with two given transforms the
            // chain is crop, t1, t2. The crop is added only when at least one transformation is
            // passed.
            if (isYtimgUrl(url)) {
                List<Transformation<Bitmap>> list = new ArrayList<>(transformations.length + 1);
                list.add(new CropBlackEdgeTransformation(MusicApp.getInstance()));
                for (Transformation<Bitmap> transform : transformations) {
                    list.add(transform);
                }
                request.transform(new Transformation[]{new com.bumptech.glide.load.MultiTransformation<>(list)});
            } else {
                request.transform(transformations);
            }
        }

        if (errorDrawable != null) {
            request.placeholder(errorDrawable);
        }
        if (size != null) {
            com.bumptech.glide.load.resource.bitmap.Downsampler downsampler = size.getDownsampler();
            // The downsampler is matched by identity against the ImageSize constants; any other
            // value keeps Glide's default decoding, while the override below still applies.
            if (downsampler == ImageSize.AT_LEAST) {
                request.approximate();
            } else if (downsampler == ImageSize.AT_MOST) {
                request.atMost();
            } else if (downsampler == ImageSize.NONE) {
                request.asIs();
            }
            request.override(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.listener(listener);
        }
        if (priority != null) {
            request.priority(priority);
        }
        return request;
    }

    /**
     * Creates each shared component only while its field is still null, so the bitmap pool passed
     * on the first call is the one the cache decoder keeps.
     */
    private static void initResources(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        if (listLoader == null) {
            listLoader = new StringListLoader();
        }
        if (coverTransformation == null) {
            coverTransformation = new PlaylistCoverTransformation(MusicApp.getInstance());
        }
        if (bitmapEncoder == null) {
            bitmapEncoder = new com.bumptech.glide.load.resource.bitmap.BitmapEncoder(Bitmap.CompressFormat.JPEG, 100);
        }
        if (drawableEncoder == null) {
            // Decodes cached result files back from streams, keeping at least the requested size
            // and preferring RGB_565.
            drawableEncoder = new com.bumptech.glide.load.resource.file.FileToStreamDecoder<>(new StreamBitmapDecoder(
                    com.bumptech.glide.load.resource.bitmap.Downsampler.AT_LEAST, bitmapPool,
                    com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565));
        }
    }

    /**
     * Loads several URLs as one StringList model; the custom loader turns it into a StreamList,
     * and ImageResourceDecoder applies the given transformations and the playlist cover
     * transformation while decoding. extraTransformations then run on the decoded bitmap.
     */
    public static com.bumptech.glide.GenericRequestBuilder buildUrlsRequest(Context context, String[] urls, Drawable errorDrawable,
            Transformation<Bitmap>[] transformations, ImageSize size, Transformation<Bitmap>[] extraTransformations, Priority
            priority, com.bumptech.glide.request.RequestListener listener) {
        StringList stringList = StringList.fromArray(urls);
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = com.bumptech.glide.Glide.get(MusicApp.getInstance()).getBitmapPool();
        // Must run before the builder below, which passes in the shared loader, encoder and cache
        // decoder that this call fills in.
        initResources(bitmapPool);
        com.bumptech.glide.load.resource.bitmap.Downsampler downsampler;
        if (size != null) {
            downsampler = size.getDownsampler();
        } else {
            // Without an ImageSize the decoder uses AT_MOST and no override is set, so the
            // target's own size bounds the decode.
            downsampler = com.bumptech.glide.load.resource.bitmap.Downsampler.AT_MOST;
        }
        // With the RESULT strategy only the final bitmap goes to disk, written as JPEG at quality
        // 100 by bitmapEncoder and read back by drawableEncoder; the source streams are not
        // stored.
        ImageResourceDecoder decoder = new ImageResourceDecoder(downsampler, bitmapPool,
                com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565, new com.bumptech.glide.load.MultiTransformation<>(transformations),
                coverTransformation);
        //请求条件
        com.bumptech.glide.GenericRequestBuilder request = com.bumptech.glide.Glide.with(context)
                .using(listLoader, StreamList.class)
                .from(StringList.class)
                .as(Bitmap.class)
                .decoder(decoder)
                .encoder(bitmapEncoder)
                .cacheDecoder(drawableEncoder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .load(stringList)
                .placeholder(errorDrawable);
        if (extraTransformations != null) {
            request.transform(extraTransformations);
        }
        if (size != null) {
            request.override(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.listener(listener);
        }
        if (priority != null) {
            request.priority(priority);
        }
        return request;
    }

    public static String stripQueryParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            int validPosition = url.indexOf("i.ytimg.com");
            if (validPosition > 0) {
                int position = url.indexOf("?");
                if (position > 0) {
                    url = url.substring(0, position);
                }
            }
        }
        return url;
    }


    /**
     * Uses the same after-position-0 test as stripQueryParams, so a string that begins with the
     * host itself does not count.
     */
    public static boolean isYtimgUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("i.ytimg.com") > 0;
    }

    /**
     * Returns false only for a FragmentActivity or Activity that NetworkUtils reports as
     * destroyed; application and other contexts always pass.
     */
    public static boolean canLoadImage(Context context) {
        boolean bNoNetWork = false;
        if (context instanceof FragmentActivity) {
            bNoNetWork = NetworkUtils.isFragmentActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            bNoNetWork = NetworkUtils.isActivityDestroyed((Activity) context);
        }
        return !bNoNetWork;
    }
}
