/*
 * Binds a YTMusic.ArtistInfo into the search_result_artist_item row of a search result list. The
 * name shown is the artist name inserted into the search_suggestion_artist_prefix string, with the
 * constructor's keyword highlighted by TextHelper.matcherSearchKeyboard. Tapping a row opens
 * ArtistDetailsActivity from the fragment's activity with source "bySearch", then logs the artist
 * id, the row position and the name.
 */
package com.zenralix.youtunes.ui.search.result;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchResultArtistItemBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.artist.ArtistDetailsActivity;
import com.zenralix.youtunes.utility.TextHelper;

public class SearchResultArtistAdapter extends ItemBinder<YTMusic.ArtistInfo, SearchResultArtistItemBinding> {
    /**
     * Only read inside the click listener, so getActivity is resolved when the row is tapped, not
     * when the binder is built.
     */
    private Fragment fragment;
    private String keyword;

    public SearchResultArtistAdapter(Fragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_result_artist_item;
    }

    @Override
    protected int getVariableId() {
        return 6;
    }

    @Override
    protected void bindItem(final BindingViewHolder<SearchResultArtistItemBinding> holder, final YTMusic.ArtistInfo artistInfo) {
        super.bindItem(holder, artistInfo);
        String matcherName = holder.itemView.getResources().getString(R.string.search_suggestion_artist_prefix, artistInfo.getName());
        holder.getBinding().nameText.setText(TextHelper.matcherSearchKeyboard(holder.itemView.getResources().getColor(R.color.all_tab_high_light_color), matcherName, this.keyword));//高亮显示搜索关键字
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArtistDetailsActivity.start(fragment.getActivity(), artistInfo.getId(), "bySearch");
                // getAdapterPosition is read at tap time, so the logged position is where the row
                // sits then, not where it was when bound.
                EventLogger.logItemClick("event_search_click_result_youtube_artist", artistInfo.getId(), holder.getAdapterPosition(), artistInfo.getName());
            }
        });
    }

}
