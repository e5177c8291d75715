/*
 * Shows trending "hotspot" keywords and the search history beneath the search field. When the view
 * is created it registers with SearchRecordManager and loads hotspots, using the bytes cached
 * under "hotspot_response" if they are younger than cacheExpiryMs and otherwise calling MusicApi
 * and caching a successful reply. refreshContent rebuilds both lists from the last hotspot
 * response and the manager's live record list, and it also runs after every record change. Taps on
 * a keyword go to the parent fragment through OnSearchListener, while delete and clear go to the
 * manager, whose callbacks then refresh this page.
 */
package com.zenralix.youtunes.ui.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.SearchHotspotItemBinding;
import com.zenralix.youtunes.databinding.SearchRecordItemBinding;
import com.zenralix.youtunes.databinding.SearchRecordsBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.utility.CacheManager2;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.SpacingItemDecoration;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchRecordsFragment extends NetworkAwareFragment implements View.OnClickListener, SearchRecordManager.RecordListener {

    private SearchRecordsBinding binding;
    private MultiTypeAdapter hotspotAdapter;
    private MultiTypeAdapter historyAdapter;
    private Subscription hotspotSubscription;
    /**
     * The parent fragment, cast in onCreate; a parent that does not implement OnSearchListener
     * makes that cast throw.
     */
    private OnSearchListener listener;

    public static SearchRecordsFragment newInstance() {
        Bundle args = new Bundle();
        SearchRecordsFragment fragment = new SearchRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_records, null);
        binding = DataBindingUtil.bind(view);
        binding.hotspotList.setNestedScrollingEnabled(false);
        binding.recordsList.setNestedScrollingEnabled(false);
        // Paired with removeListener in onDestroyView, so record callbacks only arrive while the
        // binding is live.
        SearchRecordManager.getInstance(MusicApp.getInstance()).addListener(this);
        loadHotspots(true);
        return view;
    }

    /**
     * Any earlier load is cancelled first. The cache-hit flag is set on the io thread and read on
     * the main thread, which is why it is an AtomicBoolean and not a plain local.
     */
    private void loadHotspots(boolean refresh) {
        if (refresh) {
            binding.loadingLayout.showLoading();
        }
        unsubscribeSafely(hotspotSubscription);
        final AtomicBoolean cacheHit = new AtomicBoolean(false);
        // Starting from just(key) and using flatMap puts the cache read on the io scheduler with
        // the network call.
        hotspotSubscription = rx.Observable.just("hotspot_response").flatMap(new rx.functions.Func1<String, rx.Observable<YTMusic.HotspotResponse>>() {
            @Override
            public rx.Observable<YTMusic.HotspotResponse> call(String cacheKey) {
                CacheManager2 cacheManager = CacheManager2.getInstance();
                YTMusic.HotspotResponse response = null;
                long timestamp = cacheManager.getUpdateTime(cacheKey);
                // Use the cached response only while it is younger than the expiry time
                if (timestamp > 0 && System.currentTimeMillis() - timestamp < cacheExpiryMs) {
                    // Bytes that cannot be parsed leave response null, so the code falls back to
                    // the network.
                    try {
                        response = YTMusic.HotspotResponse.parseFrom(cacheManager.getData(cacheKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rx.Observable<YTMusic.HotspotResponse> observable;
                if (response != null) {
                    cacheHit.set(true);
                    observable = rx.Observable.just(response);
                } else {
                    observable = MusicApi.getSearchHotspot();
                }
                return observable;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<YTMusic.HotspotResponse>() {
                    @Override
                    public void call(YTMusic.HotspotResponse hotspotResponse) {
                        // Status 0 counts as success. Any other status shows an error with a retry
                        // and logs the code.
                        if (hotspotResponse.getStatusCode() == 0) {
                            // Only network replies are written back, so serving from the cache
                            // does not rewrite it.
                            if (!cacheHit.get()) {
                                CacheManager2.getInstance().putData("hotspot_response", hotspotResponse.toByteArray());
                            }

                            binding.loadingLayout.showContent();
                            SearchRecordsFragment.this.hotspotResponse = hotspotResponse;
                            refreshContent();
                        } else {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadHotspots(true);
                                }
                            });
                            EventLogger.logHttpError("getSearchHotSpot", "httpcodefail", String.valueOf(hotspotResponse.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getSearchHotSpot") {
                    @Override
                    public void call(Throwable throwable) {
                        // When the device is online the error view offers a retry; when offline it
                        // shows the remind layout. Both cases then pass the error to the
                        // reporter's own handling.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadHotspots(true);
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
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms; the field is static, so all instances share
     * it.
     */
    private static long cacheExpiryMs = 6 * 60 * 60 * 1000L;

    /**
     * The last successful response; it is null until one arrives, and refreshContent treats null
     * as having no hotspots.
     */
    private YTMusic.HotspotResponse hotspotResponse;

    private class HotspotAdapter extends ItemBinder<String, SearchHotspotItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_hotspot_item;
        }

        @Override
        protected int getVariableId() {
            return 30;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchHotspotItemBinding> searchHotspotItemBindingBindingViewHolder, final String hotspot) {
            int pos = searchHotspotItemBindingBindingViewHolder.getAdapterPosition();
            SearchHotspotItemBinding hotspotItemBinding = searchHotspotItemBindingBindingViewHolder.getBinding();
            // Positions 0 to 2 are marked selected, so the first three hotspots are highlighted.
            hotspotItemBinding.setSelected(pos <= 2);
            super.bindItem(searchHotspotItemBindingBindingViewHolder, hotspot);
            hotspotItemBinding.hotspotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the search in the parent and then asks it to drop focus from the
                    // search field.
                    listener.onSearch(hotspot, "search_by_hotspot");
                    listener.onSearchBarFocusChanged(true);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (OnSearchListener) getParentFragment();
    }

    /**
     * Binds a history row: tapping the title searches that record, and delete goes through the
     * manager, whose onRecordsChanged callback redraws this page.
     */
    private class HistoryAdapter extends ItemBinder<String, SearchRecordItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_record_item;
        }

        @Override
        protected int getVariableId() {
            return 55;
        }

        @Override
        protected void bindItem(BindingViewHolder<SearchRecordItemBinding> searchRecordItemBindingBindingViewHolder, final String record) {
            super.bindItem(searchRecordItemBindingBindingViewHolder, record);
            SearchRecordItemBinding recordItemBinding = searchRecordItemBindingBindingViewHolder.getBinding();
            recordItemBinding.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSearch(record, "search_by_history");
                    listener.onSearchBarFocusChanged(true);
                }
            });
            recordItemBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecordManager.getInstance(MusicApp.getInstance()).removeRecord(record);
                }
            });
        }
    }

    /**
     * Shows the empty state only when both lists are empty. Otherwise each section is visible only
     * when its list is non-empty; with 0 hotspots and 2 records, for example, just the history
     * shows. Each adapter is built the first time its list is non-empty and refilled after that,
     * and the records passed in are the manager's live list.
     */
    private void refreshContent() {
        List<String> records = SearchRecordManager.getInstance(MusicApp.getInstance()).getRecords();
        List<String> hotspots = hotspotResponse != null ? hotspotResponse.getHotspotList() : new ArrayList<String>(0);
        if (hotspots.size() == 0 && records.size() == 0) {
            binding.loadingLayout.setEmptyText(getString(R.string.search_record_empty));
            binding.loadingLayout.showEmpty();
        } else {
            binding.loadingLayout.showContent();
            binding.setShowHotspots(hotspots.size() > 0);
            if (hotspots.size() > 0) {
                if (binding.hotspotList.getAdapter() == null) {
                    int padding = NetworkUtils.dpToPx(MusicApp.getInstance(), 4);
                    binding.hotspotList.addItemDecoration(new SpacingItemDecoration(padding));
                    ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(binding.hotspotList.getContext())
                            .setScrollingEnabled(false).setOrientation(1).setRowStrategy(1).build();
                    binding.hotspotList.setLayoutManager(chipsLayoutManager);
                    hotspotAdapter = new MultiTypeAdapter(hotspots, 1);
                    hotspotAdapter.register(String.class, new HotspotAdapter());
                    binding.hotspotList.setAdapter(hotspotAdapter);
                } else {
                    hotspotAdapter.setItems(hotspots);
                }
            }
            binding.setHasRecords(records.size() > 0);
            if (records.size() > 0) {
                if (binding.recordsList.getAdapter() == null) {
                    historyAdapter = new MultiTypeAdapter(records, 1);
                    historyAdapter.register(String.class, new HistoryAdapter());
                    binding.recordsList.setAdapter(historyAdapter);
                } else {
                    historyAdapter.setItems(records);
                }
            }
            // This fragment is the click handler only for the clear button, so onClick clears
            // without checking the view.
            binding.clearButton.setOnClickListener(this);
        }
    }


    /**
     * Both record callbacks rebuild the whole page, whatever the total or the removed entries.
     */
    @Override
    public void onRecordAdded(int total, String record) {
        refreshContent();
    }

    @Override
    public void onRecordsChanged(int total, String... records) {
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        SearchRecordManager.getInstance(MusicApp.getInstance()).clearRecords();
    }

    /**
     * Cancelling the load and unregistering stop callbacks from reaching a binding whose view has
     * been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeSafely(hotspotSubscription);
        SearchRecordManager.getInstance(MusicApp.getInstance()).removeListener(this);
    }

    /**
     * Implemented by the parent search fragment, which runs the search and manages focus for the
     * field.
     */
    public interface OnSearchListener {
        void onSearch(String keyword, String source);

        void onSearchBarFocusChanged(boolean hasFocus);
    }
}
