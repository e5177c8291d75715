/*
 * A frame layout that passes each configuration change to one registered listener once the
 * framework has handled it, and that can be switched to take every touch away from its children.
 */
package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ConfigChangeLayout extends FrameLayout {

  /**
   * When true, onInterceptTouchEvent claims each event, so children get no touches; when false,
   * FrameLayout's own intercept decision applies.
   */
  private boolean intercept = false;
  private OnConfigChangedListener onConfigChangedCallback;

  public interface OnConfigChangedListener {

    void onConfigChanged(View view, Configuration newConfig);
  }

  public ConfigChangeLayout(Context context) {
    super(context);
  }

  public ConfigChangeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ConfigChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // With no listener set, the change goes only to the framework.
    if (onConfigChangedCallback != null) {
      onConfigChangedCallback.onConfigChanged(this, newConfig);
    }
  }

  public void setOnConfigChangedCallback(
      OnConfigChangedListener onConfigChangedCallback) {
    // Replaces any earlier listener; passing null stops forwarding.
    this.onConfigChangedCallback = onConfigChangedCallback;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return intercept || super.onInterceptTouchEvent(ev);
  }

  public void setIntercept(boolean intercept) {
    this.intercept = intercept;
  }
}
