package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item of a linear list, by default the theme's android:listDivider.
 * The divider after the last item can be left out, one before the first item added, and a filter
 * can leave out the divider of any item.
 */
public class ThemeDividerItemDecoration extends RecyclerView.ItemDecoration {

  public interface DividerVisibilityFilter {

    boolean shouldDrawDivider(View child);
  }

  private Drawable divider;
  private int orientation;
  private boolean showFirstDivider = false;
  private boolean showLastDivider = true;
  private DividerVisibilityFilter visibilityFilter;

  public ThemeDividerItemDecoration(Context context, int orientation) {
    TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
    divider = typedArray.getDrawable(0);
    typedArray.recycle();
    this.orientation = orientation;
  }

  public void setDivider(Drawable divider) {
    this.divider = divider;
  }

  public void setShowFirstDivider(boolean showFirstDivider) {
    this.showFirstDivider = showFirstDivider;
  }

  public void setShowLastDivider(boolean showLastDivider) {
    this.showLastDivider = showLastDivider;
  }

  public void setVisibilityFilter(DividerVisibilityFilter visibilityFilter) {
    this.visibilityFilter = visibilityFilter;
  }

  private boolean isVertical() {
    return orientation == LinearLayoutManager.VERTICAL;
  }

  private int getDividerSize() {
    return isVertical() ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
  }

  private boolean hasDividerAfter(View child, RecyclerView parent) {
    if (divider == null) {
      return false;
    }
    int position = parent.getChildAdapterPosition(child);
    if (!showLastDivider && position == parent.getAdapter().getItemCount() - 1) {
      return false;
    }
    return visibilityFilter == null || visibilityFilter.shouldDrawDivider(child);
  }

  private boolean hasDividerBefore(View child, RecyclerView parent) {
    return divider != null && showFirstDivider && parent.getChildAdapterPosition(child) == 0;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int before = hasDividerBefore(view, parent) ? getDividerSize() : 0;
    int after = hasDividerAfter(view, parent) ? getDividerSize() : 0;
    if (isVertical()) {
      outRect.set(0, before, 0, after);
    } else {
      outRect.set(before, 0, after, 0);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int size = divider == null ? 0 : getDividerSize();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (hasDividerBefore(child, parent)) {
        int end = isVertical() ? child.getTop() - params.topMargin + Math.round(child.getTranslationY())
            : child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
        draw(c, parent, end - size, end);
      }
      if (hasDividerAfter(child, parent)) {
        int start = isVertical() ? child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY())
            : child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        draw(c, parent, start, start + size);
      }
    }
  }

  /**
   * Draws across the list between its paddings, from start to end along the list.
   */
  private void draw(Canvas c, RecyclerView parent, int start, int end) {
    if (isVertical()) {
      divider.setBounds(parent.getPaddingLeft(), start, parent.getWidth() - parent.getPaddingRight(), end);
    } else {
      divider.setBounds(start, parent.getPaddingTop(), end, parent.getHeight() - parent.getPaddingBottom());
    }
    divider.draw(c);
  }
}
