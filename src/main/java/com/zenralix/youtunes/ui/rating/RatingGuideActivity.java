/*
 * Runs the rating prompt as its own activity: onCreate records the guide as shown and opens a
 * yes/no dialog. "Not really" leads to a feedback dialog that can open FeedbackActivity, and "Yes"
 * leads to a custom five-star dialog with a looping finger animation and a button that opens the
 * store. Dismissing the feedback or five-star dialog finishes the activity. onDestroy dismisses
 * any dialog still held in the fields and cancels the animation, which would otherwise restart
 * itself forever.
 */
package com.zenralix.youtunes.ui.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackActivity;

public class RatingGuideActivity extends LBEActivity {
    private AlertDialog             rateDialog;
    private AlertDialog             feedbackDialog;
    private AnimatorSet             animatorSet;
    private AlertDialog             fiveStarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything is shown, so the guide counts as shown even if the user leaves
        // without choosing, and shouldShowRatingGuide returns false from then on.
        RatingHelper.getInstance().markRatingGuideShown();
        showRatingDialog();
    }

    private void showRatingDialog() {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            // Not cancelable, so the user must press a button. Either button closes this dialog
            // and opens the next one. The dismiss listener clears the field so dismissDialogs
            // skips it later.
            rateDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.enjoy_youtunes)
                    .setNegativeButton(R.string.not_really, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showFeedbackDialog();
                        }
                    })
                    .setPositiveButton(R.string.yes, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showFiveStarDialog();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            rateDialog = null;
                        }
                    })
                    .create();

            // AlertDialog creates its buttons when shown, so getButton returns them only after
            // show() and the recoloring must follow it.
            rateDialog.show();
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            rateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_gray_color));
        }
    }

    private void showFeedbackDialog() {
        if (!isFinishing()) {
            // Cancelable, and every way out (a button, back or an outside touch) reaches the
            // dismiss listener, which finishes the activity. The button handlers' own finish calls
            // therefore coincide with it.
            feedbackDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.rating_feedkback)
                    .setNegativeButton(R.string.no_thanks, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.sure, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // FeedbackActivity is started before this activity finishes, so it
                            // takes this activity's place.
                            Intent showFeedback = new Intent(RatingGuideActivity.this, FeedbackActivity.class);
                            startActivity(showFeedback);
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .setCancelable(true)
                    .create();
            feedbackDialog.show();
            feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_gray_color));
        }
    }

    private void showFiveStarDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View fiveStarView = inflater.inflate(R.layout.five_star_layout, null);
            final ImageView background = (ImageView) fiveStarView.findViewById(R.id.five_star_bg);
            final ImageView finger = (ImageView) fiveStarView.findViewById(R.id.five_star_finger);

            // Not cancelable, so only the store button or the close button ends it. Either
            // dismissal clears the field and finishes the activity through this listener.
            fiveStarDialog = builder.setView(fiveStarView)
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            fiveStarDialog = null;
                            finish();
                        }
                    })
                    .create();

            Button rating_five_star_btn = (Button) fiveStarView.findViewById(R.id.rating_five_star);
            rating_five_star_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store opens first; dismissing then finishes this activity. The null
                    // check matters because the field is cleared on dismiss.
                    RatingHelper.openAppStore(RatingGuideActivity.this);
                    if (fiveStarDialog != null)
                        fiveStarDialog.dismiss();
                }
            });

            fiveStarView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fiveStarDialog != null) {
                        fiveStarDialog.dismiss();
                    }
                }
            });
            fiveStarDialog.show();
            // The animation drives the finger and background views inflated above, inside the
            // dialog just shown.
            startFingerAnimation(finger, background);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still open at destroy time are dismissed here rather than left attached to a
        // destroyed activity.
        dismissDialogs();
    }

    private void dismissDialogs() {
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
        // The set restarts itself from its end callback, so it keeps running until it is cancelled
        // here. Its listeners are removed afterwards.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        if (fiveStarDialog != null) {
            fiveStarDialog.dismiss();
        }
    }

    /**
     * Plays three phases in sequence on the finger. First it moves from its layout position to
     * (startX, startY) over 800 ms. Then it scales down to 0.8 and back over 500 ms, a "press"
     * during which the background shows the pressed drawable. Finally, over 1500 ms, it fades out,
     * jumps back to its origin while invisible, and fades in. The set's DecelerateInterpolator is
     * applied to each child animation.
     */
    private void startFingerAnimation(final View finger, final ImageView background) {
        // Both dimensions are negated, so the finger travels left and up. For example, a distance
        // of 120 px ends the first phase at translationX -120.
        final int startX = -getResources().getDimensionPixelOffset(R.dimen.five_star_distance);
        final int startY = -getResources().getDimensionPixelOffset(R.dimen.five_star_finger_top);

        animatorSet = new AnimatorSet();
        Keyframe translationXStart = Keyframe.ofFloat(0, 0);
        Keyframe translationXEnd = Keyframe.ofFloat(1, startX);
        Keyframe translationYStart = Keyframe.ofFloat(0, 0);
        Keyframe translationYEnd = Keyframe.ofFloat(1, startY);
        ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(finger,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, translationXStart, translationXEnd),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, translationYStart, translationYEnd));
        translationAnim.setDuration(800);

        Keyframe scaleStart = Keyframe.ofFloat(0, 1.0f);
        Keyframe scaleMFirst = Keyframe.ofFloat(0.5f, 0.8f);
        Keyframe scaleFinish = Keyframe.ofFloat(1.0f, 1.0f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(finger,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleStart, scaleMFirst, scaleFinish),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleStart, scaleMFirst, scaleFinish));
        scaleAnim.setDuration(500);

        Keyframe alphaStart = Keyframe.ofFloat(0, 1.0f);
        // Alpha falls from 1 to 0 by fraction 0.4, stays 0 until 0.6, and returns to 1 at the end.
        // The position keyframes below move only between 0.4 and 0.6, so the return trip happens
        // while the finger is invisible.
        Keyframe alphaMFirst = Keyframe.ofFloat(0.4f, 0.0f);
        Keyframe alplaMSecond = Keyframe.ofFloat(0.6f, 0.0f);
        Keyframe alphaFinish = Keyframe.ofFloat(1.0f, 1.0f);

        Keyframe translateXStart = Keyframe.ofFloat(0, startX);
        // Holding startX until 0.4 keeps the finger at the pressed spot while it fades, continuing
        // from where the first phase left it.
        Keyframe translateXMFirst = Keyframe.ofFloat(0.4f, startX);
        Keyframe translateXMSecond = Keyframe.ofFloat(0.6f, 0);
        Keyframe translateXFinish = Keyframe.ofFloat(1.0f, 0);

        Keyframe translateYStart = Keyframe.ofFloat(0, startY);
        Keyframe translateYMFirst = Keyframe.ofFloat(0.4f, startY);
        Keyframe translateYMSecond = Keyframe.ofFloat(0.6f, 0);
        Keyframe translateYFinish = Keyframe.ofFloat(1.0f, 0);

        ObjectAnimator alphaAndTranslateAnim = ObjectAnimator.ofPropertyValuesHolder(finger,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, translateXStart, translateXMFirst, translateXMSecond, translateXFinish),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, translateYStart, translateYMFirst, translateYMSecond, translateYFinish),
                PropertyValuesHolder.ofKeyframe(View.ALPHA, alphaStart, alphaMFirst, alplaMSecond, alphaFinish));
        alphaAndTranslateAnim.setDuration(1500);

        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The pressed look begins with the scale phase, 800 ms into each loop, after the
                // finger has arrived.
                background.setBackgroundResource(R.drawable.five_star_pressed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // restart the set so the finger animation loops
                animation.start();
                // Resets the background to its normal look for the next loop. The set restarts on
                // the line above, but the pressed drawable returns only when the scale phase
                // starts again.
                background.setBackgroundResource(R.drawable.five_star_normal);
            }
        });

        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The after() chains make translation, then scale, then alpha-and-translate run back to
        // back rather than together.
        animatorSet.play(translationAnim);
        animatorSet.play(scaleAnim).after(translationAnim);
        animatorSet.play(alphaAndTranslateAnim).after(scaleAnim);
        animatorSet.start();
    }

}
