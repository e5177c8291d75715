/*
 * Shows one chart's track list under a collapsing header, with a native ad card mixed into the
 * list. The user can play the chart, favorite or unfavorite it, and share it. start sends the
 * chart as bytes; onCreate parses them, binds the header, registers a playback listener and
 * requests the detail. Every response and every later count change is kept in listDetail and
 * redrawn by showChart, which rebuilds the adapter from the tracks plus any ad in adView.
 * detailsCall holds the loading request and pendingCall the favorite or share request; onDestroy
 * cancels both.
 */
package com.zenralix.youtunes.ui.topcharts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import com.zenralix.youtunes.databinding.TopChartsDetailsBinding;
import com.zenralix.youtunes.databinding.TopchartTrackItemBinding;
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
import com.taltevel.ads.formats.VNativeAdView;

import rx.functions.Action1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class TopChartDetailsActivity extends BaseAdActivity implements AppBarLayout
    .OnOffsetChangedListener, View.OnClickListener {
  public static void start(Context context, YTMusic.TopChartsInfo chartsInfo, String source) {
    Intent intent = new Intent(context, TopChartDetailsActivity.class);
    // The chart travels as its serialized bytes, and onCreate turns them back into a TopChartsInfo
    // with parseFrom.
    intent.putExtra("EXTRA_TOP_CHART_INFO", chartsInfo.toByteArray());
    intent.putExtra("EXTRA_SOURCE", source);
    context.startActivity(intent);
  }

  @Override
  public boolean shouldTintStatusBar() {
    return false;
  }

  @Override
  public boolean isProfileAware() {
    return true;
  }

  private int adPosition = -1;
  private boolean adInserted = false;

  private int horizontalPadding = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Converts 24 dp to pixels for the current density. For example, at density 3 this gives 72
    // px.
    horizontalPadding = NetworkUtils.dpToPx(this, 24);

    // A missing or unparsable extra is caught here and leaves chartInfo null, and the next check
    // then calls finish.
    try {
      chartInfo = YTMusic.TopChartsInfo.parseFrom(getIntent().getByteArrayExtra("EXTRA_TOP_CHART_INFO"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (chartInfo == null) {
      finish();
    } else {
      binding = DataBindingUtil.setContentView(this, R.layout.topcharts_details);
      attachCollapseListener(binding.tracksList, binding.appBar);
      setSupportActionBar(binding.toolbar);
      setActionBarTitle("");
      binding.setTopChartsInfo(chartInfo);
      binding.appBar.addOnOffsetChangedListener(this);
      // The listener is registered here and removed in onDestroy. It refreshes rows so the
      // playing-track highlight follows the player.
      PlaybackController.getInstance().addListener(playbackListener);
      loadChartDetails(chartInfo.getId());

      showCachedAd();

      source = getIntent().getStringExtra("EXTRA_SOURCE");
      EventLogger.logIdSourceEvent("event_show_Chart", source, chartInfo.getId());
    }

  }

  private String source;

  private Subscription pendingCall;

  private ProgressDialog progressDialog;

  private void loadChartDetails(String chartId) {
    binding.loadingLayout.showLoading(LoadingLayout.LoadingDirection.TOP);

    // Cancels any earlier detail request first, so a retry or reconnect reload never leaves two
    // responses racing to draw the list.
    unsubscribeSafely(detailsCall);
    detailsCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getListDetail(chartId,
        1), new Action1<YTMusic.ListDetailResponse>() {
      @Override
      public void call(YTMusic.ListDetailResponse listDetailResponse) {
        // Status 0 means success. Any other code shows the empty state with the chart-empty
        // message and logs the code as an HTTP failure.
        if (listDetailResponse.getStatusCode() == 0) {
          showChart(listDetailResponse);
        } else {
          binding.loadingLayout.setEmptyText(getString(R.string.error_topchart_empty));
          binding.loadingLayout.showEmpty();
          EventLogger.logHttpError("getListDetails", "httpcodefail", String.valueOf(listDetailResponse.getStatusCode
              ()));
        }
      }
    }, new NetworkErrorReporter("getListDetails") {
      @Override
      public void call(Throwable e) {
        // When the device is online, the error view gets a retry action that reloads the same
        // chart. When offline, a reminder layout is shown, and onConnectivityChanged reloads once
        // the connection returns.
        if (NetworkUtils.isNetworkAvailable(TopChartDetailsActivity.this)) {
          binding.loadingLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadChartDetails(chartInfo.getId());
            }
          });
        } else {
          binding.loadingLayout.showError(R.layout.loading_layout_remind);

        }
        // The reporter's own handling for getListDetails runs after the UI has been switched to
        // the error state.
        super.call(e);
      }
    });

  }

  @Override
  public boolean isConnectivityAware() {

    return true;
  }

  @Override
  public void onConnectivityChanged(boolean connected) {
    super.onConnectivityChanged(connected);
    // Reloads only while the error state is shown and no load is running. A reconnect during a
    // load, or after content is already shown, does nothing.
    if (connected && binding.loadingLayout.isError() && !binding.loadingLayout.isLoading()) {
      loadChartDetails(chartInfo.getId());
    }
  }

  @Override
  public void onUserInfoUpdated(YTMusic.UserInfoResponse userInfoResponse) {
    // Profile changes redraw the last response so the liked state matches the new profile. Nothing
    // happens before the first response has arrived.
    if (listDetail != null) {
      showChart(listDetail);
    }
  }

  private Subscription detailsCall;

  private YTMusic.ListDetailResponse listDetail;

  /**
   * Holds the ad delivered by renderAd so showChart can put it back each time it rebuilds the
   * list.
   */
  private com.taltevel.ads.formats.AdInfo adView;

  private void showChart(YTMusic.ListDetailResponse listDetail) {
    // Stored so later redraws, such as profile updates and favorite or share count changes,
    // rebuild from the latest data without refetching.
    this.listDetail = listDetail;
    binding.loadingLayout.showContent();
    // The liked state comes from the cached profile, so it is false when no user info is cached.
    boolean isLiked = isChartFavorited(ProfileCache.getInstance().getUserInfoResponse());
    binding.setLiked(isLiked);
    binding.setButtonsEnabled(true);
    binding.setListDetail(this.listDetail);

    // The tracks are copied into a mutable Object list so the AdInfo can sit among the TrackInfo
    // items.
    List<Object> tracks = new ArrayList<Object>(listDetail.getTrackInfoList());
    // The ad goes in only when at least one track exists. Its index is the AdManager status for
    // this placement, capped at the track count. For example, status 3 with 10 tracks puts it
    // before the fourth track, and status 20 with 10 tracks puts it last.
    if (null != adView && tracks.size() > 0) {

      tracks.add(Math.min(
          AdManager.getInstance().getStatus(getPlacementId()),
          listDetail.getTrackInfoList().size()), adView);
    }

    // The share item and the update date are visible only for a non-empty list. The ad never makes
    // an empty list count as non-empty, because it is added only when tracks exist.
    setMenuItemVisible(R.id.menu_item_share, tracks.size() > 0);
    binding.setUpdateDateVisible(tracks.size() > 0);
    // A new adapter is built on every call. Both binders must be registered, because the list can
    // mix TrackInfo and AdInfo items.
    adapter = new MultiTypeAdapter(tracks, 1);

    adapter.register(YTMusic.TrackInfo.class, new TrackItemBinder());
    adapter.register(com.taltevel.ads.formats.AdInfo.class, new BaseAdActivity.AdCardAdapter());
    binding.tracksList.setAdapter(adapter);

    // These clicks are wired only once a response has been drawn, so play-all and favorite taps do
    // nothing before data arrives.
    binding.actionButton.setOnClickListener(this);
    binding.addLayout.setOnClickListener(this);
  }

  /**
   * Binds one track row, with its rank, selected highlight, trend display, play-on-tap and an
   * options button.
   */
  private class TrackItemBinder extends ItemBinder<YTMusic.TrackInfo, TopchartTrackItemBinding> {
    @Override
    protected int getLayoutId() {
      return R.layout.topchart_track_item;
    }

    @Override
    protected int getVariableId() {
      // data binding variable id of the track item
      return 76;
    }

    @Override
    protected void bindItem(final BindingViewHolder<TopchartTrackItemBinding> holder,
                                    final YTMusic.TrackInfo track) {
      // A row is highlighted only when its track is the current one and the player's queue is of
      // the top-charts type. The same track playing from another list is therefore not highlighted
      // here.
      TopchartTrackItemBinding itemBinding = holder.getBinding();
      // 2 is the top charts list type
      itemBinding.setSelected(PlaybackController.getInstance().isCurrentTrack(track.getId()) &&
          2 == PlaybackController.getInstance().getQueueIndex());

      final List<YTMusic.TrackInfo> tracks = listDetail.getTrackInfoList();
      // The rank is the track's 1-based position in the response, so the first track shows 1.
      // indexOf returns the first equal entry.
      itemBinding.setIndex(tracks.indexOf(track) + 1);
      itemBinding.setShowTrend(true);

      // The base bind runs after the extra layout flags are set, and the listeners are attached
      // afterwards.
      super.bindItem(holder, track);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Plays the whole chart as the queue, starting at the tapped track, and logs the row's
          // adapter position. This happens only when PlaybackActivity allows playback to start.
          if (PlaybackActivity.canStartPlayback(TopChartDetailsActivity.this)) {
            PlaybackController.getInstance().play(TopChartDetailsActivity.this, tracks, track,
                2, chartInfo, "byChartItem");
            EventLogger.logTrackClick("event_chart_click", "item", source, track.getId(), holder.getAdapterPosition());
          }
          // The inset ad is attempted on every row tap, whether or not playback began.
          InsetAdLauncher.launchInsetAd(TopChartDetailsActivity.this, 4, 5);
        }
      });
      itemBinding.optionsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The options button opens the track management screen for this track instead of playing
          // it.
          TrackManageActivity.start(TopChartDetailsActivity.this, track, "byChartItem");
        }
      });

    }
  }

  private TopChartsDetailsBinding binding;
  private MultiTypeAdapter adapter;
  private YTMusic.TopChartsInfo chartInfo;

  /**
   * Any track change redraws every row so the highlight moves. It does nothing until showChart has
   * created the adapter.
   */
  private PlaybackController.PlaybackListenerAdapter playbackListener = new PlaybackController.PlaybackListenerAdapter() {
    @Override
    public void onTrackChanged(YTMusic.TrackInfo trackInfo) {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  };

  @Override
  public void onClick(View v) {
    if (v == binding.actionButton) {
      // Play-all needs a loaded, non-empty list and starts from the first track. The inset ad is
      // attempted even when nothing plays.
      if (listDetail != null && listDetail.getTrackInfoCount() > 0) {
        List<YTMusic.TrackInfo> trackInfoList = listDetail.getTrackInfoList();
        PlaybackActivity.start(this, trackInfoList, trackInfoList.get(0), 2, chartInfo, "byChart");
        EventLogger.logTrackClick("event_chart_click", "playAll", source, null, -1);
      }
      InsetAdLauncher.launchInsetAd(this, 6, 5);
    } else if (v == binding.addLayout) {
      YTMusic.UserInfoResponse userInfoResponse = ProfileCache.getInstance().getUserInfoResponse();
      // Without cached user info, the tap opens login instead of changing favorites.
      if (userInfoResponse != null) {
        String selfLbeId = userInfoResponse.getUserInfo().getLbeId();
        String chartId = chartInfo.getId();
        // Toggles the favorite: a chart already favorited is removed, otherwise it is added.
        if (isChartFavorited(userInfoResponse)) {
          removeFromFavorites(selfLbeId, chartId);
        } else {
          addToFavorites(selfLbeId, chartId);
        }
        // The cache changes only later in the success callbacks, so at this moment the negated
        // check records the state the user asked for.
        EventLogger.logCollectionClick("event_chart_click", "collection", source, !isChartFavorited(userInfoResponse));
      } else {
        LoginActivity.start(this, "byChart");
      }
    }
  }

  /**
   * Scans the profile's saved charts and compares ids with TextUtils.equals. A null profile counts
   * as not favorited.
   */
  private boolean isChartFavorited(YTMusic.UserInfoResponse userInfoResponse) {
    if (userInfoResponse != null) {
      List<YTMusic.TopChartsInfo> chartsInfoList = userInfoResponse.getTopChartList();
      for (YTMusic.TopChartsInfo one : chartsInfoList) {
        if (TextUtils.equals(chartInfo.getId(), one.getId())) {
          return true;
        }
      }
    }
    return false;
  }


  private void reportShare(String playlistId) {
    // Shares the pendingCall slot with favorite changes, so starting a share report cancels an
    // unfinished favorite request, and the other way round.
    unsubscribeSafely(pendingCall);
    pendingCall = MusicApi.subscribeUpdatePlaylistMeta(playlistId, new Action1<YTMusic.UpdatePlaylistMetaResponse>() {
          @Override
          public void call(YTMusic.UpdatePlaylistMetaResponse updatePlaylistMetaResponse) {
            if (updatePlaylistMetaResponse.getStatusCode() == 0) {
              // On success, the local copy gets sharedTimes plus one and is redrawn without
              // refetching.
              updateFavoriteCounts(listDetail.getFavoredCount(), listDetail.getSharedTimes() + 1);
              showChart(listDetail);
            } else {
              EventLogger.logHttpError("reportPlaylistShareTimes", "httpcodefail", String.valueOf
                  (updatePlaylistMetaResponse.getStatusCode()));
            }
          }
        },
        new NetworkErrorReporter("reportPlaylistShareTimes") {
          @Override
          public void call(Throwable e) {
            super.call(e);
          }
        });
  }

  private void addToFavorites(String selfLbeId, final String chartId) {
    // The progress dialog is shown before the request and dismissed in both the success and the
    // error path.
    progressDialog = showProgressDialog(null);
    unsubscribeSafely(pendingCall);
    // 3 is the top charts favorite kind
    pendingCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.addFavorite
        (selfLbeId, chartId, 3), new Action1<YTMusic.AddFavoriteResponse>() {
      @Override
      public void call(YTMusic.AddFavoriteResponse apiResponse) {
        dismissProgressDialog(progressDialog);
        if (apiResponse.getStatusCode() == 0) {
          LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_success, Toast
              .LENGTH_SHORT).show();
          // The cache is updated before showChart so its liked check already sees the chart as
          // favorited. The favored count rises by one, for example from 12 to 13.
          ProfileCache.getInstance().addTopChart2(chartInfo);
          updateFavoriteCounts(listDetail.getFavoredCount() + 1, listDetail.getSharedTimes());
          showChart(listDetail);
        } else {
          EventLogger.logHttpError("addFavorite", "httpcodefail", String.valueOf(apiResponse.getStatusCode()));
          LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_failed, Toast
              .LENGTH_SHORT).show();
        }
      }
    }, new NetworkErrorReporter("addFavorite") {
      @Override
      public void call(Throwable e) {
        dismissProgressDialog(progressDialog);
        LBEToast.show2(MusicApp.getInstance(), R.string.saved_to_my_music_failed, Toast
            .LENGTH_SHORT).show();
        super.call(e);
      }
    });
  }

  private void removeFromFavorites(String selfLbeId, final String chartId) {
    progressDialog = showProgressDialog(null);
    unsubscribeSafely(pendingCall);
    // Removal goes through the delete-playlist call, with a single delete item built for this
    // chart id.
    pendingCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.deletePlaylist(selfLbeId, new YTMusic.DeleteItem[]{RequestFactory
        .buildDeleteItemKind3(chartId)}), new Action1<YTMusic.DeletePlaylistResponse>() {
      @Override
      public void call(YTMusic.DeletePlaylistResponse apiResponse) {
        dismissProgressDialog(progressDialog);
        if (apiResponse.getStatusCode() == 0) {
          LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_success, Toast
              .LENGTH_SHORT).show();
          // The chart is removed from the cache first so showChart's liked check returns false.
          // The favored count drops by one, for example from 12 to 11.
          ProfileCache.getInstance().removeTopChart2(chartId);
          updateFavoriteCounts(listDetail.getFavoredCount() - 1, listDetail.getSharedTimes());
          showChart(listDetail);
        } else {
          LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_failed, Toast
              .LENGTH_SHORT).show();
          EventLogger.logHttpError("deletePlaylist", "httpcodefail", String.valueOf(apiResponse.getStatusCode()));
        }
      }
    }, new NetworkErrorReporter("deletePlaylist") {
      @Override
      public void call(Throwable e) {
        dismissProgressDialog(progressDialog);
        LBEToast.show2(MusicApp.getInstance(), R.string.remove_to_my_music_failed, Toast
            .LENGTH_SHORT).show();
        super.call(e);
      }
    });
  }

  private void updateFavoriteCounts(int favoredCount, int sharedTimes) {
    // Protobuf messages are immutable, so a builder merged from the current response produces a
    // replacement with the two new counts and all other fields kept.
    listDetail = YTMusic.ListDetailResponse.newBuilder().mergeFrom(this.listDetail).setFavoredCount(favoredCount).setSharedTimes(sharedTimes)
        .build();
  }


  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int offsetY) {
    int totalScrollRange = appBarLayout.getTotalScrollRange();
    // offsetY runs from 0 when expanded to minus the scroll range when collapsed. For example,
    // range 300 and offset -150 give alpha 0.5, so the cover fades out as the bar collapses.
    float alpha = (float) (offsetY + totalScrollRange) / totalScrollRange;
    binding.coverFrame.setAlpha(alpha);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling both subscriptions keeps late callbacks from touching this activity's views.
    // Removing the listener pairs with addListener in onCreate.
    unsubscribeSafely(detailsCall);
    unsubscribeSafely(pendingCall);
    dismissProgressDialog(progressDialog);
    PlaybackController.getInstance().removeListener(playbackListener);
  }

  @Override
  public int getHomeIndicatorIcon() {
    return R.drawable.ic_toolbar_home;
  }

  @Override
  public void renderAd(com.taltevel.ads.formats.AdInfo ad) {
    // The ad is stored first so a later showChart keeps it. If the list is already shown, the ad
    // is added to a copy of the current items at the AdManager status index, capped at the item
    // count. Only that one row is announced as inserted.
    adView = ad;
    if (adapter != null) {
      adInserted = true;
      List<Object> newTracks = new ArrayList<>(adapter.getItems());

      final int dstPos = Math.min(
          AdManager.getInstance().getStatus(getPlacementId()),
          newTracks.size());

      newTracks.add(dstPos, ad);
      adapter.setItems(newTracks);
      adapter.notifyItemInserted(dstPos);
    }
  }

  @Override
  public View createAdView(com.taltevel.ads.formats.AdInfo ad) {
    // The card is inflated without a parent. Its title, subtitle and call-to-action views go to
    // the native ad view, which wraps the card as its container.
    ViewGroup adCardLayout = (ViewGroup) LayoutInflater.from(this).inflate(getAdLayoutId(), null);
    TextView titleView = (TextView) adCardLayout.findViewById(R.id.ad_title);
    TextView subtitleView = (TextView) adCardLayout.findViewById(R.id.ad_subtitle);
    TextView ctaView = (TextView) adCardLayout.findViewById(R.id.tv_cta);
    VNativeAdView adView = new VNativeAdView(this);
    adView.withTitleView(titleView);
    adView.withSubTitleView(subtitleView);
    adView.withCtaView(ctaView);
    adView.withContainerView(adCardLayout);

    adView.setNativeAd(ad);
    return adView;
  }

  @Override
  public int getPlacementId() {
    // ad placement of the charts page
    return 8;
  }

  public int getAdLayoutId() {
    return R.layout.topchart_track_ad_item;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the menu that holds the share item whose visibility showChart sets.
    getMenuInflater().inflate(R.menu.playlist_detail_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = false;
    if (item.getItemId() == R.id.menu_item_share) {
      // The share sheet and the share-count report start together, and the report does not wait
      // for the share to finish.
      ShareHelper.shareTopCharts(this, chartInfo);
      reportShare(chartInfo.getId());
      consumed = true;
      EventLogger.logTrackClick("event_chart_click", "share", source, null, -1);
    } else {
      consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result goes to ShareHelper as well as to the base class.
    ShareHelper.onActivityResult(requestCode, resultCode, data);
  }
}
