/*
 * A loading indicator that draws five vertical bars side by side and animates their height in a
 * staggered wave. Each layout pass sets the bar geometry from the view size, builds one LineDrawer
 * per bar and starts one infinite ValueAnimator per bar. Each animator writes its bar's entry in
 * scaleY and asks for a redraw, and onDraw reads those scales. Animators are cancelled on detach
 * and started again on reattach once they have been created.
 */
package com.zenralix.youtunes.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class MKLoader extends View {

  protected int width;
  protected int height;
  protected int desiredWidth;
  protected int desiredHeight;
  protected PointF center;
  protected int color;

  private LineDrawer[] lines;
  private float lineDistance;
  private float lineWidth;
  /**
   * Vertical scale for each bar, written by the animators; entries start at 0, so a bar draws flat
   * until its delayed animation first updates.
   */
  private float[] scaleY;
  private int numberOfLines;
  private ValueAnimator[] animators;

  public MKLoader(Context context) {
    super(context);
    initialize(context, null, 0);
  }

  public MKLoader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs, 0);
  }

  public MKLoader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context, attrs, defStyleAttr);
  }

  private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, com.zenralix.free.music.R.styleable.MKLoader);
    // Index 0 is the first attribute of the MKLoader styleable; white is used when it is not set.
    setColor(typedArray.getColor(0, Color.parseColor("#ffffff")));
    typedArray.recycle();
    // Size in pixels that onMeasure asks for when the parent does not fix the size.
    desiredWidth = 150;
    desiredHeight = 150;

    numberOfLines = 5;
    lines = new LineDrawer[numberOfLines];
    scaleY = new float[numberOfLines];
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // resolveSize keeps 150 under UNSPECIFIED, takes the smaller of 150 and the limit under
    // AT_MOST, and takes the given size under EXACTLY.
    setMeasuredDimension(resolveSize(getDesiredWidth(), widthMeasureSpec),
        resolveSize(getDesiredHeight(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Geometry and animators are rebuilt on every layout pass, not only when the size changes;
    // setUpAnimation cancels the earlier animators first.
    setSize(getWidth(), getHeight());
    initializeObjects();
    setUpAnimation();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // animators stays null until the first layout, so the first attach leaves starting them to
    // onLayout, which has the size.
    if (animators != null) {
      setUpAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    cancelAnimators();
    super.onDetachedFromWindow();
  }

  private void cancelAnimators() {
    if (animators != null) {
      for (ValueAnimator animator : animators) {
        if (animator != null) {
          animator.cancel();
        }
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (int i = 0; i < numberOfLines; ++i) {
      canvas.save();
      // All bars are built at the same x, so this shift spreads them out: bar i moves right by i
      // times the bar width plus the gap.
      canvas.translate(i * (lineWidth + lineDistance), 0);
      // Scaling about the vertical centre makes each bar grow up and down by equal amounts.
      canvas.scale(1, scaleY[i], lines[i].getStartPoint().x, center.y);
      lines[i].draw(canvas);
      canvas.restore();
    }
  }

  public void initializeObjects() {
    float supposedHeight = height;

    // Integer division: a width of 150 gives a bar width of 150 / 10 = 15, then a gap of 15 / 4 =
    // 3.75.
    lineWidth = width / (numberOfLines * 2);
    lineDistance = lineWidth / 4;
    // Centres the row of bars: with a width of 150 the row spans 5 * 15 + 4 * 3.75 = 90, so it
    // starts at (150 - 90) / 2 = 30; adding half a bar gives 37.5, the stroke centre of the first
    // bar.
    float x = (width - (numberOfLines * lineWidth + (numberOfLines - 1) * lineDistance)) / 2;
    x += lineWidth / 2;

    // All lines share the same x; onDraw translates each one into place.
    for (int i = 0; i < numberOfLines; ++i) {
      lines[i] = new LineDrawer();
      lines[i].setColor(color);
      lines[i].setStrokeWidth(lineWidth);
      // At scale 1 each bar spans half the view height, from a quarter above the centre to a
      // quarter below; at the peak scale of 1.5 it spans three quarters.
      lines[i].setStartPoint(new PointF(x, center.y - supposedHeight / 4));
      lines[i].setEndPoint(new PointF(x, center.y + supposedHeight / 4));
    }
  }

  public void setUpAnimation() {
    cancelAnimators();
    animators = new ValueAnimator[numberOfLines];
    for (int i = 0; i < numberOfLines; ++i) {
      // Each cycle runs from 1.0 to 1.5 and back over 1000 ms; the 120 ms start delay per bar
      // applies only once, so the bars stay offset by that amount and form a wave.
      ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f);
      scaleAnim.setDuration(1000);
      final int lineIndex = i;
      scaleAnim.setStartDelay(i * 120);
      scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
      scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          scaleY[lineIndex] = (Float) animation.getAnimatedValue();
          // postInvalidate schedules a redraw from whichever thread runs the listener.
          postInvalidate();
        }
      });
      animators[i] = scaleAnim;
      scaleAnim.start();
    }
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    center = new PointF(width / 2.0f, height / 2.0f);
  }

  public int getDesiredWidth() {
    return desiredWidth;
  }

  public int getDesiredHeight() {
    return desiredHeight;
  }
}
