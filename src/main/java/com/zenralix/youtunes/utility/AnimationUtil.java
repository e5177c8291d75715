package com.zenralix.youtunes.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtil {

    public static final int FADE_IN = 1;
    public static final int FADE_OUT = 2;

    /**
     * An alpha animator over the given values, not yet started. A fade in decelerates, a fade out
     * accelerates; endAction runs when it ends or is cancelled.
     */
    public static Animator createFadeAnimator(View view, long duration, int type, final Runnable endAction, float... alphas) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alphas);
        animator.setDuration(duration);
        animator.setInterpolator(type == FADE_IN ? new DecelerateInterpolator() : new AccelerateInterpolator());
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        return animator;
    }
}
