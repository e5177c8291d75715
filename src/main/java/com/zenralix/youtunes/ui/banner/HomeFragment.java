/*
 * Builds the home screen: loadHome fetches a home response from a six-hour on-disk cache or from
 * the network, and bindHome turns it into a banner pager plus a four-column grid of sections. The
 * fetch runs on the io scheduler, and its results are handled on the main thread. bindHome stores
 * the response and its top chart and category lists, which the item binders' click handlers read
 * later. A single autoScrollTask advances the banner every five seconds. Touch, pause, loss of
 * visibility and view teardown cancel it, and resume, visibility and a finished bind re-post it.
 */
package com.zenralix.youtunes.ui.banner;

import android.app.AlarmManager;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.databinding.GenreItemBinding;
import com.zenralix.youtunes.databinding.NewReleaseItemBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding;
import com.zenralix.youtunes.databinding.SectionDividerBinding;
import com.zenralix.youtunes.databinding.SectionTitleBinding;
import com.zenralix.youtunes.databinding.TopChartsItemBinding;
import com.zenralix.youtunes.databinding.WhatsNewBinding;
import com.zenralix.youtunes.datasource.model.SectionTitle;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.BannerEvent;
import com.zenralix.youtunes.datasource.model.YTMusic.CategoryInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.HomeResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.album.AllNewReleaseAlbumsActivity;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.genre.AllGenresActivity;
import com.zenralix.youtunes.ui.genre.GenrePlaylistsActivity;
import com.zenralix.youtunes.ui.playlist.AllPlayListActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.topcharts.AllTopChartsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;
import com.zenralix.youtunes.utility.CacheManager2;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.utility.NetworkUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeFragment extends NetworkAwareFragment implements
        NestedScrollView.OnScrollChangeListener, View.OnTouchListener {
    /**
     * INTERVAL_HOUR is 3,600,000 ms, so this is 21,600,000 ms. loadHome ignores a cached home
     * response that is older than this.
     */
    private static long cacheDuration = AlarmManager.INTERVAL_HOUR * 6;
    private Subscription subscription;
    private WhatsNewBinding binding;
    private MultiTypeAdapter sectionAdapter;
    private List<YTMusic.TopChartsInfo> topChartList;
    private List<YTMusic.CategoryInfo> categoryList;
    private int halfScreenWidth;
    /**
     * Last vertical scroll offset seen by onScrollChange. setUserVisibleHint restores it when the
     * fragment becomes visible again.
     */
    private int scrollY;
    /**
     * Set by onTouch while a finger is on the banner pager. While it is true, the auto-scroll task
     * only reschedules itself and does not move the page.
     */
    private boolean userTouching = false;
    private Handler handler = new Handler();
    /**
     * Removes any pending copy first, so only one run is ever queued even though several callbacks
     * post it. Without an adapter it stops rescheduling until something posts it again. Moving to
     * currentItem + 1 never wraps here; onPageSelected maps the page onto the indicator with a
     * modulo.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoScrollTask);
            if (userTouching) {
                handler.postDelayed(autoScrollTask, 5000);
            } else {
                if (binding.bannerPager.getAdapter() != null) {
                    binding.bannerPager.setCurrentItem(binding.bannerPager.getCurrentItem() + 1, true);
                    handler.postDelayed(autoScrollTask, 5000);
                }
            }
        }
    };
    private BannerPagerAdapter bannerAdapter;
    private YTMusic.HomeResponse homeResponse;
    /**
     * Written inside the flatMap on the io thread and read by both subscriber callbacks for timing
     * logs.
     */
    private boolean loadedFromCache = false;

    public static HomeFragment newInstance() {
        // The fragment is created with an empty argument bundle; nothing in this class reads
        // arguments.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.whats_new, null);

        // All later view access goes through this generated binding, so it must exist before
        // loadHome runs below.
        binding = DataBindingUtil.bind(root);

        // Used only as the jump threshold in onScrollChange.
        halfScreenWidth = UIHelper.getScreenHalfWidth(getContext());

        binding.scrollView.setOnScrollChangeListener(this);

        UIHelper.setViewPagerScrollSmooth(binding.bannerPager);
        // Disabling nested scrolling makes the grid scroll as part of the outer NestedScrollView
        // instead of scrolling on its own.
        binding.recyclerView.setNestedScrollingEnabled(false);

        loadHome();

        return root;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;

        // A single step from the very top that is at least half the screen width is undone. For
        // example, with a threshold of 540, a step from 0 to 600 resets the view to 0, while a
        // step from 0 to 300 is kept.
        if (oldScrollY == 0 && scrollY - oldScrollY >= halfScreenWidth) {
            binding.scrollView.setScrollY(0);
        }
    }

    private void loadHome() {
        // Cancels a request still in flight, so a retry or reconnect cannot bind two responses in
        // the wrong order.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        binding.loadingLayout.showLoading();

        YTMusic.UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
        // lbeId stays null when no user profile is cached, and it is passed to the API as null.
        String lbeId = null;
        if (userInfo != null) {
            lbeId = userInfo.getLbeId();
        }
        // A fresh flag for each call. It is set on the io thread and read on the main thread, so
        // it tells the subscriber whether this particular response came from the cache.
        final AtomicBoolean fromCache = new AtomicBoolean(false);
        final long time = System.currentTimeMillis();
        subscription = Observable.just(lbeId).flatMap(new Func1<String, Observable<YTMusic.HomeResponse>>() {
            @Override
            public Observable<YTMusic.HomeResponse> call(String lbeId) {
                Observable<YTMusic.HomeResponse> rv;

                YTMusic.HomeResponse cache = null;

                CacheManager2 cacheManager = CacheManager2.getInstance();
                long timestamp = cacheManager.getUpdateTime("home_response");
                // Reads the cache only when a positive timestamp exists and its age is under
                // cacheDuration. Example: stored five hours ago, it is parsed; stored seven hours
                // ago, the network is used. A parse failure leaves cache null and also falls
                // through to the network.
                if (timestamp > 0 && System.currentTimeMillis() - timestamp < cacheDuration) {
                    try {
                        cache = YTMusic.HomeResponse.parseFrom(cacheManager.getData("home_response"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (cache != null) {
                    fromCache.set(true);
                    loadedFromCache = true;
                    rv = Observable.just(cache);
                } else {
                    loadedFromCache = false;
                    rv = MusicApi.getHome(lbeId);
                }

                return rv;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HomeResponse>() {
            @Override
            public void call(HomeResponse response) {
                EventLogger.logHttpConsumeTime("getHome", true, System.currentTimeMillis() - time, loadedFromCache);
                // Status 0 counts as success. Only a network response with that status is written
                // to the cache, so error responses and responses already read from the cache are
                // never stored.
                if (response.getStatusCode() == 0) {
                    if (!fromCache.get()) {
                        CacheManager2.getInstance().putData("home_response", response.toByteArray());
                    }
                    binding.loadingLayout.showContent();
                    bindHome(response);
                } else {
                    // A non-zero status shows the error layout with a retry that runs loadHome
                    // again.
                    binding.loadingLayout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHome();
                        }
                    });
                    EventLogger.logHttpError("getHome", "httpcodefail", String.valueOf(response.getStatusCode()));
                }
            }
        }, new NetworkErrorReporter("getHome") {
            @Override
            public void call(Throwable e) {
                EventLogger.logHttpConsumeTime("getHome", false, System.currentTimeMillis() - time, loadedFromCache);
                // With a network available, the error layout offers a retry. Without one, a
                // reminder layout is shown instead, and onConnectivityChanged reloads once the
                // connection returns.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    binding.loadingLayout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHome();
                        }
                    });
                } else {
                    binding.loadingLayout.showError(R.layout.loading_layout_remind);
                }
                // The throwable is passed on to NetworkErrorReporter only after the error layout
                // is shown.
                super.call(e);
            }
        });
    }

    @Override
    public void unsubscribeSafely(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean isConnectivityAware() {
        return true;
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        super.onConnectivityChanged(connected);

        if (connected) {
            // Reloads only from the error state and not while loading, so shown content or a
            // running request is never restarted.
            if (binding.loadingLayout.isError() && !binding.loadingLayout.isLoading()) {
                loadHome();
            }
        }
    }

    /**
     * Rebuilds the banners and the section list from a response, then re-posts the auto-scroll
     * task. It can run more than once after retries.
     */
    private void bindHome(HomeResponse response) {
        this.homeResponse = response;
        this.topChartList = homeResponse.getTopChartList();
        this.categoryList = homeResponse.getCategoryInfoList();

        // Stops auto-scroll before the pager adapter is replaced. It is posted again at the end of
        // this method.
        handler.removeCallbacks(autoScrollTask);

        List<Object> banners = new ArrayList<>();

        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        // Banner events are shown only once splash_open_count exceeds 1. They come before the
        // regular banners, and only the first event is logged as shown at position 0.
        if (configPreferences.readLong("splash_open_count") > 1) {
            if (homeResponse.getBannerEventCount() > 0) {
                banners.addAll(homeResponse.getBannerEventList());
                BannerEvent event = homeResponse.getBannerEvent(0);
                EventLogger.logBannerShow(event.getId(), event.getName(), 0);
            }
        }

        if (homeResponse.getBannerCount() > 0) {
            banners.addAll(homeResponse.getBannerList());
        }

        bannerAdapter = new BannerPagerAdapter(getChildFragmentManager(), banners);

        // With no events and no banners, the whole banner area is hidden and the pager gets no
        // adapter.
        if (bannerAdapter.getItemCount() > 0) {
            binding.bannerContainer.setVisibility(View.VISIBLE);
            binding.bannerPager.setAdapter(bannerAdapter);
            binding.bannerIndicator.setIndicatorSize(bannerAdapter.getItemCount());
            binding.bannerIndicator.setCurrentPosition(0);
            binding.bannerPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Maps the page onto the indicator. With 3 banners, page 4 gives indicator 4 %
                    // 3 = 1.
                    position = position % bannerAdapter.getItemCount();
                    binding.bannerIndicator.setCurrentPosition(position);
                }
            });
            binding.bannerPager.setOnTouchListener(this);
        } else {
            binding.bannerContainer.setVisibility(View.GONE);
        }

        List<Object> items = new ArrayList<>(35);

        // Genres appear only when there are at least four, and exactly the first four are shown.
        // With three categories the section is omitted entirely.
        if (homeResponse.getCategoryInfoCount() >= 4) {
            items.add(new SectionTitle(5, getString(R.string.section_title_genre)));
            items.addAll(homeResponse.getCategoryInfoList().subList(0, 4));
        }

        if (homeResponse.getPlaylistInfoCount() > 0) {
            items.add(new SectionTitle(1, getString(R.string.section_title_editor_choices)));
            // Each later section shows min(4, count) items. Example: 2 playlists show 2, and 10
            // show 4.
            items.addAll(homeResponse.getPlaylistInfoList().subList(0, Math.min(4, response.getPlaylistInfoCount())));
        }

        if (homeResponse.getPopPlaylistCount() > 0) {
            // Integer items are section dividers drawn by DividerItem. The genre and editor-choice
            // sections get no divider before them.
            items.add(0);
            items.add(new SectionTitle(2, getString(R.string.section_title_popular)));
            items.addAll(homeResponse.getPopPlaylistList().subList(0, Math.min(4, response.getPopPlaylistCount())));
        }

        if (homeResponse.getPopMusicCount() > 0) {
            items.add(1);
            items.add(new SectionTitle(3, getString(R.string.section_title_pop_music)));
            items.addAll(homeResponse.getPopMusicList().subList(0, Math.min(4, response.getPopMusicCount())));
        }

        if (homeResponse.getRockMusicCount() > 0) {
            items.add(2);
            items.add(new SectionTitle(4, getString(R.string.section_title_rock_music)));
            items.addAll(homeResponse.getRockMusicList().subList(0, Math.min(4, response.getRockMusicCount())));
        }

        if (homeResponse.getTopChartCount() > 0) {
            items.add(3);
            // These section numbers, along with 1 to 5 above, are what SectionTitleItem's view-all
            // switch dispatches on, so they must stay in step with it.
            items.add(new SectionTitle(1001, getString(R.string.section_title_top_charts)));
            items.addAll(homeResponse.getTopChartList().subList(0, Math.min(4, homeResponse.getTopChartCount())));
        }

        if (homeResponse.getNewReleaseCount() > 0) {
            items.add(4);
            items.add(new SectionTitle(2001, getString(R.string.section_title_new_releases)));
            items.addAll(homeResponse.getNewReleaseList().subList(0, Math.min(4, response.getNewReleaseCount())));
        }

        // The adapter, layout manager and decoration are set up only once. Later binds just swap
        // the items, which keeps the decoration from being added twice.
        if (binding.recyclerView.getAdapter() == null) {
            sectionAdapter = new MultiTypeAdapter(items, 5);
            sectionAdapter.register(Integer.class, new DividerItem());
            sectionAdapter.register(SectionTitle.class, new SectionTitleItem());
            sectionAdapter.register(PlaylistInfo.class, new PlaylistItem2());
            sectionAdapter.register(TopChartsInfo.class, new TopChartItem());
            sectionAdapter.register(AlbumInfo.class, new NewReleaseItem());
            sectionAdapter.register(CategoryInfo.class, new GenreItem());

            int spanCount = 4;
            int horizontalMargin = NetworkUtils.getDimenPixelSize(getContext(), R.dimen.activity_horizontal_margin);
            // Dividers and titles take all 4 spans, so each is a full row. Genres take 1 span,
            // four per row, and every other item takes 2 spans, two per row.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object item = sectionAdapter.getItem(position);
                    if (item instanceof Integer || item instanceof SectionTitle) {
                        return 4;
                    } else if (item instanceof CategoryInfo) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            };
            // SpacingItemDecoration asks for the span index of every laid-out item, so caching the
            // index avoids recomputing it from the start each time.
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(spanSizeLookup);

            binding.recyclerView.setLayoutManager(layoutManager);
            // Uses the activity horizontal margin as the spacing for the outer edges.
            binding.recyclerView.addItemDecoration(new SpacingItemDecoration(spanSizeLookup, 4, horizontalMargin));
            binding.recyclerView.setHasFixedSize(true);
            binding.recyclerView.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setItems(items);
        }

        handler.postDelayed(autoScrollTask, 5000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // This can be called before onCreateView, when there is no binding yet; only the
            // scroll restore needs one.
            if (binding != null) {
                binding.scrollView.setScrollY(scrollY);
            }

            handler.postDelayed(autoScrollTask, 5000);
        } else {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Returning false leaves the pager free to handle the swipe itself; this listener only pauses
     * auto-scroll while the finger is down.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(autoScrollTask);
                userTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userTouching = false;
                handler.postDelayed(autoScrollTask, 5000);
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(autoScrollTask, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the home request so its callbacks do not run against a view that has been torn
        // down.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Binds playlist items from the four playlist sections. The image load priority depends on
     * position, and a click opens the details screen and logs which section the playlist came
     * from.
     */
    private class PlaylistItem2 extends ItemBinder<PlaylistInfo, PlaylistItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.home_playlist_item;
        }

        /**
         * The data binding variable ids of the binders in this class are 0, 4, 12, 49, 60 and
         * 73.
         */
        @Override
        protected int getVariableId() {
            return 49;
        }

        @Override
        protected void bindItem(final BindingViewHolder<PlaylistItemBinding> holder, final PlaylistInfo info) {
            final PlaylistItemBinding binding = holder.getBinding();
            // Captured at bind time, so the logged position is where the item was bound, not where
            // it is when clicked.
            final int adapterPosition = holder.getAdapterPosition();
            binding.setRequestManager(getPlaylistImageLoader(adapterPosition));
            super.bindItem(holder, info);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistDetailsActivity.start(getActivity(), info, "byHome");
                    EventLogger.logPlaylistClick("event_home_click_playlist",
                            getPlaylistSource(info), info.getId(), adapterPosition);
                }
            });
        }

        /**
         * Positions 0 to 4, the top of the grid, load at immediate priority and later ones at low
         * priority. Example: 3 gives immediate and 7 gives low. A negative position, meaning the
         * holder has no adapter position, gives null.
         */
        private Priority getPlaylistImageLoader(int adapterPosition) {
            if (adapterPosition < 0) {
                return null;
            }

            if (adapterPosition <= 4) {
                return ImageHelper.immediate();
            } else {
                return ImageHelper.low();
            }
        }

        /**
         * Checks the lists in a fixed order, so a playlist that appears in several lists reports
         * the first match. Before any bind, or when there is no match, it returns unknown.
         */
        private String getPlaylistSource(PlaylistInfo info) {
            if (homeResponse != null) {
                if (homeResponse.getPlaylistInfoList().contains(info)) {
                    return "playList";
                }

                if (homeResponse.getPopPlaylistList().contains(info)) {
                    return "popular";
                }

                if (homeResponse.getPopMusicList().contains(info)) {
                    return "popMusic";
                }

                if (homeResponse.getRockMusicList().contains(info)) {
                    return "rockMusic";
                }
            }

            return "unknown";
        }
    }

    private class DividerItem extends ItemBinder<Integer, SectionDividerBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.home_section_divider;
        }

        @Override
        protected int getVariableId() {
            return 0;
        }
    }

    private class SectionTitleItem extends ItemBinder<SectionTitle, SectionTitleBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.home_section_title;
        }

        @Override
        protected int getVariableId() {
            return 60;
        }

        /**
         * View-all for sections 1 to 4 opens the playlist list with that same number. Genres and
         * top charts need the lists stored by bindHome and do nothing while those are null.
         */
        @Override
        protected void bindItem(BindingViewHolder<SectionTitleBinding> holder, final SectionTitle item) {
            super.bindItem(holder, item);

            holder.getBinding().viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.getSection()) {
                        case 1:
                            AllPlayListActivity.start(getContext(), 1);
                            break;
                        case 2:
                            AllPlayListActivity.start(getContext(), 2);
                            break;
                        case 3:
                            AllPlayListActivity.start(getContext(), 3);
                            break;
                        case 4:
                            AllPlayListActivity.start(getContext(), 4);
                            break;
                        case 5:
                            if (categoryList != null) {
                                AllGenresActivity.start(getContext(), categoryList);
                                EventLogger.logClickAction("event_home_click_view_all", "genre");
                            }
                            break;
                        case 1001:
                            if (topChartList != null) {
                                AllTopChartsActivity.start(getContext(), topChartList);
                                EventLogger.logClickAction("event_home_click_view_all", "topChart");
                            }
                            break;
                        case 2001:
                            AllNewReleaseAlbumsActivity.start(getContext());
                            EventLogger.logClickAction("event_home_click_view_all", "release");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private class NewReleaseItem extends ItemBinder<AlbumInfo, NewReleaseItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.home_new_release_item;
        }

        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(final BindingViewHolder<NewReleaseItemBinding> holder, final AlbumInfo item) {
            final NewReleaseItemBinding binding = holder.getBinding();
            binding.setRequestManager(ImageHelper.low());
            super.bindItem(holder, item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(getActivity(), item, "byHome");
                    // The position is read at click time here, unlike the playlist binder.
                    EventLogger.logItemClick("event_home_click_release", item.getId(), holder.getAdapterPosition(), item.getName());
                }
            });
        }
    }

    private class TopChartItem extends ItemBinder<TopChartsInfo, TopChartsItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.top_charts_item;
        }

        @Override
        protected int getVariableId() {
            return 73;
        }

        @Override
        protected void bindItem(BindingViewHolder<TopChartsItemBinding> holder, final TopChartsInfo item) {
            holder.getBinding().setRequestManager(ImageHelper.low());
            super.bindItem(holder, item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopChartDetailsActivity.start(getActivity(), item, "byHome");
                }
            });
        }
    }

    /**
     * Gives outer columns the full spacing at the screen edge and splits the inner gaps. With
     * spacing 16 and one-span items, the columns get left/right of 16/4, 4/4, 4/4 and 4/16, so
     * adjacent cards are 8 apart. Two-span items get 16/8 and 8/16, a gap of 16. Full-width items
     * get no offset.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private GridLayoutManager.SpanSizeLookup lookup;

        public SpacingItemDecoration(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int spacing) {
            this.lookup = lookup;
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            int spanSize = lookup.getSpanSize(position);
            int spanIndex = lookup.getSpanIndex(position, spanCount);

            if (spanSize == 1) {
                if (spanIndex == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 4;
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = spacing / 4;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 4;
                    outRect.right = spacing / 4;
                }
            } else if (spanSize == 2) {
                if (spanIndex == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        }
    }

    private class GenreItem extends ItemBinder<CategoryInfo, GenreItemBinding> {
        /**
         * The pixel size of 3dp, computed once on first use. A value of zero means it has not been
         * computed yet.
         */
        private int cachedOffset;

        @Override
        protected int getLayoutId() {
            return R.layout.home_genre_item;
        }

        @Override
        protected int getVariableId() {
            return 12;
        }

        @Override
        protected void bindItem(BindingViewHolder<GenreItemBinding> holder, final CategoryInfo item) {
            super.bindItem(holder, item);

            // Genres sit at adapter positions 1 to 4, right after their title at 0, since that
            // section comes first. The first two are shifted right by 3dp and the last two left by
            // 3dp, drawing the four tiles toward the middle without changing the layout.
            int offset = getGenreOffset(holder);
            holder.itemView.setTranslationX(offset);

            holder.getBinding().genreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenrePlaylistsActivity.start(getContext(), item, "byGenres");
                }
            });
        }

        private int getGenreOffset(BindingViewHolder<GenreItemBinding> holder) {
            int adapterPosition = holder.getAdapterPosition();
            if (cachedOffset == 0) {
                MusicApp musicApp = MusicApp.getInstance();
                cachedOffset = NetworkUtils.dpToPx(musicApp, 3);
            }

            switch (adapterPosition) {
                case 1:
                    return cachedOffset;
                case 2:
                    return cachedOffset;
                case 3:
                    return -cachedOffset;
                case 4:
                    return -cachedOffset;
                default:
                    return 0;
            }
        }
    }
}
