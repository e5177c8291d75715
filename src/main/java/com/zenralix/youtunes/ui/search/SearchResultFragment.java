/*
 * Runs one keyword search and shows the result as tabbed pages, one per result type. newInstance
 * stores the keyword in the arguments; onCreateView reads it back and calls search, which records
 * the keyword, clears the cached search ad and requests the combined result. A successful response
 * goes to showResults, which either builds the SearchPagerAdapter over five sections in a fixed
 * order or shows an empty view with a feedback link. The pager adapter turns each section into a
 * result page fragment, handing it the keyword, title, first rows and the start index for later
 * loads.
 */
package com.zenralix.youtunes.ui.search;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.SearchResultBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.search.result.AlbumSearchFragment;
import com.zenralix.youtunes.ui.search.result.ArtistSearchFragment;
import com.zenralix.youtunes.ui.search.result.PlaylistSearchFragment;
import com.zenralix.youtunes.ui.search.result.SearchResultYoutubeItemsFragment;
import com.zenralix.youtunes.ui.search.result.TrackSearchFragment;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackActivity;
import com.zenralix.youtunes.utility.ExtraStore;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.TabPagerAdapter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for search result.
 */

public class SearchResultFragment extends NetworkAwareFragment implements ViewPager.OnPageChangeListener{
    private Subscription subscription;
    private SearchResultBinding binding;
    private SearchPagerAdapter pagerAdapter;

    private String keyword;
    private YTMusic.NewSearchResponse searchResponse;

    /**
     * The keyword travels in the arguments, and onCreateView reads it back under the same key.
     */
    public static SearchResultFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        bundle.putString("EXTRA_KEYWORDS", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result, null);
        binding = DataBindingUtil.bind(view);

