/*
 * Shows a list of albums in one of two modes, chosen by the EXTRA_LAUNCH_TYPE argument:
 * "new_release" pages through new-release albums from the network, and "artist_albums" shows
 * albums passed in the arguments or, when none were passed, fetches them through the artist
 * endpoint. Paged results build up in the albums list. That list backs a MultiTypeAdapter wrapped
 * in a load-more footer adapter, whose onLoadMore2 and onRetry callbacks request further pages.
 * Ads from the base class are merged into the same list through insertAd, so album and AdInfo
 * items share positions. Each network subscription is kept in a field, so a new request cancels
 * the pending one and onDestroyView cancels both.
 */
package com.zenralix.youtunes.ui.album;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AllAlbumItemBinding;
import com.zenralix.youtunes.databinding.AllNewreleaseAlbumsBinding;
import com.zenralix.youtunes.databinding.NewReleaseItemBinding2;
import com.zenralix.youtunes.datasource.model.ParcelableAlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.BaseFragment;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.LoadMoreFooterAdapter;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;

import com.taltevel.ads.formats.AdInfo;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {

    private Subscription newReleaseCall;
    private Subscription artistCall;
    private AllNewreleaseAlbumsBinding binding;
    private MultiTypeAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * startIndex is the paging index for the next request and is copied from response.getIndex().
     * lastStartIndex is the last index onLoadMore2 has already requested, so a footer callback
     * with no new index does not repeat a request.
     */
    private int startIndex = 0;
    private int lastStartIndex = 0;
    /**
     * Holds YTMusic.AlbumInfo and AdInfo items in display order for the new-release mode; the
     * artist mode hands its own list to the adapter instead.
     */
    private List<Object> albums = new ArrayList<>();
    /**
     * Size of the last non-empty page, passed to loadAds when the next page is requested.
     */
    private int lastPageSize = 0;
    /**
     * Set once a successful page comes back empty; after that, onLoadMore2 only switches the
     * footer to its end state.
     */
    private boolean noMoreData = false;
    private String launchType;
    private Bundle arguments;

    /**
     * Expects extras to carry EXTRA_LAUNCH_TYPE and, for the artist mode, EXTRA_ALBUM_INFO_LIST or
     * EXTRA_ARTIST_ID.
     */
    public static AlbumListFragment newInstance(Bundle extras) {
        AlbumListFragment list = new AlbumListFragment();
        list.setArguments(extras);
        return list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        pageType = 5;
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.all_newrelease_albums, null);
        binding = DataBindingUtil.bind(v);
        arguments = getArguments();
        // Requires arguments to be set, as newInstance does. A launch type other than the two
        // handled below loads no albums, but ads are still requested.
        launchType = arguments.getString("EXTRA_LAUNCH_TYPE");
        if (TextUtils.equals(launchType, "new_release")) {
            // On a fresh fragment startIndex is 0, so loadNewReleases shows the full-screen
            // loader.
            loadNewReleases(startIndex);
        } else if (TextUtils.equals(launchType, "artist_albums")) {
            ArrayList<ParcelableAlbumInfo> parcelableAlbumInfos = arguments.getParcelableArrayList("EXTRA_ALBUM_INFO_LIST");
            String artistId = arguments.getString("EXTRA_ARTIST_ID");
            // Albums passed in the arguments are shown directly, without a network call; an absent
            // or empty list falls back to fetching the artist by id.
            if (parcelableAlbumInfos != null && parcelableAlbumInfos.size() > 0) {
                List<YTMusic.AlbumInfo> albumInfos = new ArrayList<>(parcelableAlbumInfos.size());
                for (ParcelableAlbumInfo info : parcelableAlbumInfos) {
                    albumInfos.add(info.getAlbumInfo());
                }
                showAlbums(albumInfos);
            } else {
                loadArtistAlbums(artistId);
            }
        }
        // Runs for every launch type; the same second argument, 5, is used again in onLoadMore2
        // and placeAds.
        loadAds(12, 5);
        return v;
    }

    /**
     * Artist mode gets the all-album layout and any other launch type gets the new-release layout.
     * The two binders also differ in the source tag they pass to AlbumDetailsActivity.
     */
    private ItemBinder createItemBinder(String launchType) {
        if (TextUtils.equals(launchType, "artist_albums")) {
            return new AllAlbumItemBinder();
        }
        return new NewReleaseItemBinder();
    }

    /**
     * Used by the artist mode: builds a plain MultiTypeAdapter over the given list with no
     * load-more footer, so no paging happens, and replaces whatever adapter the list held.
     */
    private void showAlbums(List<YTMusic.AlbumInfo> albumInfos) {
        binding.loadingLayout.showContent();
        adapter = new MultiTypeAdapter(albumInfos, 2);
        adapter.register(YTMusic.AlbumInfo.class, createItemBinder(launchType));
        adapter.register(AdInfo.class, new AdItemBinder());
        binding.list.setAdapter(adapter);
    }

    /**
     * A non-zero status code shows an error with retry. A thrown error shows retry when the
     * network is up and the reminder layout when it is not. Retry calls this method again with the
     * same id, and unsubscribing artistCall first drops any earlier pending request.
     */
    private void loadArtistAlbums(final String artistId) {
        binding.loadingLayout.showLoading();
        unsubscribeSafely(artistCall);
        artistCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getArtist(artistId),
                new Action1<YTMusic.ArtistResponse>() {
                    @Override
                    public void call(final YTMusic.ArtistResponse artistResponse) {
                        if (artistResponse.getStatusCode() == 0) {
                            showAlbums(artistResponse.getAlbumInfoList());
                        } else {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadArtistAlbums(artistId);
                                }
                            });
                            EventLogger.logHttpError("getArtist", "httpcodefail", String.valueOf(artistResponse
                                    .getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getArtist") {
                    @Override
                    public void call(Throwable throwable) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadArtistAlbums(artistId);
                                }
                            });
                        } else {
                            binding.loadingLayout.showError(R.layout.loading_layout_remind);
                        }
                        // Passes the throwable on to NetworkErrorReporter after the error view has
                        // been set.
                        super.call(throwable);
                    }
                });
    }

    @Override
    public void onLoadMore2() {
        Log.i("AlbumList", "onLoadMore() startIndex:" + startIndex + "  lastStartIndex:" + lastStartIndex);
        if (startIndex > lastStartIndex) {
            lastStartIndex = startIndex;
            loadNewReleases(startIndex);
            loadAds(lastPageSize, 5);
        } else if (noMoreData && loadMoreAdapter != null) {
            loadMoreAdapter.showEnd();
        }
    }

    @Override
    public void onRetry() {
        loadNewReleases(startIndex);
    }

    /**
     * Passes the cached user's lbeId, or null when no profile is cached. Only the first page
     * (index 0) shows the full-screen loader; later pages rely on the footer.
     */
    private void loadNewReleases(final int index) {
        if (index == 0) {
            binding.loadingLayout.showLoading();
        }
        Log.i("AlbumList", "loadNewReleaseData-->startIndex:" + index);
        YTMusic.UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
        String lbeId = null;
        if (userInfo != null) {
            lbeId = userInfo.getLbeId();
        }
        // Dropping any pending page request stops two responses from both appending to albums.
        unsubscribeSafely(newReleaseCall);
        newReleaseCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getHomeNewrelease(lbeId, index),
                new Action1<YTMusic.HomeNewreleaseAllResponse>() {
                    @Override
                    public void call(YTMusic.HomeNewreleaseAllResponse response) {
                        if (response.getStatusCode() == 0) {
                            handleNewReleaseResponse(response);
                        } else {
                            // A failed later page only flags the footer, so albums already shown
                            // stay visible. loadMoreAdapter exists whenever startIndex is above 0,
                            // because startIndex changes only in handleNewReleaseResponse, after
                            // the adapter is made.
                            if (startIndex > 0) {
                                loadMoreAdapter.showError();
                            } else {
                                binding.loadingLayout.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadNewReleases(startIndex);
                                    }
                                });
                            }
                            EventLogger.logHttpError("getAllNewReleaseAlbums", "httpcodefail", String.valueOf
                                    (response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getAllNewReleaseAlbums") {
                    @Override
                    public void call(Throwable throwable) {
                        if (startIndex > 0) {
                            loadMoreAdapter.showError();
                        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNewReleases(startIndex);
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
     * Builds the footer-wrapped adapter once, on the first response, over the shared albums list;
     * later pages only append to albums and notify. The server index becomes the next startIndex
     * whenever the list holds anything. A non-empty page records lastPageSize and places ads among
     * the new rows, while an empty page marks the end. If the list is still empty, the empty view
     * is shown.
     */
    private void handleNewReleaseResponse(YTMusic.HomeNewreleaseAllResponse response) {
        if (binding.list.getAdapter() == null) {
            adapter = new MultiTypeAdapter(albums, 2);
            adapter.register(YTMusic.AlbumInfo.class, createItemBinder(launchType));
            adapter.register(AdInfo.class, new AdItemBinder());
            loadMoreAdapter = new LoadMoreFooterAdapter(getContext(), adapter);
            loadMoreAdapter.setLoadMoreListener(AlbumListFragment.this);
            binding.list.setAdapter(loadMoreAdapter);
        }
        // Position where this page's first album lands. For example, 10 existing items plus a page
        // of 10 gives placeAds(10, 10, 5).
        int prevSize = albums.size();
        List<YTMusic.AlbumInfo> currentList = response.getNewReleaseList();
        albums.addAll(currentList);
        // The footer adapter is the one attached to the RecyclerView, so it is the one notified.
        loadMoreAdapter.notifyDataSetChanged();
        Log.i("AlbumList", "setupData() currentSize:" + currentList.size() + " mRequestIndex:" + startIndex + "  " +
                "responseIndex:" + response.getIndex());
        if (albums.size() > 0) {
            binding.loadingLayout.showContent();
            startIndex = response.getIndex();
            if (currentList.size() > 0) {
                loadMoreAdapter.showLoading();
                lastPageSize = currentList.size();
                placeAds(prevSize, currentList.size(), 5);
                fillAds();
            } else {
                noMoreData = true;
                loadMoreAdapter.showEnd();
            }
        } else {
            binding.loadingLayout.showEmpty();
        }
    }

    @Override
    protected void insertAd(final int position, AdInfo adInfo) {
        if (position > albums.size()) {
            albums.add(adInfo);
        } else {
            albums.add(position, adInfo);
        }
        notifyAdsChanged();
    }

    @Override
    protected void notifyAdsChanged() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Requests are dropped before the list is cleared and replaced.
        unsubscribeSafely(artistCall);
        unsubscribeSafely(newReleaseCall);
        if (albums != null) {
            albums.clear();
            albums = new ArrayList<>();
        }
        super.onDestroyView();
    }

    /**
     * The album is captured per bind, so a tap opens the album currently bound to that row, tagged
     * byAllRelease.
     */
    private class NewReleaseItemBinder extends ItemBinder<YTMusic.AlbumInfo, NewReleaseItemBinding2> {
        @Override
        protected int getLayoutId() {
            return R.layout.new_release_item;
        }

        // data binding variable id of the album
        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(final BindingViewHolder<NewReleaseItemBinding2> holder, final YTMusic.AlbumInfo album) {
            super.bindItem(holder, album);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(getActivity(), album, "byAllRelease");
                }
            });
        }
    }

    /**
     * Same as NewReleaseItemBinder with the all-album layout; taps open album details tagged
     * byAllAlbums.
     */
    private class AllAlbumItemBinder extends ItemBinder<YTMusic.AlbumInfo, AllAlbumItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.all_album_item;
        }

        // data binding variable id of the album
        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(final BindingViewHolder<AllAlbumItemBinding> holder, final YTMusic.AlbumInfo album) {
            super.bindItem(holder, album);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(getActivity(), album, "byAllAlbums");
                }
            });
        }
    }
}
