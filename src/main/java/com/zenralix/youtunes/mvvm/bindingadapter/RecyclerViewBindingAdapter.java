/*
 * Binding adapters that set a RecyclerView's layout manager, optionally add an item decoration,
 * and toggle fixed-size mode from layout attributes.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewBindingAdapter {

    @android.databinding.BindingAdapter({ "layoutManager", "itemDecoration" })
    public static void setLayoutManagerAndDecoration(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager,
                                                     RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.setLayoutManager(layoutManager);
        // addItemDecoration appends to the view's list instead of replacing it, so decorations
        // accumulate across calls.
        recyclerView.addItemDecoration(itemDecoration);
    }

    @android.databinding.BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The attribute is spelled hasFixSize, and layouts must use that spelling.
     */
    @android.databinding.BindingAdapter("hasFixSize")
    public static void setHasFixedSize(RecyclerView recyclerView, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

}
