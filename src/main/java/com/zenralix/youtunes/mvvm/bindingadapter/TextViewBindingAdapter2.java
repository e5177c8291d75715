/*
 * Binding adapters that set a TextView's text and compound drawables: a drawable can come from a
 * URL loaded by Glide, a Drawable or a resource id, optionally tinted and sized, for any of the
 * four sides. Every drawable path ends in applyCompoundDrawable, which replaces one side and keeps
 * the other three. The URL loader keeps its Glide target in the view's tag so a later bind can
 * cancel the earlier load.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenralix.youtunes.widgets.drawable.SizedDrawable;

public class TextViewBindingAdapter2 extends ImageBindingAdapter {

    /**
     * position is used as a Gravity constant; only TOP, BOTTOM, LEFT and RIGHT change anything.
     */
    @BindingAdapter({ "drawableUrl", "placeHolder", "position", "transformations" })
    public static void loadDrawableUrl(final TextView textView, String drawableUrl, Drawable placeHolderResId, final int position, Transformation<Bitmap>[] transformations) {
        // On success the bitmap is wrapped and placed on the chosen side with -1 sizes, so it
        // keeps the bitmap's own size.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), resource);
                applyCompoundDrawable(textView, drawable, position, -1, -1);
            }
        };

        // Clearing the earlier target before storing this one stops a slow previous load from
        // overwriting this bind's drawable when views are recycled; the view's tag is therefore
        // reserved for this target.
        Object previousTarget = textView.getTag();
        if (previousTarget instanceof SimpleTarget) {
            Glide.clear((SimpleTarget<?>) previousTarget);
        }
        textView.setTag(target);

        if (canLoadImage(textView.getContext())) {
            BitmapTypeRequest<String> requestBuilder = Glide.with(textView.getContext()).load(drawableUrl).asBitmap();
            // ALL caches both the source and the transformed bitmap on disk.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Transformations and placeholder are set only when supplied, so a null or empty array
            // loads the bitmap untransformed.
            if (transformations != null && transformations.length > 0) {
                requestBuilder.transform(transformations);
            }
            if (placeHolderResId != null) {
                requestBuilder.placeholder(placeHolderResId);
            }

            requestBuilder.into(target);
        } else {
            // When loading is not allowed, the placeholder goes straight to the chosen side at its
            // intrinsic size.
            applyCompoundDrawable(textView, placeHolderResId, position, -1, -1);
        }
    }

    @android.databinding.BindingAdapter({ "drawableTop", "drawableSize" })
    public static void setDrawableTop(TextView textView, Drawable drawable, int size) {
        // A null tint makes this the untinted form of setDrawableTopTinted.
        setDrawableTopTinted(textView, drawable, size, null);
    }

    @android.databinding.BindingAdapter({ "drawableTop", "drawableSize", "drawableTint" })
    public static void setDrawableTopTinted(TextView textView, Drawable drawable, int size, ColorStateList colorStateList) {
        // The drawable must be non-null when a tint is given; wrap returns a tintable drawable on
        // older platforms and the tint is set on that wrapper.
        if (colorStateList != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, colorStateList);
        }
        applyCompoundDrawable(textView, drawable, Gravity.TOP, size, size);
    }

    @android.databinding.BindingAdapter({ "drawableLeft", "drawableSize" })
    public static void setDrawableLeft(TextView textView, Drawable drawable, int size) {
        applyCompoundDrawable(textView, drawable, Gravity.LEFT, size, size);
    }

    @android.databinding.BindingAdapter({ "drawableLeft", "drawableWidth", "drawableHeight" })
    public static void setDrawableLeftSize(TextView textView, Drawable drawable, int width, int height) {
        // Width and height are independent, but a negative value in either keeps the intrinsic
        // size for both.
        applyCompoundDrawable(textView, drawable, Gravity.LEFT, width, height);
    }

    @android.databinding.BindingAdapter({ "drawableLeftResId", "drawableSize" })
    public static void setDrawableLeftResId(TextView textView, int drawableId, int size) {
        // Non-positive ids are ignored, so 0 leaves the current left drawable in place.
        if (drawableId > 0) {
            Drawable drawable = textView.getResources().getDrawable(drawableId);
            applyCompoundDrawable(textView, drawable, Gravity.LEFT, size, size);
        }
    }

    @android.databinding.BindingAdapter({ "drawableRight", "drawableSize" })
    public static void setDrawableRight(TextView textView, Drawable drawable, int size) {
        applyCompoundDrawable(textView, drawable, Gravity.RIGHT, size, size);
    }

    @android.databinding.BindingAdapter({ "drawableBottom", "drawableSize" })
    public static void setDrawableBottom(TextView textView, Drawable drawable, int size) {
        applyCompoundDrawable(textView, drawable, Gravity.BOTTOM, size, size);
    }

    @android.databinding.BindingAdapter("text")
    public static void setText(TextView textView, int textId) {
        // An id of 0 or less leaves the current text unchanged instead of clearing it.
        if (textId > 0) {
            textView.setText(textView.getResources().getString(textId));
        }
    }

    @android.databinding.BindingAdapter("textColor")
    public static void setTextColor(TextView textView, ColorStateList textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * A null drawable skips the SizedDrawable wrap and is set as-is, clearing that side. Example:
     * setDrawableLeft(view, null, 24) removes the left drawable while top, right and bottom stay.
     */
    private static void applyCompoundDrawable(TextView textView, Drawable drawable, int gravity, int width, int size) {
        if (drawable != null && width >= 0 && size >= 0) {
            drawable = new SizedDrawable(drawable, width, size);
        }
        // Entries are left, top, right, bottom.
        Drawable[] drawables = textView.getCompoundDrawables();
        switch (gravity) {
        case Gravity.TOP:
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3]);
            break;
        case Gravity.BOTTOM:
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawable);
            break;
        case Gravity.LEFT:
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
            break;
        case Gravity.RIGHT:
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
            break;
        default:
            break;
        }
    }

}
