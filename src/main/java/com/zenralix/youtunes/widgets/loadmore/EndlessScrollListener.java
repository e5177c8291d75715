/*
 * Calls onLoadMore when scrolling comes to rest with the last adapter item visible, then stays
 * blocked until the adapter's item count changes. Works with linear, grid and staggered-grid
 * layout managers; each scroll-state change refreshes the count and last visible position before
 * testing.
 */
package com.zenralix.youtunes.widgets.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal;

    /**
     * Starts true; it is cleared once the item count differs from previousTotal, which starts at
     * 0.
     */
    private boolean loading = true;


    private LinearLayoutManager linearLayoutManager;

    private StaggeredGridLayoutManager staggeredLayoutManager;

    private int lastVisibleItem;

    private int[] lastPositions;

    private int totalItemCount;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch; fields are
        // never cleared, so the manager found first stays in use.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }
        int visibleItemCount = recyclerView.getChildCount();
        if(linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if(staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // For staggered grids only the first span's last visible position is compared.
            lastVisibleItem = lastPositions[0];
        }
        if(loading) {
            if(totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            } else if(totalItemCount < previousTotal) {
                previousTotal = totalItemCount;
                loading = false;
            }
        }
        // Example: 21 items, position 20 visible and the list idle trigger one call; the next
        // needs the count to change, for instance to 41.
        if(!loading && visibleItemCount > 0 && totalItemCount - 1 == lastVisibleItem && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

}
