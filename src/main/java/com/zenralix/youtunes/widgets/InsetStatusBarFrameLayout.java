/*
 * A FrameLayout subclass that adds no behaviour of its own; its three constructors only pass their
 * arguments to the matching FrameLayout constructors, so it can be named in layouts.
 */
package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InsetStatusBarFrameLayout extends FrameLayout {

  public InsetStatusBarFrameLayout(Context context) {
    super(context);
  }

  public InsetStatusBarFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InsetStatusBarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
