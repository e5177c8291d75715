package com.zenralix.youtunes.widgets.drawable;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView of the player's cover disk; constructors pass straight through.
 */
public class PlayCoverImageView extends AppCompatImageView {

  public PlayCoverImageView(Context context) {
    super(context);
  }

  public PlayCoverImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
