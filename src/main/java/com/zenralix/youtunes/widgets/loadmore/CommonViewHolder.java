/*
 * Minimal RecyclerView holder that wraps an inflated item view and keeps its context;
 * LoadMoreAdapter wraps its footer views in it.
 */
package com.zenralix.youtunes.widgets.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View rootView;

    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Factory equivalent to the constructor.
     */
    public static CommonViewHolder create(Context context, View view) {
        return new CommonViewHolder(context, view);
    }

}
