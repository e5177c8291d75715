package com.zenralix.youtunes.widgets;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Fragment pager adapter for tabbed pagers. Pages are fragments whose state is saved and which are
 * destroyed when they leave the pager's range, so pages can be rebuilt after a data change by
 * returning POSITION_NONE from getItemPosition.
 */
public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {

  public TabPagerAdapter(FragmentManager fm) {
    super(fm);
  }
}
