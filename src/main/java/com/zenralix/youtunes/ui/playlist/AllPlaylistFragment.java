/*
 * Shows a paged list of home playlists of one type, with ads mixed in after each page. Each
 * successful response appends its playlists to the shared items list, takes the server's returned
 * index as the next page to request, and calls placeAds with the old list size and the new page
 * length; the insertAd and notifyAdsChanged overrides edit and refresh that same list. Scrolling
 * to the footer calls onLoadMore2, which sends one request per new index. Destroying the view
 * resets all paging state, so a recreated view starts again at page zero.
 */
package com.zenralix.youtunes.ui.playlist;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.databinding.AllPlaylistBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding3;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.HomePlaylistAllResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfo;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.BaseFragment;
import com.zenralix.youtunes.ui.base.LoadMoreFooterAdapter;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;
import com.taltevel.ads.formats.AdInfo;

import rx.functions.Action1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class AllPlaylistFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {


    private AllPlaylistBinding binding;
    /**
     * Next index to request, set from each response; zero means the first page, and above zero
     * errors go to the list footer instead of the full-screen layout.
     */
    private int requestIndex = 0;
    /**
     * Last index passed to loadPlaylists by onLoadMore2, so one page is not fetched twice.
     */
    private int lastRequestedIndex = 0;
    private Subscription request;
    private MultiTypeAdapter adapter;
    /**
     * Holds both PlaylistInfo and ad (AdInfo) items. The adapter reads this same list, so every
     * change must be followed by notifyDataSetChanged on loadMoreAdapter.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Size of the last non-empty page, passed to loadAds when the next page is requested.
     */
    private int pageSize = 0;
    private boolean hasReachedEnd = false;

    /**
     * Built together with the adapter on the first successful response, so it is null before that.
     */
    private LoadMoreAdapter loadMoreAdapter;

    private int playlistType;

    /**
     * onCreateView reads the type back from the arguments, defaulting to zero.
     */
    public static AllPlaylistFragment newInstance(int playlistType) {
        AllPlaylistFragment instance = new AllPlaylistFragment();
        Bundle args = new Bundle(1);
        args.putInt("EXTRA_PLAYLIST_TYPE", playlistType);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Ad page type 4, the song list ad slot. The same value is passed literally to loadAds and
        // placeAds below.
        pageType = 4;
        super.onCreateView(inflater, container, savedInstanceState);
        playlistType = getArguments().getInt("EXTRA_PLAYLIST_TYPE", 0);
        View view = inflater.inflate(R.layout.all_playlist, null);
        binding = DataBindingUtil.bind(view);
        loadPlaylists(requestIndex);
        loadAds(12, pageType);
        return view;
    }

    /**
     * Status zero hands the response to showPlaylists; any other status is logged and shown as an
     * error, in the footer once requestIndex is above zero, otherwise full screen with a retry of
     * requestIndex. A null user id is sent when no profile is cached.
     */
    private void loadPlaylists(final int index) {
        if (index == 0) {
            binding.loadingLayout.showLoading();
        }
        UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
        String lbeId = userInfo != null ? userInfo.getLbeId() : null;
        // Unsubscribing first keeps an earlier response from being delivered after this request
        // starts.
        unsubscribeSafely(request);
        request = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.getHomePlaylist(lbeId, playlistType, index), new Action1<HomePlaylistAllResponse>() {
                    @Override
                    public void call(HomePlaylistAllResponse response) {
                        if (response.getStatusCode() == 0) {
                            showPlaylists(response);
                        } else {
                            if (requestIndex > 0) {
                                loadMoreAdapter.showError();
                            } else {
                                binding.loadingLayout.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadPlaylists(requestIndex);
                                    }
                                });
                            }
                            EventLogger.logHttpError("getAllPlayLists", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getAllPlayLists") {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failure. A later page shows it in the footer. Otherwise, with a
                        // network, a retryable error screen is shown; without, the reminder layout.
                        if (requestIndex > 0) {
                            loadMoreAdapter.showError();
                        } else if (NetworkUtils.isNetworkAvailable(AllPlaylistFragment.this.getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPlaylists(requestIndex);
                                }
                            });
                        } else {
                            binding.loadingLayout.showError(R.layout.loading_layout_remind);
                        }
                        super.call(throwable);
                    }
                });
    }

    /**
     * requestIndex changes only when a response arrives, so one request goes out per new index:
     * after a response with index 20 the first call requests 20 and records it, and later calls do
     * nothing until a response moves the index on. loadAds gets the size of the last page.
     */
    @Override
    public void onLoadMore2() {
        if (requestIndex > lastRequestedIndex) {
            lastRequestedIndex = requestIndex;
            loadPlaylists(requestIndex);
            loadAds(pageSize, 4);
        } else if (hasReachedEnd && loadMoreAdapter != null) {
            loadMoreAdapter.showEnd();
        }
    }


    /**
     * Footer retry; reloads the current index and leaves lastRequestedIndex as it was.
     */
    @Override
    public void onRetry() {
        loadPlaylists(requestIndex);
    }

    private void showPlaylists(HomePlaylistAllResponse response) {
        // The list's adapter is null until the first successful response, which builds the
        // adapters and registers playlist and ad rows.
        if (binding.list.getAdapter() == null) {
            adapter = new MultiTypeAdapter(items, 2);
            adapter.register(YTMusic.PlaylistInfo.class, new AllPlaylistItem());
            adapter.register(AdInfo.class, new BaseFragment.AdItemBinder());
            loadMoreAdapter = new LoadMoreFooterAdapter(getContext(), adapter);
            loadMoreAdapter.setLoadMoreListener(this);
            binding.list.setAdapter(loadMoreAdapter);
        }
        // The size before appending marks where the new page starts: with 10 items shown and a
        // page of 8, the call below becomes placeAds(10, 8, 4).
        int size = items.size();
        List<PlaylistInfo> playlistInfos = response.getPlaylistInfoList();
        items.addAll(playlistInfos);
        loadMoreAdapter.notifyDataSetChanged();
        Log.i("jdoe", "setupData() currentSize:" + playlistInfos.size() + " mRequestIndex:" + requestIndex + "  responseIndex:" + response.getIndex());
        // An empty first page shows the empty state; an empty later page ends paging instead.
        if (items.size() > 0) {
            binding.loadingLayout.showContent();
            requestIndex = response.getIndex();
            if (playlistInfos.size() > 0) {
                loadMoreAdapter.showLoading();
                pageSize = playlistInfos.size();
                // mix ads into the newly added page
                placeAds(size, playlistInfos.size(), 4);
                fillAds();
            } else {
                loadMoreAdapter.showEnd();
                hasReachedEnd = true;
            }
        } else {
            binding.loadingLayout.showEmpty();
        }
    }

    /**
     * An index past the end is appended, as List.add with an index above size throws; with 5
     * items, an ad for position 7 lands at position 5.
     */
    @Override
    protected void insertAd(int index, AdInfo ad) {
        if (index > items.size()) {
            items.add(ad);
        } else {
            items.add(index, ad);
        }
    }

    /**
     * Ads can arrive before the first page has built the adapter.
     */
    @Override
    protected void notifyAdsChanged() {
        if (loadMoreAdapter != null)
            loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * The fragment and its items list outlive the view, so paging state is reset and onCreateView
     * reloads from page zero; the listener is cleared so the old footer no longer calls back into
     * this fragment.
     */
    @Override
    public void onDestroyView() {
        unsubscribeSafely(request);

        adapter = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreListener(null);
            loadMoreAdapter = null;
        }
        binding = null;
        if (items != null) {
            items.clear();
        }
        requestIndex = 0;
        lastRequestedIndex = 0;
        pageSize = 0;
        hasReachedEnd = false;
        super.onDestroyView();
    }

    /**
     * Binds a playlist row; tapping it opens the playlist's details tagged byAllPlaylist.
     */
    private class AllPlaylistItem extends ItemBinder<PlaylistInfo, PlaylistItemBinding3> {

        @Override
        protected int getLayoutId() {
            return R.layout.playlist_item;
        }

        @Override
        protected int getVariableId() {
            // data binding variable id of the item
            return 49;
        }

        @Override
        protected void bindItem(BindingViewHolder<PlaylistItemBinding3> holder, final PlaylistInfo playlistInfo) {
            super.bindItem(holder, playlistInfo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistDetailsActivity.start(getActivity(), playlistInfo, "byAllPlaylist");
                }
            });
        }
    }
}
