package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * AutoCompleteTextView whose filtering can be run from outside, for example when new suggestions
 * for the current text have arrived in the adapter.
 */
public class AutoCompleteTextViewEx extends AppCompatAutoCompleteTextView {

  public AutoCompleteTextViewEx(Context context) {
    super(context);
  }

  public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Filters the adapter with the current text; the drop-down shows the result.
   */
  public void performFiltering() {
    performFiltering(getText(), 0);
  }
}
