package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the overlay windows shown through the WindowManager. A subclass supplies the content view
 * and its window parameters; the view is created with the window. updatePosition keeps the
 * window inside the bounds set with setMinX, setMaxX and setMaxY, and below the top of the screen.
 */
public abstract class BaseFloatWindow {

  private Context context;
  private WindowManager windowManager;
  protected DisplayMetrics displayMetrics;
  private View contentView;
  private WindowManager.LayoutParams layoutParams;
  private boolean showing = false;
  private boolean enableBackEvent = false;
  private float minX = Integer.MIN_VALUE;
  private float maxX = Integer.MAX_VALUE;
  private float minY = 0;
  private float maxY = Integer.MAX_VALUE;

  public BaseFloatWindow(Context context) {
    this.context = context;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    initValue();
    // The view is created here, so a subclass's show() can reach it before calling super.show().
    contentView = onCreateView(LayoutInflater.from(context));
    contentView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With the back event enabled, back closes the window.
        if (enableBackEvent && keyCode == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            hide();
          }
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Runs in the constructor, before the subclass's own field initializers.
   */
  protected void initValue() {
    displayMetrics = context.getResources().getDisplayMetrics();
  }

  public abstract View onCreateView(LayoutInflater inflater);

  public abstract WindowManager.LayoutParams onCreateLayoutParams();

  public Context getContext() {
    return context;
  }

  public synchronized void show() {
    if (showing) {
      return;
    }
    if (layoutParams == null) {
      layoutParams = onCreateLayoutParams();
    }
    windowManager.addView(contentView, layoutParams);
    showing = true;
  }

  public void hide() {
    if (showing) {
      windowManager.removeView(contentView);
      showing = false;
    }
  }

  public boolean isShowing() {
    return showing;
  }

  public void setEnableBackEvent(boolean enableBackEvent) {
    this.enableBackEvent = enableBackEvent;
    if (contentView != null) {
      contentView.setFocusableInTouchMode(enableBackEvent);
      if (enableBackEvent) {
        contentView.requestFocus();
      }
    }
  }

  public WindowManager.LayoutParams getLayoutParams() {
    return layoutParams;
  }

  public void updateLayoutParams(WindowManager.LayoutParams params) {
    layoutParams = params;
    if (showing) {
      windowManager.updateViewLayout(contentView, params);
    }
  }

  /**
   * Adds another view to the window manager, such as a full-screen layer that goes with this
   * window.
   */
  public void addView(View view, WindowManager.LayoutParams params) {
    windowManager.addView(view, params);
  }

  public void removeView(View view) {
    if (view.getParent() != null) {
      windowManager.removeView(view);
    }
  }

  public float getX() {
    return layoutParams != null ? layoutParams.x : 0;
  }

  public float getY() {
    return layoutParams != null ? layoutParams.y : 0;
  }

  /**
   * Moves the window, kept inside the bounds. For example, with setMaxX(700), x = 900 puts it at
   * 700.
   */
  public void updatePosition(float x, float y) {
    if (layoutParams == null) {
      return;
    }
    layoutParams.x = (int) Math.max(minX, Math.min(x, maxX));
    layoutParams.y = (int) Math.max(minY, Math.min(y, maxY));
    updateLayoutParams(layoutParams);
  }

  public float getMinX() {
    return minX;
  }

  public void setMinX(float minX) {
    this.minX = minX;
  }

  public float getMaxX() {
    return maxX;
  }

  public void setMaxX(float maxX) {
    this.maxX = maxX;
  }

  public void setMaxY(float maxY) {
    this.maxY = maxY;
  }
}
