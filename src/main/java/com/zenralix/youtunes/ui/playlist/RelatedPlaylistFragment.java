/*
 * Shows a paged list of playlists related to one track, without ads. The track arrives as protobuf
 * bytes in the arguments; when they are missing, empty or unparsable, trackInfo stays null and no
 * request, load-more or retry is made. Each successful response appends to items, the server's
 * index becomes the next request index, and onLoadMore2 lets one request through per new index.
 * Destroying the view only cancels the request, so items and paging fields stay on the instance.
 */
package com.zenralix.youtunes.ui.playlist;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.databinding.AllPlaylistBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding3;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.RelatedPlaylistResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LoadMoreFooterAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;

import rx.functions.Action1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class RelatedPlaylistFragment extends NetworkAwareFragment implements LoadMoreAdapter.LoadMoreListener {

    private AllPlaylistBinding binding;
    /**
     * Next index to request, taken from the last response; above zero, errors go to the footer
     * instead of the full-screen layout.
     */
    private int requestIndex = 0;
    /**
     * Last index requested by onLoadMore2, so a page already asked for is not asked for again.
     */
    private int lastRequestedIndex = 0;
    private Subscription request;
    private MultiTypeAdapter adapter;
    private List<Object> items = new ArrayList<>();
    private int pageSize = 0;
    /**
     * Set when a successful page comes back empty; onLoadMore2 then shows the footer's end state.
     */
    private boolean hasReachedEnd = false;

    private LoadMoreAdapter loadMoreAdapter;

    /**
     * Null when the arguments carry no usable track; every load path checks it.
     */
    private TrackInfo trackInfo;

    /**
     * trackInfo must be non-null, as toByteArray is called on it.
     */
    public static RelatedPlaylistFragment newInstance(TrackInfo trackInfo) {
        RelatedPlaylistFragment instance = new RelatedPlaylistFragment();
        Bundle args = new Bundle(1);
        args.putByteArray("EXTRA_TRACK_INFO", trackInfo.toByteArray());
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
        byte[] trackInfoData = getArguments().getByteArray("EXTRA_TRACK_INFO");
        // Parsing is skipped for absent or empty bytes, and a parse failure only prints the trace,
        // so trackInfo may stay null.
        if (trackInfoData != null && trackInfoData.length > 0) {
            try {
                trackInfo = TrackInfo.parseFrom(trackInfoData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        View view = inflater.inflate(R.layout.all_playlist, null);
        binding = DataBindingUtil.bind(view);
        // Without a track nothing is requested and the loading layout is left as inflated.
        if (trackInfo != null) {
            loadRelatedPlaylists(trackInfo.getId(), requestIndex);
        }
        return view;
    }

    /**
     * Index zero shows the full-screen loader. Status zero goes to showPlaylists; other statuses
     * are logged and shown as an error, in the footer once requestIndex is above zero, otherwise
     * full screen with a retry that reloads requestIndex for the same track.
     */
    private void loadRelatedPlaylists(final String trackId, final int index) {
        if (index == 0) {
            binding.loadingLayout.showLoading();
        }
        // Unsubscribing first keeps only the newest request's response.
        unsubscribeSafely(request);
        request = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.getRelatedPlaylist(trackId,null, index), new Action1<RelatedPlaylistResponse>() {
                    @Override
                    public void call(RelatedPlaylistResponse response) {
                        if (response.getStatusCode() == 0) {
                            showPlaylists(response);
                        } else {
                            if (requestIndex > 0) {
                                loadMoreAdapter.showError();
                            } else {
                                binding.loadingLayout.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadRelatedPlaylists(trackId, requestIndex);
                                    }
                                });
                            }
                            EventLogger.logHttpError("getRelatedPlaylist", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getRelatedPlaylist") {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failure. A later page shows it in the footer. Otherwise, with a
                        // network, a retryable error screen is shown; without, the reminder layout.
                        if (requestIndex > 0) {
                            loadMoreAdapter.showError();
                        } else if (NetworkUtils.isNetworkAvailable(RelatedPlaylistFragment.this.getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRelatedPlaylists(trackId, requestIndex);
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
     * requestIndex moves only when a response arrives: after one sets it to 15, the first call
     * requests 15 and records it, and repeated calls do nothing until the next response raises the
     * index; after an empty page they show the end state.
     */
    @Override
    public void onLoadMore2() {
        if (trackInfo != null) {
            if (requestIndex > lastRequestedIndex) {
                lastRequestedIndex = requestIndex;
                loadRelatedPlaylists(trackInfo.getId(), requestIndex);
            } else if (hasReachedEnd && loadMoreAdapter != null) {
                loadMoreAdapter.showEnd();
            }
        }
    }

    /**
     * Footer retry reloads the current index; lastRequestedIndex stays as it was.
     */
    @Override
    public void onRetry() {
        if (trackInfo != null) {
            loadRelatedPlaylists(trackInfo.getId(), requestIndex);
        }
    }

    private void showPlaylists(RelatedPlaylistResponse response) {
        // Adapters are built on the first successful response, with only the playlist row type
        // registered.
        if (binding.list.getAdapter() == null) {
            adapter = new MultiTypeAdapter(items, 1);
            adapter.register(YTMusic.PlaylistInfo.class, new RelatedPlaylistItem());
            loadMoreAdapter = new LoadMoreFooterAdapter(getContext(), adapter);
            loadMoreAdapter.setLoadMoreListener(this);
            binding.list.setAdapter(loadMoreAdapter);
        }
        List<PlaylistInfo> playlistInfos = response.getPlaylistInfoList();
        items.addAll(playlistInfos);
        loadMoreAdapter.notifyDataSetChanged();
        Log.i("jdoe", "setupData() currentSize:" + playlistInfos.size() + " mRequestIndex:" + requestIndex + "  responseIndex:" + response.getIndex());
        // An empty first response shows the related-playlist empty hint; an empty later page ends
        // paging instead.
        if (items.size() > 0) {
            binding.loadingLayout.showContent();
            // The next request uses the server's returned index, not a local count.
            requestIndex = response.getIndex();
            if (playlistInfos.size() > 0) {
                loadMoreAdapter.showLoading();
                pageSize = playlistInfos.size();
            } else {
                loadMoreAdapter.showEnd();
                hasReachedEnd = true;
            }
        } else {
            binding.loadingLayout.setEmptyText(getString(R.string.empty_related_playlist_hint));
            binding.loadingLayout.showEmpty();
        }
    }

    /**
     * Only the request is cancelled; items, indexes and the adapter fields keep their values for a
     * later view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeSafely(request);
    }

    /**
     * Binds a playlist row; tapping it opens the playlist's details tagged byRelatedPlaylist.
     */
    private class RelatedPlaylistItem extends ItemBinder<PlaylistInfo, PlaylistItemBinding3> {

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
                    PlaylistDetailsActivity.start(getActivity(), playlistInfo, "byRelatedPlaylist");
                }
            });
        }
    }
}
