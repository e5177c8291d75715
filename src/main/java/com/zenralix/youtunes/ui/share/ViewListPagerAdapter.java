/*
 * Pages over a fixed list of views for a ViewPager, using each page's position as its key.
 */
package com.zenralix.youtunes.ui.share;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views = null;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the boxed position from instantiateItem, parsed back from its string form, so
        // a view matches only the page at that index.
        boolean result = (view == views.get(Integer.parseInt(object.toString())));
        return result;
    }

    @Override
    public int getCount() {
        int count = views.size();
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position in the list; the key object is not used.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The Integer position itself becomes the page key that isViewFromObject later parses.
        Object object = position;
        return object;
    }
}
