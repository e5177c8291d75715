package com.zenralix.youtunes.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Slide-to-unlock layout of the lock screen. Dragging it up moves the whole layout with the
 * finger; released past a third of its height, or flung up, it slides out of the top and reports
 * the finish, otherwise it slides back and reports the cancel. Taps still reach the children.
 */
public class SildingLayout extends FrameLayout {

  public interface OnSildingFinishListener {

    void onSlidingStart();

    void onSlidingFinish();

    void onSlidingCancel();
  }

  private static final int ANIMATION_DURATION = 250;

  private OnSildingFinishListener onSildingFinishListener;
  private int touchSlop;
  private int minFlingVelocity;
  private float downX, downY;
  private boolean sliding;
  private VelocityTracker velocityTracker;

  public SildingLayout(Context context) {
    super(context);
    init();
  }

  public SildingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SildingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
  }

  public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
    this.onSildingFinishListener = onSildingFinishListener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getRawX();
        downY = ev.getRawY();
        sliding = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Only an upward drag that is more vertical than horizontal is taken from the children.
        float dy = downY - ev.getRawY();
        if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
          startSliding();
          return true;
        }
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    float offsetX = event.getRawX() - event.getX();
    float offsetY = event.getRawY() - event.getY();
    event.offsetLocation(offsetX, offsetY);
    velocityTracker.addMovement(event);
    event.offsetLocation(-offsetX, -offsetY);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        sliding = false;
        return true;
      case MotionEvent.ACTION_MOVE:
        float dy = downY - event.getRawY();
        if (!sliding && dy > touchSlop) {
          startSliding();
        }
        if (sliding) {
          setTranslationY(-Math.max(0, dy));
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (sliding) {
          velocityTracker.computeCurrentVelocity(1000);
          float velocityY = velocityTracker.getYVelocity();
          boolean finish = event.getActionMasked() == MotionEvent.ACTION_UP
              && (-getTranslationY() > getHeight() / 3 || velocityY < -minFlingVelocity);
          slideTo(finish);
        }
        sliding = false;
        velocityTracker.recycle();
        velocityTracker = null;
        return true;
    }
    return super.onTouchEvent(event);
  }

  private void startSliding() {
    sliding = true;
    getParent().requestDisallowInterceptTouchEvent(true);
    if (onSildingFinishListener != null) {
      onSildingFinishListener.onSlidingStart();
    }
  }

  private void slideTo(final boolean finish) {
    animate().translationY(finish ? -getHeight() : 0)
        .setDuration(ANIMATION_DURATION)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            animate().setListener(null);
            if (onSildingFinishListener == null) {
              return;
            }
            if (finish) {
              onSildingFinishListener.onSlidingFinish();
            } else {
              onSildingFinishListener.onSlidingCancel();
            }
          }
        });
  }
}
