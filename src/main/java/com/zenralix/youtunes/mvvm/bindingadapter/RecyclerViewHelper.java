package com.zenralix.youtunes.mvvm.bindingadapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.ThemeDividerItemDecoration;

/**
 * Layout managers and item decorations for the lists in the layouts.
 */
public class RecyclerViewHelper {

    public static LinearLayoutManager linearLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    /**
     * For lists whose data can change under them, such as the play queue: a layout pass that finds
     * the adapter out of step is logged and skipped instead of crashing; the notify call that
     * follows the change lays the list out again.
     */
    public static LinearLayoutManager catchLinearLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("RecyclerViewHelper", "onLayoutChildren: " + e.getMessage());
                }
            }
        };
    }

    public static GridLayoutManager gridLayoutManager(Context context, int spanCount, int orientation) {
        return new GridLayoutManager(context, spanCount, orientation, false);
    }

    /**
     * Equal gaps in a grid of spanCount columns: horizontalSpace between columns and verticalSpace
     * between rows; with includeEdge the same gaps also go around the grid. For example, 2 columns
     * with a space of 8 and edges give each cell 8 on its outer side and 4 on its inner side.
     */
    public static RecyclerView.ItemDecoration gridSpaceDecoration(final int spanCount, final int horizontalSpace,
            final int verticalSpace, final boolean includeEdge) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int column = position % spanCount;
                int row = position / spanCount;
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
                    // A row that takes the whole width, such as a load-more footer, gets no gaps.
                    if (lookup.getSpanSize(position) == spanCount) {
                        return;
                    }
                    column = lookup.getSpanIndex(position, spanCount);
                    row = lookup.getSpanGroupIndex(position, spanCount);
                }
                if (includeEdge) {
                    outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
                    outRect.right = (column + 1) * horizontalSpace / spanCount;
                    if (row == 0) {
                        outRect.top = verticalSpace;
                    }
                    outRect.bottom = verticalSpace;
                } else {
                    outRect.left = column * horizontalSpace / spanCount;
                    outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
                    if (row > 0) {
                        outRect.top = verticalSpace;
                    }
                }
            }
        };
    }

    public static RecyclerView.ItemDecoration listItemDividerDecoration(Context context) {
        return listItemDividerDecoration(context, false, true);
    }

    /**
     * Dividers between the rows of a list, and optionally before the first and after the last.
     * Lists of items, of tracks and of sections all use the list_item_padding_divider drawable.
     */
    public static RecyclerView.ItemDecoration listItemDividerDecoration(Context context, boolean showFirstDivider,
            boolean showLastDivider) {
        return dividerDecoration(context, context.getResources().getDrawable(R.drawable.list_item_padding_divider),
                showFirstDivider, showLastDivider);
    }

    public static RecyclerView.ItemDecoration trackListItemDividerDecoration(Context context, boolean showFirstDivider,
            boolean showLastDivider) {
        return listItemDividerDecoration(context, showFirstDivider, showLastDivider);
    }

    public static RecyclerView.ItemDecoration listSectionDividerDecoration(Context context, boolean showFirstDivider,
            boolean showLastDivider) {
        return listItemDividerDecoration(context, showFirstDivider, showLastDivider);
    }

    private static RecyclerView.ItemDecoration dividerDecoration(Context context, Drawable divider, boolean showFirstDivider,
            boolean showLastDivider) {
        ThemeDividerItemDecoration decoration = new ThemeDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        decoration.setDivider(divider);
        decoration.setShowFirstDivider(showFirstDivider);
        decoration.setShowLastDivider(showLastDivider);
        return decoration;
    }
}
