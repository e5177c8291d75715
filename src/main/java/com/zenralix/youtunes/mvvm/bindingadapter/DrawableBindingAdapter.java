package com.zenralix.youtunes.mvvm.bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zenralix.youtunes.widgets.drawable.SizedDrawable;

public class DrawableBindingAdapter {

    /**
     * Puts the search icon, size by size, on the left of the search box and keeps its other
     * compound drawables.
     */
    @android.databinding.BindingAdapter({ "searchBoxDrawableLeft", "drawableSize" })
    public static void setSearchBoxDrawableLeft(TextView textView, Drawable drawable, int size) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(new SizedDrawable(drawable, size, size), drawables[1], drawables[2], drawables[3]);
    }
}
