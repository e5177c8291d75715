/*
 * Shows track search results and keeps them in step with playback. newInstance stores the tracks
 * (and an optional artist) in the arguments. onCreateView restores the artist, records the current
 * track and registers playbackListener, which refreshes the list on every track change until
 * onDestroyView unregisters it. getItems lists the tracks after whatever insertAdAtEnd adds.
 * TrackItemBinder highlights the playing track and, for tracks with a video id, starts
 * PlaybackActivity with every TrackInfo currently in the adapter; other tracks are greyed out and
 * only show a toast. A SectionTitle icon tap opens a dialog that is kept in a field so it can be
 * dismissed with the view.
 */
package com.zenralix.youtunes.ui.search.result;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ad.InsetAdLauncher;
import com.zenralix.youtunes.databinding.SearchResultTrackItemBinding;
import com.zenralix.youtunes.datasource.model.ParcelableArtistInfo;
import com.zenralix.youtunes.datasource.model.ParcelableTrackInfo;
import com.zenralix.youtunes.datasource.model.SectionTitle;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchMoreResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchType;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.manage.TrackManageActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.search.SearchResultBaseFragment;
import com.zenralix.youtunes.utility.UIHelper;
import com.taltevel.ads.formats.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackSearchFragment extends SearchResultBaseFragment {

    /**
     * The most recent track reported by PlaybackController, first read in onCreateView and then
     * updated by playbackListener.
     */
    private TrackInfo currentTrack;
    /**
     * Set only when newInstance was given an artist; otherwise it stays null.
     */
    private ArtistInfo artistInfo;

    /**
     * Wraps each track for Bundle storage, with the same order and size. A null list throws at
     * size().
     */
    private static ArrayList<ParcelableTrackInfo> toParcelableTracks(List<TrackInfo> tracks) {
        ArrayList<ParcelableTrackInfo> result = new ArrayList<>(tracks.size());
        for (TrackInfo track : tracks) {
            result.add(new ParcelableTrackInfo(track));
        }

        return result;
    }

    /**
     * artistInfo is optional, and when it is null no EXTRA_ARTIST_INFO entry is written. result
     * must be non-null because its size is read twice.
     */
    public static TrackSearchFragment newInstance(String keywords, String pageTitle, List<YTMusic.TrackInfo> result, YTMusic.ArtistInfo artistInfo, int startIndex) {

        TrackSearchFragment fragment = new TrackSearchFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEYS_WORD", keywords);
        args.putString("EXTRA_PAGE_TITLE", pageTitle);
        ArrayList<ParcelableTrackInfo> parcelableTracks = toParcelableTracks(result);
        args.putParcelableArrayList("EXTRA_RESULT_LIST", parcelableTracks);
        if (artistInfo != null) {
            args.putParcelable("EXTRA_ARTIST_INFO", new ParcelableArtistInfo(artistInfo));
        }
        args.putInt("EXTRA_START_INDEX", startIndex);
        fragment.setArguments(args);
        Log.i("dev", fragment.getClass().getSimpleName() + "-->newInstance() " + "keywords:" + keywords
                + " size:" + result.size() + " startIndex:" + startIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing key makes getParcelable return null, which is why the check follows.
        ParcelableArtistInfo parcelable = getArguments().getParcelable("EXTRA_ARTIST_INFO");
        if (parcelable != null) {
            artistInfo = parcelable.getArtistInfo();
        }
        // artistInfo is filled in before super.onCreateView, so it is already set for anything
        // that call triggers.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        currentTrack = PlaybackController.getInstance().getCurrentTrack();
        // Registration here is balanced by removeListener in onDestroyView, so listeners do not
        // pile up across view recreations.
        PlaybackController.getInstance().addListener(playbackListener);
        return view;
    }

    /**
     * Created once per fragment, so the same instance is both added and removed. onTrackChanged
     * stores the new track and re-runs refresh, which re-binds rows and moves the highlight.
     */
    private PlaybackController.PlaybackListenerAdapter playbackListener = new PlaybackController.PlaybackListenerAdapter() {
        @Override
        public void onTrackChanged(TrackInfo trackInfo) {
            currentTrack = trackInfo;
            Log.i("dev", "SearchResultTracksFragment-->trackChange():" + currentTrack);
            refresh();
        }
    };

    /**
     * Holds the brand dialog opened from a section title icon, so onDestroyView can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Dismisses the brand dialog so it does not outlive the view, then detaches the playback
     * listener. Skipping removeListener would keep calling refresh after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        PlaybackController.getInstance().removeListener(playbackListener);
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.Track;
    }

    @Override
    public List<?> extractResults(SearchMoreResponse response) {
        // Returns the track list of a paged response, matching SearchType.Track.
        return response.getTrackInfoList();
    }

    private List<YTMusic.TrackInfo> fromParcelableTracks(ArrayList<ParcelableTrackInfo> list) {
        List<YTMusic.TrackInfo> tracks = new ArrayList<YTMusic.TrackInfo>(list.size());
        for (ParcelableTrackInfo parcelableTrack : list) {
            tracks.add(parcelableTrack.getTrackInfo());
        }
        return tracks;
    }

    @Override
    public List<?> getItems() {
        List<TrackInfo> tracks = fromParcelableTracks(args.<ParcelableTrackInfo>getParcelableArrayList("EXTRA_RESULT_LIST"));
        List<Object> latestList = new ArrayList<>();
        // sectionTitles
        if (tracks != null && tracks.size() > 0) {
            // latestList is empty here, so the inserted entries come before the tracks. For
            // example, five tracks give the inserted entries and then the five tracks; zero tracks
            // give an empty list.
            insertAdAtEnd(latestList);
        }

        if (artistInfo == null) {
            latestList.addAll(tracks);
        } else {
            latestList.addAll(tracks);
        }

        return latestList;
    }

    @Override
    public Pair<Class, ItemBinder>[] getItemBinders() {
        // Four routes: ads, ArtistInfo through the legacy artist adapter, tracks through
        // TrackItemBinder, and SectionTitle through a binder whose icon opens the brand dialog.
        return new Pair[]{
                new Pair<Class, ItemBinder>(AdInfo.class, new EmptyItemAdapter()),
                new Pair(YTMusic.ArtistInfo.class, new SearchResultArtistLegacyAdapter(this)),
                new Pair(YTMusic.TrackInfo.class, new TrackItemBinder()),
                new Pair(SectionTitle.class, new SectionTitleBinder(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The returned dialog is kept so that onDestroyView can close it.
                        dialog = UIHelper.showYoutubeBrandDialog(getContext());
                    }
                }))
        };
    }

    @Override
    public boolean isDisplayable(Object item) {
        // Returns false only for String items; null and any other type count as displayable. For
        // example, "x" gives false, while a TrackInfo or null gives true.
        return item == null || !(item instanceof String);
    }

    /**
     * An inner class so its handlers can use the fragment's context, adapter and page title.
     */
    private class TrackItemBinder extends ItemBinder<TrackInfo, SearchResultTrackItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_track_item;
        }

        @Override
        protected int getVariableId() {
            return 76;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultTrackItemBinding> viewHolder, final TrackInfo trackInfo) {
            boolean playable = isPlayable(trackInfo);
            SearchResultTrackItemBinding binding = viewHolder.getBinding();
            // The highlight comes from PlaybackController by track id, not from the currentTrack
            // field, and it is set before the base bind.
            binding.setHighlighted(PlaybackController.getInstance().isCurrentTrack(trackInfo.getId()));
            super.bindItem(viewHolder, trackInfo);

            if (playable) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects only the TrackInfo entries from the adapter, in display order,
                        // so ads and section titles are left out of the play queue passed with the
                        // tapped track.
                        List<TrackInfo> itmes = new ArrayList<>();
                        for (Object item : multiTypeAdapter.getItems()) {
                            if (item instanceof TrackInfo) {
                                itmes.add((TrackInfo) item);
                            }
                        }
                        PlaybackActivity.start(getActivity(), itmes, trackInfo, 1, getPageTitle(), "bySearchSongs");
                        EventLogger.logItemClick("event_search_click_result_songs", trackInfo.getId(), viewHolder.getAdapterPosition(), trackInfo.getName());
                        InsetAdLauncher.launchInsetAd(getActivity(), 4, 7);

                    }
                });
                binding.optionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackManageActivity.start(getActivity(), trackInfo, "bySearchSongs");
                    }
                });
            } else {
                // Unplayable rows lose the play and options handlers and get dimmed title and
                // subtitle text.
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.itemView.setClickable(false);
                binding.optionsButton.setOnClickListener(null);
                binding.titleText.setTextColor(getContext().getResources().getColor(R.color.black_alpha_33));
                binding.subtitleText.setTextColor(getContext().getResources().getColor(R.color.black_alpha_33));
                // A tap on an unplayable row only shows a short toast message.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.aviable_track), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }

        /**
         * True when the vid has at least one character; a null or empty vid makes the track
         * unplayable.
         */
        private boolean isPlayable(TrackInfo item) {
            return !TextUtils.isEmpty(item.getVid());
        }
    }
}
