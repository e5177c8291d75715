package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import me.relex.circleindicator.CircleIndicator;

/**
 * CircleIndicator driven by hand instead of by a ViewPager, for pagers that loop through their
 * pages: setIndicatorSize sets the number of dots and setCurrentPosition marks one of them. The
 * dots use CircleIndicator's ci_width, ci_height, ci_margin, ci_drawable and
 * ci_drawable_unselected attributes; without an unselected drawable, unselected dots are drawn at
 * half alpha.
 */
public class CircleIndicatorEx extends CircleIndicator {

  private int indicatorWidth;
  private int indicatorHeight;
  private int indicatorMargin;
  private int selectedResId;
  private int unselectedResId;
  private int currentPosition = -1;

  public CircleIndicatorEx(Context context) {
    super(context);
    init(context, null);
  }

  public CircleIndicatorEx(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CircleIndicatorEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, me.relex.circleindicator.R.styleable.CircleIndicator);
    // 5dp dots with 5dp margins unless the layout sets them.
    indicatorWidth = typedArray.getDimensionPixelSize(me.relex.circleindicator.R.styleable.CircleIndicator_ci_width, dip2px(5));
    indicatorHeight = typedArray.getDimensionPixelSize(me.relex.circleindicator.R.styleable.CircleIndicator_ci_height, dip2px(5));
    indicatorMargin = typedArray.getDimensionPixelSize(me.relex.circleindicator.R.styleable.CircleIndicator_ci_margin, dip2px(5));
    selectedResId = typedArray.getResourceId(me.relex.circleindicator.R.styleable.CircleIndicator_ci_drawable,
        me.relex.circleindicator.R.drawable.white_radius);
    unselectedResId = typedArray.getResourceId(me.relex.circleindicator.R.styleable.CircleIndicator_ci_drawable_unselected, 0);
    typedArray.recycle();
  }

  public void setIndicatorSize(int size) {
    removeAllViews();
    currentPosition = -1;
    for (int i = 0; i < size; i++) {
      View indicator = new View(getContext());
      LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
      params.leftMargin = indicatorMargin;
      params.rightMargin = indicatorMargin;
      addView(indicator, params);
      setSelected(indicator, false);
    }
  }

  /**
   * Positions outside the dots are ignored.
   */
  public void setCurrentPosition(int position) {
    if (position < 0 || position >= getChildCount()) {
      return;
    }
    if (currentPosition >= 0 && currentPosition < getChildCount()) {
      setSelected(getChildAt(currentPosition), false);
    }
    setSelected(getChildAt(position), true);
    currentPosition = position;
  }

  private void setSelected(View indicator, boolean selected) {
    if (selected || unselectedResId == 0) {
      indicator.setBackgroundResource(selectedResId);
      indicator.setAlpha(selected ? 1f : 0.5f);
    } else {
      indicator.setBackgroundResource(unselectedResId);
      indicator.setAlpha(1f);
    }
  }
}
