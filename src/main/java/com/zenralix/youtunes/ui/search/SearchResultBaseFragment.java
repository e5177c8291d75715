/*
 * Shows one paged list of search results of a single type, fed first by rows the subclass hands
 * over and then by searchMore requests as the user scrolls to the footer. onCreateView reads the
 * arguments, builds the divider and the RecyclerView, then calls setupData. On its first call,
 * setupData wraps a MultiTypeAdapter over the shared items list in a load-more footer adapter.
 * onLoadMore2 and onRetry go through loadMoreData, whose responses come back into setupData to
 * append rows and move the next start index. An AdInfo row can sit in the list; its built view is
 * kept in adViews and registered when the page becomes visible.
 */
package com.zenralix.youtunes.ui.search;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.DetailAdLayoutNewBinding;
import com.zenralix.youtunes.databinding.SearchPageBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.LoadMoreFooterAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.utility.ExtraStore;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.ThemeDividerItemDecoration;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;
import com.zenralix.youtunes.widgets.loadmore.LoadMoreAdapter;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.clicks.FacebookAdHelper;
import com.taltevel.ads.internal.clicks.NativeAdHelper;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base fragment for search results.
 */

public abstract class SearchResultBaseFragment extends NetworkAwareFragment implements LoadMoreAdapter.LoadMoreListener {
    protected String searchWords;
    /**
     * Backing list shared by reference with the MultiTypeAdapter, so rows are changed here and
     * then announced with notifyDataSetChanged on the footer adapter.
     */
    protected List<Object> items = new ArrayList<>();
    protected YTMusic.SearchType searchType;

    protected SearchPageBinding binding;
    /**
     * The request in flight; loadMoreData cancels it before starting another, and onDestroyView
     * cancels it as well.
     */
    protected Subscription subscription;
    protected Bundle args;

    protected MultiTypeAdapter multiTypeAdapter;
    /**
     * Footer wrapper that is actually set on the RecyclerView, so change notifications go to it
     * rather than to multiTypeAdapter.
     */
    protected LoadMoreAdapter loadMoreAdapter;
    private ThemeDividerItemDecoration dividerDecoration;

    /**
     * Start index to send with the next searchMore request; it comes from the arguments first and
     * then from each response's index.
     */
    private int nextStartIndex;
    /**
     * Start index of the last request sent by onLoadMore2; a load only starts once nextStartIndex
     * has moved past it, so repeated footer callbacks for the same page send one request.
     */
    private int lastStartIndex;
    /**
     * Set once a page returns no rows while the list is not empty; onLoadMore2 then keeps the
     * footer in its end state.
     */
    private boolean allLoaded = false;

    private AdListener2 adListener;

