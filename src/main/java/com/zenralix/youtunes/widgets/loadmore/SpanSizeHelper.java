/*
 * Forwards onAttachedToRecyclerView to a given adapter and, when the RecyclerView uses a
 * GridLayoutManager, replaces its span-size lookup with one that defers to a callback. The
 * callback receives the lookup installed before, so it can keep the old sizes for ordinary rows
 * and override only the positions it cares about.
 */
package com.zenralix.youtunes.widgets.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpanSizeHelper {

    public static void attachTo(RecyclerView.Adapter adapter, RecyclerView recyclerView, SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if(layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

}
