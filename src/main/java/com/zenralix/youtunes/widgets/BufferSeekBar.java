package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Seek bar of the player; the buffered part of the track is its secondary progress. Constructors
 * pass straight through.
 */
public class BufferSeekBar extends AppCompatSeekBar {

  public BufferSeekBar(Context context) {
    super(context);
  }

  public BufferSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BufferSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
