/*
 * A frame layout that detects taps on itself and, by default, keeps all touch events from its
 * children. dispatchTouchEvent tracks each gesture from the down point, marks it as a move once
 * the finger passes the touch slop on either axis, and calls the tap listener when a gesture ends
 * without having moved. Events go on to normal FrameLayout dispatch only when intercept is false.
 */
package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PlayerLayout extends FrameLayout {

  public interface OnTapListener {

    void onTap();
  }

  /**
   * True by default, so children get no touches until setIntercept(false) is called.
   */
  private boolean intercept = true;
  private int startX, startY, touchSlop;
  private OnTapListener mTouchListener;
  private boolean isMove;

  public PlayerLayout(Context context) {
    super(context);
    init();
  }

  public PlayerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // While intercepting, every event is reported as consumed, so the parent keeps sending the
    // rest of the gesture here.
    boolean result = true;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = (int) ev.getX();
        startY = (int) ev.getY();
        isMove = false;
        break;
      case MotionEvent.ACTION_CANCEL:
      // A cancelled gesture with no movement also counts as a tap.
      case MotionEvent.ACTION_UP:
        if (!isMove && mTouchListener != null) {
          mTouchListener.onTap();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        int moveW = (int) (ev.getX() - startX);
        int moveH = (int) (ev.getY() - startY);
        // Once set, isMove stays true until the next down event, so moving back near the start
        // point does not turn the gesture back into a tap.
        if (Math.abs(moveW) > touchSlop || Math.abs(moveH) > touchSlop) {
          isMove = true;
        }
        break;
    }

    if (!intercept) {
      result = super.dispatchTouchEvent(ev);
    }

    return result;
  }

  public void setTouchListener(OnTapListener touchListener) {
    mTouchListener = touchListener;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Dropping the listener on detach means a reattached layout reports no taps until
    // setTouchListener is called again.
    mTouchListener = null;
  }

  public boolean isIntercept() {
    return intercept;
  }

  public void setIntercept(boolean intercept) {
    this.intercept = intercept;
  }
}
