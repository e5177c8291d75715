/*
 * Wraps another RecyclerView adapter and appends one footer row showing loading, error or
 * end-of-list state. Footer rows use three view types just below Integer.MAX_VALUE (MAX-3 loading,
 * MAX-2 end, MAX-1 error), so the inner adapter must not use them; other positions and types go
 * straight to the inner adapter. Attaching installs a scroll listener that asks the
 * LoadMoreListener for more data, plus span handling that makes the footer full width in grid and
 * staggered layouts.
 */
package com.zenralix.youtunes.widgets.loadmore;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private RecyclerView.Adapter innerAdapter;

    private EndlessScrollListener scrollListener;

    private View loadingView;

    private View errorView;

    private View endView;

    /**
     * Current footer view type; starts as the loading type.
     */
    private int footerType = Integer.MAX_VALUE - 3;

    private LoadMoreListener loadMoreListener;

    /**
     * Set only by showError; while true, reaching the end of the list requests no more data until
     * retry or showLoading clears it.
     */
    private boolean failed = false;

    private boolean showFooter = true;

    public LoadMoreAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.innerAdapter = innerAdapter;
        scrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Switches the footer to loading before asking the listener for data.
                if(loadMoreListener != null && showFooter && !failed) {
                    showLoading();
                    loadMoreListener.onLoadMore2();
                }
            }
        };
    }

    public void showLoading() {
        footerType = Integer.MAX_VALUE - 3;
        failed = false;
        showFooter = true;
        notifyItemChanged(getItemCount());
    }

    public void showError() {
        footerType = Integer.MAX_VALUE - 1;
        failed = true;
        showFooter = true;
        notifyItemChanged(getItemCount());
    }

    public void showEnd() {
        footerType = Integer.MAX_VALUE - 2;
        failed = false;
        showFooter = true;
        notifyItemChanged(getItemCount());
    }

    /**
     * The footer view is inflated once and the same view object is wrapped by every holder made
     * for this type; the error and end footers work the same way.
     */
    private CommonViewHolder createLoadingViewHolder(ViewGroup parent) {
        if(loadingView == null) {
            loadingView = inflater.inflate(getLoadingLayoutId(), parent, false);
            // Forces full width and wrapped height whatever the layout file declares.
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return CommonViewHolder.create(context, loadingView);
    }

    private CommonViewHolder createErrorViewHolder(ViewGroup parent) {
        if(errorView == null) {
            errorView = inflater.inflate(getErrorLayoutId(), parent, false);
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return CommonViewHolder.create(context, errorView);
    }

    private CommonViewHolder createEndViewHolder(ViewGroup parent) {
        if(endView == null) {
            endView = inflater.inflate(getEndLayoutId(), parent, false);
            endView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return CommonViewHolder.create(context, endView);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position: with 10 inner items the count is 11 and position 10
        // returns footerType.
        if(position == getItemCount() - 1 && showFooter) {
            return footerType;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == Integer.MAX_VALUE - 2) {
            return createEndViewHolder(parent);
        } else if(viewType == Integer.MAX_VALUE - 3) {
            return createLoadingViewHolder(parent);
        } else if(viewType == Integer.MAX_VALUE - 1) {
            return createErrorViewHolder(parent);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if(type == Integer.MAX_VALUE - 1) {
            // A tap on the error footer asks the listener to retry and switches the footer back to
            // loading; with no listener it does nothing.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(loadMoreListener != null) {
                        loadMoreListener.onRetry();
                        showLoading();
                    }
                }
            });
        } else if(type == Integer.MAX_VALUE - 3 || type == Integer.MAX_VALUE - 2) {
            // loading and end footers need no binding
        } else {
            // Positions pass through unchanged because the footer comes after all inner items.
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwards the attach to the inner adapter and, for a GridLayoutManager, makes the footer
        // span every column while other rows keep the previous lookup's span sizes.
        SpanSizeHelper.attachTo(innerAdapter, recyclerView, new SpanSizeHelper.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if(position == getItemCount() - 1 && showFooter) {
                    return layoutManager.getSpanCount();
                } else if(null != oldLookup && showFooter) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager is not covered by the span lookup, so the footer is widened
        // here through setFullSpan.
        if(holder.getLayoutPosition() == getItemCount() - 1 && showFooter) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row whenever showFooter is true.
        int count = innerAdapter.getItemCount() + (showFooter ? 1 : 0);
        return count;
    }

    public LoadMoreAdapter setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    public abstract int getLoadingLayoutId();

    public abstract int getErrorLayoutId();

    public abstract int getEndLayoutId();

    /**
     * onLoadMore2 is called when the list is scrolled to its end, onRetry when the error footer is
     * tapped.
     */
    public interface LoadMoreListener {

        void onLoadMore2();

        void onRetry();
    }
}
