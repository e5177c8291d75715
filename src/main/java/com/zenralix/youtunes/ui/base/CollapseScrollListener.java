/*
 * Re-expands an AppBarLayout when a RecyclerView scroll comes to rest. It does this at the top of
 * a list after scrolling up, or after a gesture whose scroll delta never changed while the bar was
 * not collapsing further. The listener watches both views at once. It records the last vertical
 * delta from the list and the direction of the last app bar offset change, then reads both when
 * the list goes idle. attach() must run before any events arrive, and detach() removes both
 * registrations.
 */
package com.zenralix.youtunes.ui.base;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CollapseScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    private RecyclerView recyclerView;
    private int verticalScroll = 0;
    private int scrollState = -1;
    /**
     * Set when onScrolled reports a dy different from the previous one and cleared each time the
     * list goes idle, so it covers a single gesture.
     */
    boolean scrolled = false;
    private int lastOffset = 0;
    /**
     * AppBarLayout offsets are 0 when fully expanded and negative as it collapses, so true means
     * the bar last moved toward collapsed; for example, going from -40 to -90 gives true.
     */
    private boolean offsetDecreasing = true;
    private AppBarLayout appBarLayout;

    public void attach(RecyclerView recyclerView, AppBarLayout appBarLayout) {
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
        this.recyclerView.addOnScrollListener(this);
        this.appBarLayout.addOnOffsetChangedListener(this);
    }

    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
            recyclerView = null;
        }

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (verticalScroll != dy) {
            scrolled = true;
        }

        verticalScroll = dy;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;

        if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // A negative last dy means the content was moving back toward its start; the bar is
            // only expanded if item 0 is fully on screen, and only for a LinearLayoutManager.
            if (verticalScroll < 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView
                        .getLayoutManager();
                if (layoutManager != null
                        && (layoutManager instanceof LinearLayoutManager)) {
                    final int visibleItemPosition = ((LinearLayoutManager) layoutManager)
                            .findFirstCompletelyVisibleItemPosition();
                    if (visibleItemPosition == 0) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            } else {
                // For a downward or zero last delta, the bar expands only if the delta stayed the
                // same for the whole gesture and the offset was not moving toward collapsed.
                if (!scrolled && !offsetDecreasing) {
                    appBarLayout.setExpanded(true, true);
                }
            }
            scrolled = false;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        offsetDecreasing = verticalOffset < lastOffset;
        lastOffset = verticalOffset;
    }
}
