package com.zenralix.youtunes.ui.adapter.base;

import android.support.v7.widget.RecyclerView;

/**
 * Listener types of the binding adapters.
 */
public class RecyclerListeners {

    public interface ItemClickListener {
        void onItemClick(RecyclerView.ViewHolder vh, int position);
    }
}
