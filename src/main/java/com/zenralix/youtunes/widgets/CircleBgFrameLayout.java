package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenralix.free.music.R;

/**
 * Frame layout on a circle background whose diameter is the layout's width. For Direction.BOTTOM
 * the circle's top touches the layout's top, so it rises from the bottom edge of the screen; for
 * Direction.TOP its bottom touches the layout's bottom. A selected circle is drawn in the accent
 * colour.
 */
public class CircleBgFrameLayout extends FrameLayout {

  public enum Direction {
    TOP, BOTTOM
  }

  private Direction direction = Direction.BOTTOM;
  private boolean circleSelected = false;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int normalColor;
  private int selectedColor;

  public CircleBgFrameLayout(Context context) {
    super(context);
    init();
  }

  public CircleBgFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CircleBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    normalColor = getResources().getColor(R.color.black_alpha_66);
    selectedColor = getResources().getColor(R.color.colorPrimaryPink);
    setWillNotDraw(false);
  }

  public void setDirection(Direction direction) {
    this.direction = direction;
    invalidate();
  }

  public void setCircleSelected(boolean circleSelected) {
    if (this.circleSelected != circleSelected) {
      this.circleSelected = circleSelected;
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = getWidth() / 2f;
    float centerY = direction == Direction.TOP ? getHeight() - radius : radius;
    paint.setColor(circleSelected ? selectedColor : normalColor);
    canvas.drawCircle(radius, centerY, radius, paint);
    super.onDraw(canvas);
  }
}
