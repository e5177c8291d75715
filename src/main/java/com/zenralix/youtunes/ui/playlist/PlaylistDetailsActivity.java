package com.zenralix.youtunes.ui.playlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.BaseAdActivity;
import com.zenralix.youtunes.ad.InsetAdLauncher;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.PlaylistDetailsBinding;
import com.zenralix.youtunes.databinding.PlaylistSongItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.manage.TrackManageActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.share.ShareHelper;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.LBEToast;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.VNativeAdView;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist's tracks with play all, save to My music and share, laid out like the top chart
 * details. The playlist travels as its message bytes, as the push notification sends it.
 */
public class PlaylistDetailsActivity extends BaseAdActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener {

    public static void start(Activity activity, YTMusic.PlaylistInfo playlistInfo, String source) {
        Intent intent = new Intent(activity, PlaylistDetailsActivity.class);
        intent.putExtra("EXTRA_PLAYLIST_INFO", playlistInfo.toByteArray());
        intent.putExtra("EXTRA_SOURCE", source);
        activity.startActivity(intent);
    }

    private PlaylistDetailsBinding binding;
    private YTMusic.PlaylistInfo playlistInfo;
    private YTMusic.ListDetailResponse listDetail;
    private MultiTypeAdapter adapter;
    private AdInfo ad;
    private String source;
    private Subscription detailsCall;
    private Subscription pendingCall;
    private ProgressDialog progressDialog;

