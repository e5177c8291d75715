/*
 * A CardView subclass with no behaviour of its own; its constructors only forward to CardView's,
 * so its look comes from the CardView attributes it is given.
 */
package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class OvalButton extends CardView {

  public OvalButton(Context context) {
    super(context);
  }

  public OvalButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OvalButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
