/*
 * Wraps another RecyclerView adapter in LoadMoreAdapter and supplies the footer layouts it shows
 * while more items load, after a load error, and once everything has loaded.
 */
package com.zenralix.youtunes.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;

public class LoadMoreFooterAdapter extends LoadMoreAdapter {
    public LoadMoreFooterAdapter(Context mContext, RecyclerView.Adapter mAdapter) {
        super(mContext, mAdapter);
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.common_loading_more;
    }

    @Override
    public int getErrorLayoutId() {
        return R.layout.common_load_error;
    }

    @Override
    public int getEndLayoutId() {
        return R.layout.common_load_completed;
    }
}
