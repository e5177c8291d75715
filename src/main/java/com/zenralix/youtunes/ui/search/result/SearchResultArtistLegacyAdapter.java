/*
 * Binds a YTMusic.ArtistInfo into the artist search row, showing the artist name wrapped in the
 * search_suggestion_artist_prefix string as plain text. A tap opens ArtistDetailsActivity through
 * the constructor's fragment with source "bySearch", then logs the artist id, the holder's adapter
 * position at tap time and the name.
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

/**
 * Artist row that uses the same layout and variable id 6 as SearchResultArtistAdapter. It does not
 * highlight the keyword, and it logs clicks under its own event name.
 */
public class SearchResultArtistLegacyAdapter extends ItemBinder<YTMusic.ArtistInfo, SearchResultArtistItemBinding> {
    private Fragment fragment;

    public SearchResultArtistLegacyAdapter(Fragment fragment) {
        this.fragment = fragment;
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
        // The prefix wording comes from the string resource with the name as its argument, and the
        // result is set unchanged, with no span or colour applied.
        String matcherName = holder.itemView.getResources().getString(R.string.search_suggestion_artist_prefix, artistInfo.getName());
        holder.getBinding().nameText.setText(matcherName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragment.getActivity is called on each tap, so the activity is looked up when
                // the row is tapped, not stored when the binder is created.
                ArtistDetailsActivity.start(fragment.getActivity(), artistInfo.getId(), "bySearch");
                EventLogger.logItemClick("event_search_click_result_artists", artistInfo.getId(), holder.getAdapterPosition(), artistInfo.getName());
            }
        });
    }

}
