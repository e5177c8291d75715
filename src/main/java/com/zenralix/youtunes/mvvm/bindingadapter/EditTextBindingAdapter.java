/*
 * Data-binding adapter that places a drawable, scaled to a square of the given size, as the left
 * compound drawable of an EditText while keeping the other three sides as they were.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;

import com.zenralix.youtunes.widgets.drawable.SizedDrawable;

public class EditTextBindingAdapter {

    @android.databinding.BindingAdapter({ "drawableLeft", "drawableSize" })
    public static void setDrawableLeft(EditText editText, Drawable drawable, int size) {
        // Width and height both take size, so the drawable is wrapped as a size-by-size square.
        applyCompoundDrawable(editText, drawable, Gravity.LEFT, size, size);
    }

    /**
     * Wraps the drawable in a SizedDrawable only when both dimensions are non-negative, so -1
     * keeps its intrinsic size; it then replaces only the side chosen by gravity, and any gravity
     * other than TOP, LEFT, RIGHT or BOTTOM leaves the view unchanged.
     */
    private static void applyCompoundDrawable(EditText editText, Drawable drawable, int gravity, int width, int size) {
        if (width >= 0 && size >= 0) {
            drawable = new SizedDrawable(drawable, width, size);
        }
        // Entries come back as left, top, right, bottom; passing the current ones back keeps the
        // untouched sides.
        Drawable[] drawables = editText.getCompoundDrawables();
        switch (gravity) {
        case Gravity.TOP:
            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3]);
            break;
        case Gravity.LEFT:
            editText.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
            break;
        case Gravity.RIGHT:
            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
            break;
        case Gravity.BOTTOM:
            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawable);
            break;
        default:
            break;
        }
    }
}