    /**
     * Built ad views keyed by their ad; bindItem clears the map before each put, so it holds at
     * most one entry.
     */
    private Map<AdInfo, View> adViews;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // add adManager listener
        adListener = new AdListener2() {
            // When an ad arrives and the list already starts with an ad row, that row is swapped
            // for the new ad; lists without a leading ad row are left alone.
            @Override
            public void onAdLoaded(AdInfo ad) {
                if(binding.recyclerView.getAdapter() != null && items.size() > 0) {
                    Object item = items.get(0);
                    if(item instanceof AdInfo) {
                        items.remove(0);
                        // Dropping the cached ad makes insertAd take the new one from the ad
                        // manager instead of reusing the old one.
                        if (ExtraStore.getInstance().contains("EXTRA_SEARCH_AD")) {
                            // drop the cached ad so a fresh one is taken from the ad manager
                            ExtraStore.getInstance().remove("EXTRA_SEARCH_AD");
                        }

                        // put the ad back at the top
                        insertAd(items, 0);
                        loadMoreAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onAdsLoaded(List<AdInfo> ads) {

            }

            @Override
            public void onError(AdError2 error) {

            }
        };

        // onDestroyView removes this same listener object with the same key, so the two calls must
        // stay matched.
        AdManager.getInstance().addListener(16, adListener);

        // The arguments must be read first, since getStartIndex, getSearchWords and getPageTitle
        // all read from args.
        args = this.getArguments();
        nextStartIndex = getStartIndex();
        lastStartIndex = 0;
        searchWords = getSearchWords();
        searchType = getSearchType();
        allLoaded = false;
        binding = DataBindingUtil.inflate(inflater, R.layout.search_page, null, false);

        // 分割线
        Drawable drawableDivider = getResources()
                .getDrawable(R.drawable.list_item_padding_divider);
        dividerDecoration = new ThemeDividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        dividerDecoration.setDivider(drawableDivider);
        // 不绘制最后一个分割线
        dividerDecoration.setShowLastDivider(false);
        // 分割线过滤器
        dividerDecoration.setVisibilityFilter(new ThemeDividerItemDecoration.DividerVisibilityFilter() {
            @Override
            public boolean shouldDrawDivider(View view) {
                // 判断当前 ItemView 是否需要分割线
                int position = binding.recyclerView.getChildAdapterPosition(view);
                // 刷新动画过程中 getChildAdapterPosition 可能返回 -1
                final boolean isHasDivider;
                // During change animations the adapter position can be -1 or past the end, and the
                // divider is then drawn by default.
                if (position < 0 ||
                        multiTypeAdapter == null ||
                        position >= multiTypeAdapter.getItemCount()) {
                    isHasDivider = true;
                } else {
                    // 正在显示的 ItemView 在 items 中的位置。
                    Object item = multiTypeAdapter.getItem(position);
                    // Ad rows and rows the subclass marks as not displayable get no divider.
                    isHasDivider = !(item instanceof AdInfo) && isDisplayable(item);
                }
                return isHasDivider;
            }
        });

        // Setup RecyclerView
        binding.recyclerView.setLayoutManager(RecyclerViewHelper.linearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL));
        binding.recyclerView.addItemDecoration(dividerDecoration);
        // The first page comes from the subclass and its start index from the arguments, so the
        // first scroll to the footer loads from that index.
        setupData(getItems(), getStartIndex());
        return binding.getRoot();
    }

    /**
     * Appends an ad item to the end of the list.
     */
    protected void insertAdAtEnd(List<Object> currentData) {
        // Using the current size as the position puts the ad after the last row.
        int index = currentData.size();
        insertAd(currentData, index);
    }

    // inserts the cached search ad, or a fresh one from the ad manager, at the given position
    protected void insertAd(List<Object> currentDats, int position) {
        AdInfo adInfo;
        // A cached ad is reused, so repeated inserts show the same ad until the key is removed;
        // only a newly fetched ad is stored in the cache.
        if (ExtraStore.getInstance().contains("EXTRA_SEARCH_AD")) {
            adInfo = (AdInfo) ExtraStore.getInstance().get("EXTRA_SEARCH_AD");
        } else {
            adInfo = AdManager.getInstance().getAd(16);
            if(adInfo != null) {
                ExtraStore.getInstance().put("EXTRA_SEARCH_AD", adInfo);
            }
        }

        // With no ad available nothing is inserted, so callers cannot assume the list grew.
        if(adInfo != null ) {
            currentDats.add(position, adInfo);

        }
    }

    private void setupData(List<?> data, int startIndex) {
        Log.i("SearchLog", "setupData() currentSize:" + data.size() + " nextStartIndex:" + startIndex);

        // The adapter is built only once, so the null adapter check separates the first page from
        // later load-more pages, which only append.
        if (binding.recyclerView.getAdapter() == null) {
            // Clears rows left from an earlier view before the new adapter starts using the list.
            items.clear();

            // Initialize the multi-type adapter.
            multiTypeAdapter = new MultiTypeAdapter(items, 1);
            // Register item binders to multi-type adapter.
            for (Pair<Class, ItemBinder> pair : getItemBinders()) {
                multiTypeAdapter.register(pair.first, pair.second);
            }

            // wrap it with a load-more footer
            loadMoreAdapter = new LoadMoreFooterAdapter(getContext(), multiTypeAdapter);
            loadMoreAdapter.setLoadMoreListener(this);
            binding.recyclerView.setAdapter(loadMoreAdapter);
            // 设置提示语是否折叠
            binding.setCollapsed(data.size() > 0);
            // 设置提示语
            binding.setText(getString(R.string.search_result_remind, String.valueOf(getPageTitle()).toLowerCase(),
                    getSearchWords())
            );
        }

        // 当前列表中添加数据
        items.addAll(data);
        // 通知 Adapter 列表数据更新
        loadMoreAdapter.notifyDataSetChanged();
        // 更新下次请求的开始坐标
        nextStartIndex = startIndex;

        // An empty first page leaves the footer untouched. A later page with rows shows the
        // loading footer so scrolling can trigger the next load, while an empty page marks the
        // end. Example: items holds 20 rows and a page returns 0 rows, so showEnd runs and
        // allLoaded becomes true.
        if (items.size() > 0) {
            // 如果本次返回的数据为 0 ，表示数据全部加载完毕。
            if (data.size() > 0) {
                loadMoreAdapter.showLoading();
            } else {
                loadMoreAdapter.showEnd();
                // 标记数据是否全部加载完毕
                allLoaded = true;
            }
        }

        // 延迟 100ms ,避免未显示时show ad
        if(getUserVisibleHint()
                && loadMoreAdapter != null
                && binding != null){
            // start show ad
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null
                            && !getActivity().isFinishing()
                            && getUserVisibleHint()){
                        showFirstAd();
                    }
                }
            }, 100);
        }



    }

    @Override
    public void onRetry() {
        // Retries from nextStartIndex directly, bypassing the lastStartIndex check that would
        // otherwise block a repeat of the same index.
        loadMoreData(nextStartIndex);
    }

    public void refresh() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore2() {
        // 开始坐标必须大于上次页请求时的值，才去请求数据。
        // 如果数据已经全部加载完毕，则不再去请求数据。
        Log.i("SearchLog", "onLoadMore() startIndex:" + nextStartIndex + " mLastStartIndex:"
                + lastStartIndex + " mIsAllLoaded:" + allLoaded);

        // Example: the arguments give start index 20 and lastStartIndex is 0, so a request for 20
        // is sent and lastStartIndex becomes 20. If the response returns index 40, the next footer
        // callback requests 40; if it returns 20 again, no request is sent.
        if (nextStartIndex > lastStartIndex) {
            lastStartIndex = nextStartIndex;
            loadMoreData(nextStartIndex);
        } else if (allLoaded && loadMoreAdapter != null){
            loadMoreAdapter.showEnd();
        }
    }

    private void loadMoreData(int startIndex) {
        Log.i("SearchLog", "loadMoreData() startIndex:" + startIndex + " mSearchWords:"
                + searchWords + " searchType:" + getSearchType());

        // Cancels any earlier request so only the newest page's response reaches setupData.
        unsubscribeSafely(subscription);
        subscription = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.searchMore(searchWords, getSearchType(), startIndex),
                new rx.functions.Action1<YTMusic.SearchMoreResponse>() {
                    @Override
                    public void call(YTMusic.SearchMoreResponse response) {
                        // A status code of 0 counts as success, and the response's index becomes
                        // the next start index.
                        if (response.getStatusCode() == 0) {
                            List<?> youtubeItems = extractResults(response);
                            setupData(youtubeItems, response.getIndex());
                        } else {
                            // 隐藏正在加载，显示加载失败的 Item
                            Log.e("SearchLog", "loadMoreData() failed:");
                            // Shows the footer's failed state, from which onRetry reloads the same
                            // start index.
                            loadMoreAdapter.showError();

                            EventLogger.logHttpError("searchMore", "httpcodefail",
                                    String.valueOf(response.getStatusCode()));
                        }
                    }
                },new NetworkErrorReporter("searchMore") {
                    @Override
                    public void call(Throwable throwable) {
                        // 隐藏正在加载，显示加载失败的 Item
                        Log.e("SearchLog", "loadMoreData() error:" + throwable.getMessage());
                        loadMoreAdapter.showError();

                        // Passes the error on to NetworkErrorReporter after the footer has been
                        // updated.
                        super.call(throwable);
                    }
                }

        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView and cancels the pending request, so
        // callbacks do not reach a destroyed view.
        AdManager.getInstance().removeListener(16, adListener);
        unsubscribeSafely(subscription);
        if(adViews != null){
            // The cached ad views belong to the old layout, so they are dropped and the next bind
            // builds a new one.
            adViews.clear();
        }
    }

    /**
     * Subclasses pull the rows of their own type out of a searchMore response; returning an empty
     * list ends paging.
     */
    public abstract List<?> extractResults(YTMusic.SearchMoreResponse response);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // Visibility can change before onCreateView has run, so the adapter and binding checks
        // skip that case.
        if(isVisibleToUser
                && loadMoreAdapter != null
                && binding != null){
            // start show ad
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null
                            && !getActivity().isFinishing()
                            && getUserVisibleHint()){
                        showFirstAd();
                    }
                }
            }, 100);
        }
    }

    private void showFirstAd(){
        if(adViews != null
                && adViews.size() > 0) {
            // Takes the single entry the map can hold and registers its view for clicks and native
            // binding.
            AdInfo adInfo = adViews.keySet().iterator().next();
            FacebookAdHelper.registerFacebookView(adInfo, adViews.get(adInfo), null);
            View containerView = adViews.get(adInfo);
            if (containerView instanceof VNativeAdView) {
                NativeAdHelper.bindNativeAd((VNativeAdView) containerView);
            }
        }
    }

    public int getStartIndex(){
        // Requires args, which onCreateView sets from getArguments.
        return args.getInt("EXTRA_START_INDEX");
    }

    public String getSearchWords(){
        return args.getString("EXTRA_SEARCH_KEYS_WORD");
    }

    public abstract YTMusic.SearchType getSearchType();

    public abstract List<?> getItems();

    public abstract Pair<Class, ItemBinder>[] getItemBinders();

    public String getPageTitle(){
        return  args.getString("EXTRA_PAGE_TITLE");
    }

    /**
     * Subclasses override this to leave out the divider under chosen rows; by default every non-ad
     * row gets one.
     */
    public boolean isDisplayable(Object bean) {
        return true;
    }

    /**
     * AdInfo binder
     */
    public class EmptyItemAdapter extends ItemBinder<AdInfo, DetailAdLayoutNewBinding> {

        /**
         * Reuses the built view when the bound ad is the one already in adViews, and registers it
         * again. Any other ad replaces the map's single entry with a newly built view.
         */
        @Override
        protected void bindItem(BindingViewHolder<DetailAdLayoutNewBinding> holder, AdInfo adInfo) {
            super.bindItem(holder, adInfo);

            View adContainer;
            if (adViews != null && adViews.size() > 0 && adViews.containsKey(adInfo)) {
                adContainer = adViews.get(adInfo);
                FacebookAdHelper.registerFacebookView(adInfo, adContainer, null);
                if (adContainer instanceof VNativeAdView) {
                    NativeAdHelper.bindNativeAd((VNativeAdView) adContainer);
                }
            } else {
                if(adViews == null){
                    adViews = new HashMap<>();
                }
                adContainer = createAdView(adInfo);
                adViews.clear();
                adViews.put(adInfo, adContainer);
            }

            // A View can have only one parent, so the ad view is detached from its previous holder
            // before it is added here.
            holder.getBinding().adContainer.removeAllViews();
            if(adContainer != null && adContainer.getParent() != null)
                ((ViewGroup)adContainer.getParent()).removeView(adContainer);
            holder.getBinding().adContainer.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected int getVariableId() {
            return 0;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.detail_ad_layout_new;
        }
    }

    /**
     * The app install format gets its own layout; every other format uses the link layout.
     */
    private View createAdView(AdInfo adInfo) {
        ViewGroup adContainer;
        if (adInfo.getFormat() == AdType.AppInstall) {
            adContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.float_playlist_app_ad_new, null);
        } else {
            adContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.float_playlist_link_ad_new, null);
        }
        ImageView mAdCoverIv = (ImageView) adContainer.findViewById(R.id.inapp_ad_iv);

        TextView mAdCta = (TextView) adContainer.findViewById(R.id.inapp_ad_action);
        TextView mAdTitle = (TextView) adContainer.findViewById(R.id.inapp_ad_title);
        RoundedImageView mAdIconIv = (RoundedImageView) adContainer.findViewById(R.id.inapp_ad_icon);

        FrameLayout rootLayout = (FrameLayout) adContainer.findViewById(R.id.root_layout);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // The ad's root is a third of the screen height, for example 640 px on a screen 1920 px
        // high.
        layoutParams.height = NetworkUtils.getScreenHeight() / 3;
        rootLayout.setLayoutParams(layoutParams);

        // The VNativeAdView wraps the inflated container and is given its call-to-action, cover,
        // icon and title views before it is handed the ad.
        VNativeAdView vNativeAdView = new VNativeAdView(getActivity());
        vNativeAdView.withContainerView(adContainer);
        vNativeAdView.withCtaView(mAdCta);
        vNativeAdView.withImageView(mAdCoverIv);
        vNativeAdView.withIconView(mAdIconIv);
        vNativeAdView.withTitleView(mAdTitle);
        // set data to container
        vNativeAdView.setNativeAd(adInfo);
        return vNativeAdView;
    }
}
