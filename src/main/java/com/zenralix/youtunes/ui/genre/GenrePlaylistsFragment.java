/*
 * Loads the playlists of one genre page by page from MusicApi.getCategoryDetail and shows them
 * with a load-more footer. onCreateView resets the paging state and requests page 0. Each good
 * response appends its playlists to the items list and moves requestIndex to the index the
 * response reports. The footer calls onLoadMore2 when it needs more, and maxRequestIndex keeps an
 * index from being requested twice. A failure on the first page replaces the whole screen through
 * loadingLayout; later failures show an error in the footer, whose retry calls onRetry.
 */
package com.zenralix.youtunes.ui.genre;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.GenrePlaylistsBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding3;
import com.zenralix.youtunes.datasource.model.ParcelableCategoryInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LoadMoreFooterAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class GenrePlaylistsFragment extends NetworkAwareFragment implements LoadMoreAdapter.LoadMoreListener {

    public static final String EXTRA_CATEGORY_INFO = "EXTRA_CATEGORY_INFO";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    private GenrePlaylistsBinding binding;
    private Subscription subscription;
    private MultiTypeAdapter adapter;
    private YTMusic.CategoryInfo categoryInfo;
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * Index of the page to ask for next, taken from the last non-empty response. While it is 0,
     * failures take over the whole screen instead of the footer.
     */
    private int requestIndex = 0;
    /**
     * Highest index already requested through load-more. Example: page 0 answers with index 1, so
     * 1 > 0 loads page 1 and sets this to 1; if the footer fires again before that reply arrives,
     * 1 > 1 is false and nothing is sent twice.
     */
    private int maxRequestIndex = 0;
    /**
     * All playlists shown so far, across every page; it is the list the adapter is built on and is
     * appended to in showPage.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set once a page comes back with no playlists, so later load-more calls show the end marker.
     */
    private boolean endReached = false;

    public static GenrePlaylistsFragment newInstance(Bundle bundle) {
        GenrePlaylistsFragment genrePlaylistsFragment = new GenrePlaylistsFragment();
        genrePlaylistsFragment.setArguments(bundle);
        return genrePlaylistsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.genre_playlists, null, false);
        categoryInfo = ((ParcelableCategoryInfo) getArguments().getParcelable(EXTRA_CATEGORY_INFO)).getCategoryInfo();
        // The fragment instance can outlive its view, so the paging state and items are reset
        // here; otherwise a recreated view would resume mid-list or show duplicates.
        requestIndex = 0;
        maxRequestIndex = 0;
        endReached = false;
        items.clear();
        loadPage(requestIndex);
        return binding.getRoot();
    }

    private void loadPage(int index) {
        // Only the first page takes over the screen with a loading state; later pages rely on the
        // footer.
        if (index == 0) {
            binding.loadingLayout.showLoading();
        }
        // Only one page request is live at a time; a retry or load-more cancels the previous one.
        unsubscribeSafely(subscription);
        subscription = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.getCategoryDetail(categoryInfo.getId(), index),
                new Action1<YTMusic.CategoryDetailResponse>() {
                    @Override
                    public void call(YTMusic.CategoryDetailResponse categoryDetailResponse) {
                        // Only status 0 counts as success; any other code is handled like a
                        // failure and logged.
                        if (categoryDetailResponse.getStatusCode() == 0) {
                            showPage(categoryDetailResponse);
                        } else {
                            // Every call to loadPage passes requestIndex, so this field test
                            // matches the index that was requested.
                            if (requestIndex > 0) {
                                loadMoreAdapter.showError();
                            } else {
                                binding.loadingLayout.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadPage(requestIndex);
                                    }
                                });
                            }
                            // The status code is logged as text next to the request name.
                            EventLogger.logHttpError("getCategoryDetail", "httpcodefail", String.valueOf(categoryDetailResponse.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getCategoryDetail") {
                    @Override
                    public void call(Throwable throwable) {
                        // A later page's failure goes to the footer. Otherwise the whole screen is
                        // replaced, with a retry if a network is available or a reminder layout if
                        // not. The base reporter runs afterwards.
                        if (requestIndex > 0) {
                            loadMoreAdapter.showError();
                        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPage(requestIndex);
                                }
                            });
                        } else {
                            binding.loadingLayout.showError(R.layout.loading_layout_remind);
                        }
                        super.call(throwable);
                    }
                });
    }

    @Override
    public void onLoadMore2() {
        if (requestIndex > maxRequestIndex) {
            maxRequestIndex = requestIndex;
            loadPage(requestIndex);
        } else if (endReached && loadMoreAdapter != null) {
            loadMoreAdapter.showEnd();
        }
    }

    @Override
    public void onRetry() {
        // Reloads the same index without touching maxRequestIndex, so a failed page can be
        // requested again despite the guard in onLoadMore2.
        loadPage(requestIndex);
    }

    /**
     * On the first good page this builds the adapter chain: the playlist adapter is wrapped in a
     * LoadMoreFooterAdapter, the wrapper goes on the RecyclerView, and this fragment listens to
     * it.
     */
    private void showPage(YTMusic.CategoryDetailResponse response) {
        if (binding.recyclerView.getAdapter() == null) {
            adapter = new MultiTypeAdapter(items, 1);
            adapter.register(YTMusic.PlaylistInfo.class, new PlaylistItemBinder());
            loadMoreAdapter = new LoadMoreFooterAdapter(getContext(), adapter);
            loadMoreAdapter.setLoadMoreListener(this);
            binding.recyclerView.setAdapter(loadMoreAdapter);
        }
        List<YTMusic.PlaylistInfo> currentPagePlaylists = response.getPlaylistInfoList();
        items.addAll(currentPagePlaylists);
        // The wrapper is notified because it is the adapter attached to the RecyclerView.
        loadMoreAdapter.notifyDataSetChanged();
        Log.i("dev", "setupData() currentSize:" + currentPagePlaylists.size() + " mRequestIndex:" + requestIndex + "  responseIndex:" + response.getIndex());
        // Tested on the total, not the current page. Page 0 with 20 playlists and index 1 shows
        // content, sets requestIndex to 1 and keeps the footer loading. A later empty page shows
        // the end marker. An empty first page shows the empty state and leaves requestIndex at 0.
        if (items.size() > 0) {
            binding.loadingLayout.showContent();
            requestIndex = response.getIndex();
            if (currentPagePlaylists.size() > 0) {
                loadMoreAdapter.showLoading();
            } else {
                loadMoreAdapter.showEnd();
                endReached = true;
            }
        } else {
            binding.loadingLayout.showEmpty();
        }
    }

    /**
     * Binds each PlaylistInfo into the playlist_item layout, and a click opens its details with
     * source "byGenres".
     */
    private class PlaylistItemBinder extends ItemBinder<YTMusic.PlaylistInfo, PlaylistItemBinding3> {

        @Override
        protected int getLayoutId() {
            return R.layout.playlist_item;
        }

        @Override
        protected int getVariableId() {
            return 49;
        }

        @Override
        protected void bindItem(BindingViewHolder<PlaylistItemBinding3> holder, final YTMusic.PlaylistInfo item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistDetailsActivity.start(getActivity(), item, "byGenres");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the request and drops the adapters and the footer listener so nothing calls back
        // into this fragment without a view. Items and paging state stay until the next
        // onCreateView resets them.
        super.onDestroyView();
        unsubscribeSafely(subscription);
        adapter = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreListener(null);
            loadMoreAdapter = null;
        }
    }
}
