package com.zenralix.youtunes.mvvm.bindingadapter;

import android.view.View;
import android.view.ViewGroup;

public class LayoutBindingAdapter {

    /**
     * Changes the height of a view that may already be laid out, so the layout is requested again.
     */
    @android.databinding.BindingAdapter("android:layout_height")
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
