package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * SwitchCompat subclass with no added behaviour; constructors pass straight through.
 */
public class SwitchCompatEx extends SwitchCompat {

  public SwitchCompatEx(Context context) {
    super(context);
  }

  public SwitchCompatEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwitchCompatEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
