package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame layout that clips its background and children to a rounded rectangle of the given corner
 * radius; 0 draws square corners. While video touches are intercepted, the children (the video)
 * receive no touch events and the layout's own touch listener gets them.
 */
public class RoundedPlayerLayout extends FrameLayout {

  private float radius;
  private boolean interceptVideoTouch = true;
  private final Path clipPath = new Path();
  private final RectF bounds = new RectF();

  public RoundedPlayerLayout(Context context) {
    super(context);
  }

  public RoundedPlayerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundedPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
    invalidate();
  }

  public void interceptVideoTouch(boolean intercept) {
    interceptVideoTouch = intercept;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return interceptVideoTouch || super.onInterceptTouchEvent(ev);
  }

  @Override
  public void draw(Canvas canvas) {
    if (radius <= 0) {
      super.draw(canvas);
      return;
    }
    bounds.set(0, 0, getWidth(), getHeight());
    clipPath.reset();
    clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    int saveCount = canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restoreToCount(saveCount);
  }
}
