/*
 * Paints a strip the height of the status bar at the top of an activity's window. The strip is a
 * plain view, created on the first setter call, added to the window's decor view and then reused.
 * Because of this the setters can be chained in any order.
 */
package com.zenralix.youtunes.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenralix.youtunes.utility.UIHelper;

@SuppressWarnings("unused")
public class StatusBarTint {

    private View tintView;
    private Activity activity;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public StatusBarTint setTintVisible(boolean visible) {
        View view = ensureTintView(activity);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public StatusBarTint setTintDrawable(Drawable drawable) {
        View view = ensureTintView(activity);
        view.setBackground(drawable);
        return this;
    }

    private View ensureTintView(Activity activity) {
        if (tintView == null) {
            tintView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIHelper.getInsetStatusBarHeight(activity));
            tintView.setLayoutParams(lp);

            // The decor view is cast to FrameLayout, so the new view, with MATCH_PARENT width and
            // the inset height, sits at its top edge.
            ViewGroup vp = (FrameLayout) activity.getWindow().getDecorView();
            vp.addView(tintView);
        }

        return tintView;
    }
}