        // Each newly created view starts the search again with the stored keyword.
        keyword = getArguments().getString("EXTRA_KEYWORDS");
        search(keyword);
        binding.loadingLayout.showLoading();
        return view;
    }

    private void search(final String keyword) {
        // clear search ad
        clearSearchAd();

        //save keyword to record
        SearchRecordManager.getInstance(MusicApp.getInstance()).addRecord(keyword);

        binding.loadingLayout.showLoading();
        unsubscribeSafely(subscription);
        // Start time for the request duration, which is logged on both success and failure.
        final long startTime = System.currentTimeMillis();
        subscription = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getNewSearch(keyword),
                new rx.functions.Action1<YTMusic.NewSearchResponse>() {
                    @Override
                    public void call(YTMusic.NewSearchResponse response) {
                        EventLogger.logHttpConsumeTime("search", true,
                                (System.currentTimeMillis() - startTime), false);
                        // Status 0 is success; any other code shows an error whose retry reruns
                        // the whole search with the same keyword.
                        if(response.getStatusCode() == 0) {
                            binding.loadingLayout.showContent();
                            showResults(response);
                        } else {
                            binding.loadingLayout.setErrorText(getString(R.string.error_search_empty, keyword));
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    search(keyword);
                                }
                            });
                            EventLogger.logHttpError("search", "httpcodefail",
                                    String.valueOf(response.getStatusCode()));
                        }
                    }
                }
                ,new NetworkErrorReporter("search") {
                    @Override
                    public void call(Throwable throwable) {
                        // When offline, the empty state shows the keyword message with no retry;
                        // with a network available, the error state offers a retry.
                        if(!NetworkUtils.isNetworkAvailable(getActivity())){
                            binding.loadingLayout.setEmptyText(getString(R.string.error_search_empty, keyword));
                            binding.loadingLayout.showEmpty();
                        }else{
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    search(keyword);
                                }
                            });

                        }
                        super.call(throwable);

                        EventLogger.logHttpConsumeTime("search", false,
                                (System.currentTimeMillis() - startTime), false);

                    }
                }
        );
    }

    private void showResults(YTMusic.NewSearchResponse response) {
        this.searchResponse = response;
        // The order here is the tab order: the Youtube section first, then Track, Playlist, Artist
        // and Album.
        List<Pair<YTMusic.SearchType, List<?>>> sections = new ArrayList<>(5);
        // The Youtube section carries no list; getItem builds its page from the response's YouTube
        // result instead.
        sections.add(new Pair<YTMusic.SearchType, List<?>>(YTMusic.SearchType.Youtube, null));
        sections.add(new Pair<YTMusic.SearchType, List<?>>(YTMusic.SearchType.Track, response.getTrackInfoList()));
        sections.add(new Pair<YTMusic.SearchType, List<?>>(YTMusic.SearchType.Playlist, response.getPlaylistInfoList()));
        sections.add(new Pair<YTMusic.SearchType, List<?>>(YTMusic.SearchType.Artist, response.getArtistInfoList()));
        sections.add(new Pair<YTMusic.SearchType, List<?>>(YTMusic.SearchType.Album, response.getAlbumInfoList()));

        // Tabs are shown when any type has at least one result; for example, zero tracks but three
        // albums still builds all five tabs.
        if (response.getYoutubeResult().getYoutubeItemCount() + response.getTrackInfoCount() + response.getPlaylistInfoCount()
                + response.getArtistInfoCount() + response.getAlbumInfoCount() > 0) {
            // The adapter uses the child fragment manager, so the page fragments are tied to this
            // fragment.
            pagerAdapter = new SearchPagerAdapter(
                    getChildFragmentManager(),
                    sections,
                    keyword,
                    searchResponse
            );
            binding.pager.setAdapter(pagerAdapter);
            binding.tabLayout.setupWithViewPager(binding.pager, true);
            binding.pager.addOnPageChangeListener(this);
        } else {
            View emptyView = binding.loadingLayout
                    .setEmpty(R.layout.search_result_empty_view);

            int width = UIHelper.getScreenWidth(getContext());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.loadingLayout.getLayoutParams();
            // Each side margin is a tenth of the screen width, for example 108 px on a screen 1080
            // px wide.
            params.leftMargin = width * 10 / 100;
            params.rightMargin = width * 10 / 100;
            binding.loadingLayout.setLayoutParams(params);
            binding.loadingLayout.setEmptyText(getString(R.string.error_search_result_empty));
            binding.loadingLayout.showEmpty();

            TextView tvFeedback = (TextView) emptyView.findViewById(R.id.tv_feedback);
            tvFeedback.setText(R.string.report_to_us);
            tvFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
            });
        }
    }

    public String getKeyword(){
        return keyword;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void clearSearchAd() {
        if(ExtraStore.getInstance().contains("EXTRA_SEARCH_AD")) {
            ExtraStore.getInstance().remove("EXTRA_SEARCH_AD");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached ad is cleared when the fragment itself is destroyed, not when only its view
        // is, so the pages of one search keep sharing it while the view is rebuilt.
        clearSearchAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the search request so its callbacks do not touch the destroyed view's binding.
        unsubscribeSafely(subscription);
    }

    /**
     * Holds the sections and response of one search and creates page fragments from them on
     * demand, by position.
     */
    private class SearchPagerAdapter extends TabPagerAdapter {
        private List<Pair<YTMusic.SearchType, List<?>>> sections;
        private String keyword;
        private YTMusic.NewSearchResponse response;

        public SearchPagerAdapter(FragmentManager fm,
                                  List<Pair<YTMusic.SearchType, List<?>>> sections,
                                  String keyword,
                                  YTMusic.NewSearchResponse response) {
            super(fm);
            this.sections = sections;
            this.keyword = keyword;
            this.response = response;
        }

        // make page not reuse
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged instead of keeping the existing ones.
            return POSITION_NONE;
        }

        /**
         * Returns the first artist of the YouTube result only when its name contains the trimmed
         * keyword, ignoring case; for example, the keyword " blue " matches "Blue Sky Band". An
         * empty list, a blank name or a blank keyword gives null.
         */
        private YTMusic.ArtistInfo findMatchingArtist() {
            List<YTMusic.ArtistInfo> artists =
                    response.getYoutubeResult().getArtistInfoList();
            if (artists != null && artists.size() > 0) {
                String name = artists.get(0).getName();
                if (!TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(keyword)
                        && name.toLowerCase().contains(keyword.toLowerCase().trim())) {
                    return artists.get(0);
                }
            }

            return null;
        }

        private List<YTMusic.TrackInfo> getYoutubeTracks() {
            return response.getYoutubeResult().getTrackInfoList();
        }

        /**
         * Picks the page by section type. Each list is cast back from the wildcard list, which
         * relies on showResults pairing each type with its matching response list. Every page gets
         * its title from getPageTitle and its own start index from the response.
         */
        @Override
        public Fragment getItem(int i) {
            SearchResultBaseFragment fragment = null;
            Pair<YTMusic.SearchType, List<?>> pair = sections.get(i);
            switch (pair.first) {
                case Track:
                    List<YTMusic.TrackInfo> tracks = (List<YTMusic.TrackInfo>) pair.second;

                    // The songs page also receives the artist from findMatchingArtist, which may
                    // be null.
                    fragment = TrackSearchFragment.newInstance(keyword,
                            getPageTitle(i).toString(), tracks,
                            findMatchingArtist(), response.getTrackIndex()
                    );
                    break;
                case Playlist:
                    List<YTMusic.PlaylistInfo> playlists = (List<YTMusic.PlaylistInfo>) pair.second;

                    fragment = PlaylistSearchFragment.newInstance(keyword,
                            getPageTitle(i).toString(), playlists, response.getPlaylistIndex()
                    );
                    break;
                case Artist:
                    List<YTMusic.ArtistInfo> artists = (List<YTMusic.ArtistInfo>) pair.second;

                    fragment = ArtistSearchFragment.newInstance(keyword,
                            getPageTitle(i).toString(), artists, response.getArtistIndex()
                    );
                    break;
                case Album:
                    List<YTMusic.AlbumInfo> albums = (List<YTMusic.AlbumInfo>) pair.second;

                    fragment = AlbumSearchFragment.newInstance(keyword,
                            getPageTitle(i).toString(), albums, response.getAlbumIndex()
                    );
                    break;
                case Youtube:
                    fragment = SearchResultYoutubeItemsFragment.newInstance6(keyword,
                            getPageTitle(i).toString(),
                            response.getYoutubeResult().getYoutubeItemList(),
                            response.getYoutubeResult().getArtistInfoList(),
                            response.getYoutubeResult().getAlbumInfoList(),
                            getYoutubeTracks(),
                            response.getYoutubeResult().getType(),
                            response.getYoutubeIndex());
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return sections != null ? sections.size() : 0;
        }

        public YTMusic.SearchType getSectionType(int position) {
            // Returns null when no sections are set, and getPageTitle turns that into an empty
            // title.
            return sections != null ? sections.get(position).first : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A type without a case below keeps this empty title.
            String title = "";
            YTMusic.SearchType type = getSectionType(position);
            if (type != null) {
                switch (type) {
                    case Youtube:
                        title = getString(R.string.search_section_all_title);
                        break;
                    case Track:
                        title = getString(R.string.search_section_songs_title);
                        break;
                    case Playlist:
                        title = getString(R.string.search_section_playlist_title);
                        break;
                    case Album:
                        title = getString(R.string.search_section_album_title);
                        break;
                    case Artist:
                        title = getString(R.string.search_section_artist_title);
                        break;
                }
            }

            return title;
        }


    }
}