    /**
     * RemoveTrackDialogFragment reports a track taken out of a playlist; the list is loaded again.
     */
    private BroadcastReceiver trackDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDetails();
        }
    };

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    public boolean isProfileAware() {
        return true;
    }

    @Override
    public boolean isPlaybackAware() {
        return true;
    }

    @Override
    public boolean isConnectivityAware() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            playlistInfo = YTMusic.PlaylistInfo.parseFrom(getIntent().getByteArrayExtra("EXTRA_PLAYLIST_INFO"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playlistInfo == null) {
            finish();
            return;
        }
        source = getIntent().getStringExtra("EXTRA_SOURCE");
        binding = DataBindingUtil.setContentView(this, R.layout.playlist_details);
        attachCollapseListener(binding.tracksList, binding.appBar);
        setSupportActionBar(binding.toolbar);
        setActionBarTitle("");
        binding.setPlaylistInfo(playlistInfo);
        binding.appBar.addOnOffsetChangedListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.addLayout.setOnClickListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(trackDeletedReceiver,
                new IntentFilter("com.zenralix.youtunes.delete_track_action"));
        loadDetails();
        showCachedAd();
        EventLogger.logIdSourceEvent("event_show_playlist", source, playlistInfo.getId());
    }

    private void loadDetails() {
        binding.loadingLayout.showLoading(LoadingLayout.LoadingDirection.TOP);
        unsubscribeSafely(detailsCall);
        detailsCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getListDetail(playlistInfo.getId(), 1),
                new Action1<YTMusic.ListDetailResponse>() {
                    @Override
                    public void call(YTMusic.ListDetailResponse response) {
                        if (response.getStatusCode() == 0) {
                            // The favorites playlist keeps the cached favorite tracks in step.
                            if (ProfileCache.isFavoritePlaylist(playlistInfo)) {
                                ProfileCache.getInstance().updateFavoritePlaylistDetails2(response);
                            }
                            showDetails(response);
                        } else {
                            binding.loadingLayout.showError(retryListener);
                            EventLogger.logHttpError("getListDetails", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getListDetails") {
                    @Override
                    public void call(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(PlaylistDetailsActivity.this)) {
                            binding.loadingLayout.showError(retryListener);
                        } else {
                            binding.loadingLayout.showError(R.layout.loading_layout_remind);
                        }
                        super.call(e);
                    }
                });
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadDetails();
        }
    };

    @Override
    public void onConnectivityChanged(boolean connected) {
        super.onConnectivityChanged(connected);
        if (connected && binding != null && binding.loadingLayout.isError() && !binding.loadingLayout.isLoading()) {
            loadDetails();
        }
    }

    @Override
    public void onUserInfoUpdated(YTMusic.UserInfoResponse userInfoResponse) {
        if (listDetail != null) {
            showDetails(listDetail);
        }
    }

    @Override
    public void onTrackChanged2(YTMusic.TrackInfo trackInfo) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showDetails(YTMusic.ListDetailResponse listDetail) {
        this.listDetail = listDetail;
        binding.loadingLayout.showContent();
        binding.setListDetail(listDetail);
        binding.setLiked(isPlaylistSaved(ProfileCache.getInstance().getUserInfoResponse()));
        // An own playlist is in My music already and cannot be saved or removed here.
        binding.setButtonsEnabled(!ProfileCache.getInstance().isOwnPlaylist(playlistInfo));

        List<Object> items = new ArrayList<Object>(listDetail.getTrackInfoList());
        if (ad != null && items.size() > 0) {
            items.add(Math.min(AdManager.getInstance().getStatus(getPlacementId()), items.size()), ad);
        }
        setMenuItemVisible(R.id.menu_item_share, listDetail.getTrackInfoCount() > 0);
        adapter = new MultiTypeAdapter(items, 1);
        adapter.register(YTMusic.TrackInfo.class, new TrackItemBinder());
        adapter.register(AdInfo.class, new BaseAdActivity.AdCardAdapter());
        binding.tracksList.setAdapter(adapter);
    }

    private class TrackItemBinder extends ItemBinder<YTMusic.TrackInfo, PlaylistSongItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.playlist_song_item;
        }

        @Override
        protected int getVariableId() {
            return 76;
        }

        @Override
        protected void bindItem(final BindingViewHolder<PlaylistSongItemBinding> holder, final YTMusic.TrackInfo track) {
            // 3 is the queue index of a playlist.
            holder.getBinding().setSelected(PlaybackController.getInstance().isCurrentTrack(track.getId())
                    && 3 == PlaybackController.getInstance().getQueueIndex());
            super.bindItem(holder, track);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlaybackActivity.canStartPlayback(PlaylistDetailsActivity.this)) {
                        PlaybackController.getInstance().play(PlaylistDetailsActivity.this, listDetail.getTrackInfoList(),
                                track, 3, playlistInfo, "byPlaylistItem");
                        EventLogger.logTrackClick("event_playlist_click", "item", source, track.getId(), holder.getAdapterPosition());
                    }
                    InsetAdLauncher.launchInsetAd(PlaylistDetailsActivity.this, 4, 1);
                }
            });
            holder.getBinding().btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManageActivity.startWithPlaylist(PlaylistDetailsActivity.this, track, playlistInfo, "byPlaylistItem");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.actionButton) {
            if (listDetail != null && listDetail.getTrackInfoCount() > 0) {
                List<YTMusic.TrackInfo> tracks = listDetail.getTrackInfoList();
                PlaybackActivity.start(this, tracks, tracks.get(0), 3, playlistInfo, "byPlaylist");
                EventLogger.logTrackClick("event_playlist_click", "playAll", source, null, -1);
            }
            InsetAdLauncher.launchInsetAd(this, 6, 1);
        } else if (v == binding.addLayout) {
            YTMusic.UserInfoResponse userInfoResponse = ProfileCache.getInstance().getUserInfoResponse();
            if (userInfoResponse == null) {
                LoginActivity.start(this, "byPlaylist");
            } else if (listDetail != null) {
                boolean saved = isPlaylistSaved(userInfoResponse);
                EventLogger.logCollectionClick("event_playlist_click", "collection", source, !saved);
                if (saved) {
                    removeFromMyMusic(userInfoResponse.getUserInfo().getLbeId());
                } else {
                    addToMyMusic(userInfoResponse.getUserInfo().getLbeId());
                }
            }
        }
    }

    private boolean isPlaylistSaved(YTMusic.UserInfoResponse userInfoResponse) {
        if (userInfoResponse != null) {
            for (YTMusic.PlaylistInfo one : userInfoResponse.getPlaylistInfoList()) {
                if (TextUtils.equals(playlistInfo.getId(), one.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addToMyMusic(String lbeId) {
        progressDialog = showProgressDialog(null);
        unsubscribeSafely(pendingCall);
        // 1 is the playlist kind
        pendingCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.addFavorite(lbeId, playlistInfo.getId(), 1),
                new Action1<YTMusic.AddFavoriteResponse>() {
                    @Override
                    public void call(YTMusic.AddFavoriteResponse response) {
                        dismissProgressDialog(progressDialog);
                        if (response.getStatusCode() == 0) {
                            LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_success, Toast.LENGTH_SHORT).show();
                            ProfileCache.getInstance().addPlaylistInfo2(playlistInfo);
                            updateCounts(listDetail.getFavoredCount() + 1, listDetail.getSharedTimes());
                        } else {
                            EventLogger.logHttpError("addFavorite", "httpcodefail", String.valueOf(response.getStatusCode()));
                            LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new NetworkErrorReporter("addFavorite") {
                    @Override
                    public void call(Throwable e) {
                        dismissProgressDialog(progressDialog);
                        LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_failed, Toast.LENGTH_SHORT).show();
                        super.call(e);
                    }
                });
    }

    private void removeFromMyMusic(String lbeId) {
        progressDialog = showProgressDialog(null);
        unsubscribeSafely(pendingCall);
        pendingCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.deletePlaylist(lbeId,
                new YTMusic.DeleteItem[]{RequestFactory.buildDeleteItemKind1(playlistInfo.getId())}),
                new Action1<YTMusic.DeletePlaylistResponse>() {
                    @Override
                    public void call(YTMusic.DeletePlaylistResponse response) {
                        dismissProgressDialog(progressDialog);
                        if (response.getStatusCode() == 0) {
                            LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_success, Toast.LENGTH_SHORT).show();
                            ProfileCache.getInstance().removePlaylistInfo2(playlistInfo.getId());
                            updateCounts(listDetail.getFavoredCount() - 1, listDetail.getSharedTimes());
                        } else {
                            LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_failed, Toast.LENGTH_SHORT).show();
                            EventLogger.logHttpError("deletePlaylist", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("deletePlaylist") {
                    @Override
                    public void call(Throwable e) {
                        dismissProgressDialog(progressDialog);
                        LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_failed, Toast.LENGTH_SHORT).show();
                        super.call(e);
                    }
                });
    }

    private void reportShare() {
        unsubscribeSafely(pendingCall);
        pendingCall = MusicApi.subscribeUpdatePlaylistMeta(playlistInfo.getId(), new Action1<YTMusic.UpdatePlaylistMetaResponse>() {
            @Override
            public void call(YTMusic.UpdatePlaylistMetaResponse response) {
                if (response.getStatusCode() == 0) {
                    updateCounts(listDetail.getFavoredCount(), listDetail.getSharedTimes() + 1);
                } else {
                    EventLogger.logHttpError("reportPlaylistShareTimes", "httpcodefail", String.valueOf(response.getStatusCode()));
                }
            }
        }, new NetworkErrorReporter("reportPlaylistShareTimes"));
    }

    private void updateCounts(int favoredCount, int sharedTimes) {
        showDetails(YTMusic.ListDetailResponse.newBuilder().mergeFrom(listDetail).setFavoredCount(favoredCount)
                .setSharedTimes(sharedTimes).build());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offsetY) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        binding.coverFrame.setAlpha((float) (offsetY + totalScrollRange) / totalScrollRange);
    }

    @Override
    public int getHomeIndicatorIcon() {
        return R.drawable.ic_toolbar_home;
    }

    @Override
    public int getPlacementId() {
        // ad placement of the playlist details page
        return 6;
    }

    @Override
    public void renderAd(AdInfo ad) {
        this.ad = ad;
        if (listDetail != null) {
            showDetails(listDetail);
        }
    }

    @Override
    public View createAdView(AdInfo ad) {
        ViewGroup adCardLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.topchart_track_ad_item, null);
        VNativeAdView adView = new VNativeAdView(this);
        adView.withTitleView((TextView) adCardLayout.findViewById(R.id.ad_title));
        adView.withSubTitleView((TextView) adCardLayout.findViewById(R.id.ad_subtitle));
        adView.withCtaView((TextView) adCardLayout.findViewById(R.id.tv_cta));
        adView.withContainerView(adCardLayout);
        adView.setNativeAd(ad);
        return adView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.playlist_detail_menu, menu);
        boolean result = super.onCreateOptionsMenu(menu);
        setMenuItemVisible(R.id.menu_item_share, listDetail != null && listDetail.getTrackInfoCount() > 0);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            ShareHelper.sharePlaylist(this, playlistInfo);
            reportShare();
            EventLogger.logTrackClick("event_playlist_click", "share", source, null, -1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeSafely(detailsCall);
        unsubscribeSafely(pendingCall);
        dismissProgressDialog(progressDialog);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackDeletedReceiver);
    }
}
