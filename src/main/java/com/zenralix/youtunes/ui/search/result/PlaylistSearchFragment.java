/*
 * Shows playlist search results as a page of the search screen, using the shared
 * SearchResultBaseFragment machinery. newInstance packs the PlaylistInfo results as
 * ParcelablePlaylistInfo into the fragment arguments, along with the keywords, title and start
 * index. getItems converts them back and returns them after whatever insertAdAtEnd adds. The
 * binder table sends AdInfo entries to an empty row and PlaylistInfo entries to
 * PlaylistItemBinder, whose tap opens PlaylistDetailsActivity and records an analytics event.
 * extractResults supplies the playlist part of each later SearchMoreResponse page.
 */
package com.zenralix.youtunes.ui.search.result;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchResultPlaylistItemBinding;
import com.zenralix.youtunes.datasource.model.ParcelablePlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchMoreResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchType;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.search.SearchResultBaseFragment;
import com.zenralix.youtunes.track.EventLogger;
import com.taltevel.ads.formats.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSearchFragment extends SearchResultBaseFragment {

    /**
     * Builds one ParcelablePlaylistInfo per input entry, in order, so the list fits in a Bundle. A
     * null input throws at size().
     */
    private static ArrayList<ParcelablePlaylistInfo> toParcelablePlaylists(List<PlaylistInfo> artists) {
        ArrayList<ParcelablePlaylistInfo> result = new ArrayList<>(artists.size());
        for (YTMusic.PlaylistInfo artist : artists) {
            result.add(new ParcelablePlaylistInfo(artist));
        }

        return result;
    }

    /**
     * result must not be null, because the conversion and the log call both use its size. The list
     * stored under EXTRA_RESULT_LIST here is what getItems unwraps later.
     */
    public static PlaylistSearchFragment newInstance(String keywords, String pageTitle, List<YTMusic.PlaylistInfo> result, int startIndex) {

        PlaylistSearchFragment fragment = new PlaylistSearchFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEYS_WORD", keywords);
        args.putString("EXTRA_PAGE_TITLE", pageTitle);
        ArrayList<ParcelablePlaylistInfo> parcelablePlaylists = toParcelablePlaylists(result);
        args.putParcelableArrayList("EXTRA_RESULT_LIST", parcelablePlaylists);
        args.putInt("EXTRA_START_INDEX", startIndex);
        fragment.setArguments(args);
        Log.i("dev", fragment.getClass().getSimpleName() + "-->newInstance() " + "keywords:" + keywords
                + " size:" + result.size() + " startIndex:" + startIndex);
        return fragment;
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.Playlist;
    }

    @Override
    public List<YTMusic.PlaylistInfo> extractResults(SearchMoreResponse response) {
        // Selects the playlist list from a paged response, matching the Playlist search type
        // above.
        return response.getPlaylistInfoList();
    }

    /**
     * Reverses the wrapping by reading getPlaylistInfo from each element, with order kept.
     */
    private List<PlaylistInfo> fromParcelablePlaylists(ArrayList<ParcelablePlaylistInfo> list) {
        List<PlaylistInfo> artists = new ArrayList<>(list.size());
        for (ParcelablePlaylistInfo parcelableArtist : list) {
            artists.add(parcelableArtist.getPlaylistInfo());
        }
        return artists;
    }

    @Override
    public List<Object> getItems() {
        List<PlaylistInfo> playlists = fromParcelablePlaylists(args.<ParcelablePlaylistInfo>getParcelableArrayList("EXTRA_RESULT_LIST"));
        List<Object> latestList = new ArrayList<>();

        // sectionTitles
        if (playlists != null && playlists.size() > 0) {
            // latestList has no entries yet, so the inserted entries precede every playlist. For
            // example, four playlists give the inserted entries followed by those four, and zero
            // playlists give an empty list.
            insertAdAtEnd(latestList);
        }
        latestList.addAll(playlists);
        return latestList;
    }

    @Override
    public Pair<Class, ItemBinder>[] getItemBinders() {
        // The binder is chosen per item class: AdInfo entries render through EmptyItemAdapter and
        // PlaylistInfo entries through PlaylistItemBinder.
        return new Pair[]{
                new Pair<Class, ItemBinder>(AdInfo.class, new EmptyItemAdapter()),
                new Pair(YTMusic.PlaylistInfo.class, new PlaylistItemBinder())
        };
    }

    /**
     * Kept as an inner class so that onClick can reach getActivity() on the owning fragment.
     */
    private class PlaylistItemBinder extends ItemBinder<PlaylistInfo, SearchResultPlaylistItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_playlist_item;
        }

        @Override
        protected int getVariableId() {
            return 49;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultPlaylistItemBinding> viewHolder, final PlaylistInfo playlist) {
            super.bindItem(viewHolder, playlist);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole PlaylistInfo is handed to the details screen, not just its id.
                    PlaylistDetailsActivity.start(getActivity(), playlist, "bySearch");
                    // getAdapterPosition is evaluated on tap, so it gives the row's current
                    // position.
                    EventLogger.logItemClick("event_search_click_result_playlist", playlist.getId(), viewHolder.getAdapterPosition(), playlist.getName());
                }
            });
        }

    }

}
