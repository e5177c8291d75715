/*
 * Shows album search results as a list page on top of SearchResultBaseFragment. newInstance stores
 * the keywords, page title, start index and the albums (wrapped as ParcelableAlbumInfo) in the
 * fragment arguments. getItems later unwraps that list, puts whatever insertAdAtEnd adds in front
 * of it, and returns the rows. getItemBinders routes AdInfo rows to an empty binder and AlbumInfo
 * rows to AlbumItemBinder, whose rows open the album details screen and log the tap.
 * extractResults takes the albums out of a paged SearchMoreResponse.
 */
package com.zenralix.youtunes.ui.search.result;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchResultAlbumItemBinding;
import com.zenralix.youtunes.datasource.model.ParcelableAlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchMoreResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchType;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.search.SearchResultBaseFragment;
import com.zenralix.youtunes.track.EventLogger;
import com.taltevel.ads.formats.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumSearchFragment extends SearchResultBaseFragment {

    /**
     * Wraps each album so the list can be stored in a Bundle. The output has the same size and
     * order as the input, and a null list throws on size().
     */
    private static ArrayList<ParcelableAlbumInfo> toParcelableAlbums(List<YTMusic.AlbumInfo> albums) {
        ArrayList<ParcelableAlbumInfo> result = new ArrayList<>(albums.size());
        for (YTMusic.AlbumInfo artist : albums) {
            result.add(new ParcelableAlbumInfo(artist));
        }

        return result;
    }

    /**
     * result must not be null, because both the conversion and the log line call size() on it. The
     * values go into the arguments bundle rather than fields so that they survive fragment
     * recreation.
     */
    public static AlbumSearchFragment newInstance(String keywords, String pageTitle, List<YTMusic.AlbumInfo> result, int startIndex) {

        AlbumSearchFragment fragment = new AlbumSearchFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEYS_WORD", keywords);
        args.putString("EXTRA_PAGE_TITLE", pageTitle);
        ArrayList<ParcelableAlbumInfo> parcelableAlbums = toParcelableAlbums(result);
        args.putParcelableArrayList("EXTRA_RESULT_LIST", parcelableAlbums);
        args.putInt("EXTRA_START_INDEX", startIndex);
        fragment.setArguments(args);
        Log.i("dev", fragment.getClass().getSimpleName() + "-->newInstance() " + "keywords:" + keywords
                + " size:" + result.size() + " startIndex:" + startIndex);
        return fragment;
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.Album;
    }

    @Override
    public List<YTMusic.AlbumInfo> extractResults(SearchMoreResponse response) {
        return response.getAlbumInfoList();
    }

    /**
     * Undoes toParcelableAlbums by taking the plain AlbumInfo out of each wrapper, keeping the
     * stored order.
     */
    private List<AlbumInfo> fromParcelableAlbums(ArrayList<ParcelableAlbumInfo> list) {
        List<YTMusic.AlbumInfo> artists = new ArrayList<>(list.size());
        for (ParcelableAlbumInfo parcelableArtist : list) {
            artists.add(parcelableArtist.getAlbumInfo());
        }
        return artists;
    }

    @Override
    public List<?> getItems() {
        List<YTMusic.AlbumInfo> albums = fromParcelableAlbums(args.<ParcelableAlbumInfo>getParcelableArrayList("EXTRA_RESULT_LIST"));
        List<Object> latestList = new ArrayList<>();
        // sectionTitles
        if (albums != null && albums.size() > 0) {
            // latestList is still empty at this point, so whatever insertAdAtEnd adds ends up
            // ahead of the albums, and with zero albums nothing is added. For example, three saved
            // albums give the inserted entries followed by those three in their saved order.
            insertAdAtEnd(latestList);
        }
        latestList.addAll(albums);
        return latestList;
    }

    @Override
    public Pair<Class, ItemBinder>[] getItemBinders() {
        // Each pair sends items of that class to the given binder. AdInfo entries get
        // EmptyItemAdapter, and album entries get the binder below.
        return new Pair[]{
                new Pair<Class, ItemBinder>(AdInfo.class, new EmptyItemAdapter()),
                new Pair(YTMusic.AlbumInfo.class, new AlbumItemBinder())
        };
    }

    /**
     * An inner class rather than a static one, so that onClick can call the enclosing fragment's
     * getActivity().
     */
    private class AlbumItemBinder extends ItemBinder<YTMusic.AlbumInfo, SearchResultAlbumItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_album_item;
        }

        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultAlbumItemBinding> viewHolder, final YTMusic.AlbumInfo albumInfo) {
            // The base bind runs first, and then the row gets a listener that captures this album
            // and this holder.
            super.bindItem(viewHolder, albumInfo);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(getActivity(), albumInfo, "bySearch");
                    // getAdapterPosition is read at tap time, so the logged index is the row's
                    // position when it is tapped, not when it was bound.
                    EventLogger.logItemClick("event_search_click_result_albums", albumInfo.getId(), viewHolder.getAdapterPosition(), albumInfo.getName());
                }
            });
        }

    }

}
