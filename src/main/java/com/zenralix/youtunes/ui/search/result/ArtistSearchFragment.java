/*
 * Shows artist search results as one page of a search screen built on SearchResultBaseFragment.
 * The factory turns ArtistInfo results into ParcelableArtistInfo and puts them in the arguments
 * together with the keywords, title and start index. When the page fills, getItems unwraps them
 * behind whatever insertAdAtEnd supplies. Artist rows are bound by ArtistItemBinder; tapping one
 * opens ArtistDetailsActivity by id and logs the click, and ad rows render through
 * EmptyItemAdapter. Further result pages come through extractResults, which reads the artist list
 * of a SearchMoreResponse.
 */
package com.zenralix.youtunes.ui.search.result;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchResultArtistItemBinding;
import com.zenralix.youtunes.datasource.model.ParcelableArtistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchMoreResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchType;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.artist.ArtistDetailsActivity;
import com.zenralix.youtunes.ui.search.SearchResultBaseFragment;
import com.zenralix.youtunes.track.EventLogger;
import com.taltevel.ads.formats.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class ArtistSearchFragment extends SearchResultBaseFragment {

    /**
     * Makes one parcelable wrapper per artist, in input order, sized to the input. A null list
     * fails at size().
     */
    private static ArrayList<ParcelableArtistInfo> toParcelableArtists(List<YTMusic.ArtistInfo> tracks) {
        ArrayList<ParcelableArtistInfo> result = new ArrayList<>(tracks.size());
        for (YTMusic.ArtistInfo artistInfo : tracks) {
            result.add(new ParcelableArtistInfo(artistInfo));
        }
        return result;
    }

    /**
     * result must be non-null, since it is converted and also measured for the log line. The
     * arguments bundle is what getItems reads back under EXTRA_RESULT_LIST.
     */
    public static ArtistSearchFragment newInstance(String keywords, String pageTitle, List<YTMusic.ArtistInfo> result, int startIndex) {
        ArtistSearchFragment fragment = new ArtistSearchFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEYS_WORD", keywords);
        args.putString("EXTRA_PAGE_TITLE", pageTitle);
        ArrayList<ParcelableArtistInfo> parcelableArtists = toParcelableArtists(result);
        args.putParcelableArrayList("EXTRA_RESULT_LIST", parcelableArtists);
        args.putInt("EXTRA_START_INDEX", startIndex);
        fragment.setArguments(args);
        Log.i("dev", fragment.getClass().getSimpleName() + "-->newInstance() " + "keywords:" + keywords
                + " size:" + result.size() + " startIndex:" + startIndex);
        return fragment;
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.Artist;
    }

    /**
     * Reads the artist slice of a paged response, matching the Artist type that getSearchType
     * reports.
     */
    @Override
    public List<YTMusic.ArtistInfo> extractResults(SearchMoreResponse response) {
        return response.getArtistInfoList();
    }

    /**
     * Takes the plain ArtistInfo back out of each wrapper, one for one and in order.
     */
    private List<ArtistInfo> fromParcelableArtists(ArrayList<ParcelableArtistInfo> list) {
        List<YTMusic.ArtistInfo> artists = new ArrayList<>(list.size());
        for (ParcelableArtistInfo parcelableArtist : list) {
            artists.add(parcelableArtist.getArtistInfo());
        }
        return artists;
    }

    @Override
    public List<?> getItems() {
        List<YTMusic.ArtistInfo> artists = fromParcelableArtists(args.<ParcelableArtistInfo>getParcelableArrayList("EXTRA_RESULT_LIST"));
        List<Object> latestList = new ArrayList<>();

        // sectionTitles
        if (artists != null && artists.size() > 0) {
            // The list is empty when insertAdAtEnd runs, so its entries come first and the artists
            // follow. For example, two artists give the inserted entries and then both artists; no
            // artists means no inserted entries.
            insertAdAtEnd(latestList);
        }
        latestList.addAll(artists);
        return latestList;
    }

    @Override
    public Pair<Class, ItemBinder>[] getItemBinders() {
        // Pairs item classes with binders, so ad entries get an empty row and ArtistInfo entries
        // get ArtistItemBinder.
        return new Pair[]{
                new Pair<Class, ItemBinder>(AdInfo.class, new EmptyItemAdapter()),
                new Pair(YTMusic.ArtistInfo.class, new ArtistItemBinder())
        };
    }

    /**
     * Non-static so that its click handler can use the fragment's getActivity().
     */
    private class ArtistItemBinder extends ItemBinder<YTMusic.ArtistInfo, SearchResultArtistItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_artist_item;
        }

        @Override
        protected int getVariableId() {
            return 6;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultArtistItemBinding> viewHolder, final YTMusic.ArtistInfo artistInfo) {
            super.bindItem(viewHolder, artistInfo);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the artist id is passed to the details screen, not the whole ArtistInfo
                    // object.
                    ArtistDetailsActivity.start(getActivity(), artistInfo.getId(), "bySearch");
                    // The adapter position is taken when the tap happens, so it reflects where the
                    // row sits at that moment.
                    EventLogger.logItemClick("event_search_click_result_artists", artistInfo.getId(), viewHolder.getAdapterPosition(), artistInfo.getName());
                }
            });
        }

    }

}
