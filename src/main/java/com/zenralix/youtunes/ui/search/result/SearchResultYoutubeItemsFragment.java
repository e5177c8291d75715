/*
 * Shows YouTube search results as one mixed list: optional section rows of artists, albums and
 * tracks, a section title, then the raw YouTube items, each routed by class to its own row binder.
 * newInstance6 wraps every list in Parcelables inside the arguments; onCreateView unwraps the
 * section lists into fields and getItems unwraps the YouTube items and orders the rows. While the
 * view exists the fragment listens to PlaybackController so the highlighted row follows the
 * playing track. Tapping a YouTube row turns every YouTube item in a snapshot into a queue off the
 * main thread, then starts playback.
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
import com.zenralix.youtunes.databinding.SearchResultAlbumItemNewBinding;
import com.zenralix.youtunes.databinding.SearchResultTrackItemBinding2;
import com.zenralix.youtunes.databinding.SearchResultYoutubeItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.ParcelableAlbumInfo;
import com.zenralix.youtunes.datasource.model.ParcelableArtistInfo;
import com.zenralix.youtunes.datasource.model.ParcelableTrackInfo;
import com.zenralix.youtunes.datasource.model.ParcelableYoutubeItem;
import com.zenralix.youtunes.datasource.model.SectionTitle;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.manage.TrackManageActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.search.SearchResultBaseFragment;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;
import com.taltevel.ads.formats.AdInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchResultYoutubeItemsFragment extends SearchResultBaseFragment {
    /**
     * Kept so onDestroyView can dismiss the brand dialog opened from a section title tap if it is
     * still showing.
     */
    private AlertDialog brandDialog;
    /**
     * Selects the section layout in addSectionItems; values 0 to 3 each have a case there, and any
     * other value adds no section rows.
     */
    private int resultType;
    /**
     * These three lists stay null when newInstance6 got a null list, because the argument key is
     * then absent; addSectionItems and getItems test for null before use.
     */
    private List<YTMusic.ArtistInfo> artistInfos;
    private List<YTMusic.AlbumInfo> albumInfos;
    /**
     * Null until onCreateView reads it from the arguments; the row binders read it at bind time to
     * highlight matches.
     */
    private String searchKeyword;
    private List<YTMusic.TrackInfo> trackInfos;
    /**
     * Last track reported by PlaybackController, seeded in onCreateView and replaced on each track
     * change.
     */
    private YTMusic.TrackInfo currentTrack;

    /**
     * 播放器播放信息改变通知
     */
    private PlaybackController.PlaybackListenerAdapter trackChangeListener = new PlaybackController.PlaybackListenerAdapter() {
        @Override
        public void onTrackChanged(YTMusic.TrackInfo trackInfo) {
            // The null check guards only the log line; refresh still runs when the controller
            // reports no track.
            currentTrack = trackInfo;
            if (currentTrack != null)
                Log.i("dev", "SearchResultYoutubeItemsFragment-->trackChange() Name:" + trackInfo.getName() + " vid:" + trackInfo.getVid());
            refresh();
        }
    };

    /**
     * The Bundle can hold only Parcelables, so every model list is wrapped here and unwrapped
     * again in onCreateView and getItems.
     */
    private static ArrayList<ParcelableYoutubeItem> toParcelableYoutubeItems(List<YTMusic.YoutubeItem> list) {
        ArrayList<ParcelableYoutubeItem> parcelables = new ArrayList<>(list.size());
        for (YTMusic.YoutubeItem item : list) {
            parcelables.add(new ParcelableYoutubeItem(item));
        }
        return parcelables;
    }

    /**
     * Order is kept, so positions in the restored list match the list given to newInstance6.
     */
    private static ArrayList<ParcelableTrackInfo> toParcelableTrackInfos(List<YTMusic.TrackInfo> infos) {
        ArrayList<ParcelableTrackInfo> parcelables = new ArrayList<>(infos.size());
        for (YTMusic.TrackInfo info : infos) {
            parcelables.add(new ParcelableTrackInfo(info));
        }
        return parcelables;
    }

    /**
     * Reverses toParcelableTrackInfos element by element, keeping the order.
     */
    private List<YTMusic.TrackInfo> fromParcelableTrackInfos(ArrayList<ParcelableTrackInfo> parcelables) {
        List<YTMusic.TrackInfo> infos = new ArrayList<>(parcelables.size());
        for (ParcelableTrackInfo parcelableInfo : parcelables) {
            infos.add(parcelableInfo.getTrackInfo());
        }
        return infos;
    }

    private static ArrayList<ParcelableArtistInfo> toParcelableArtistInfos(List<YTMusic.ArtistInfo> infos) {
        ArrayList<ParcelableArtistInfo> parcelables = new ArrayList<>(infos.size());
        for (YTMusic.ArtistInfo info : infos) {
            parcelables.add(new ParcelableArtistInfo(info));
        }
        return parcelables;
    }

    private List<YTMusic.ArtistInfo> fromParcelableArtistInfos(ArrayList<ParcelableArtistInfo> parcelables) {
        List<YTMusic.ArtistInfo> infos = new ArrayList<>(parcelables.size());
        for (ParcelableArtistInfo parcelableInfo : parcelables) {
            infos.add(parcelableInfo.getArtistInfo());
        }
        return infos;
    }

    private static ArrayList<ParcelableAlbumInfo> toParcelableAlbumInfos(List<YTMusic.AlbumInfo> infos) {
        ArrayList<ParcelableAlbumInfo> parcelables = new ArrayList<>(infos.size());
        for (YTMusic.AlbumInfo info : infos) {
            parcelables.add(new ParcelableAlbumInfo(info));
        }
        return parcelables;
    }

    private List<YTMusic.AlbumInfo> fromParcelableAlbumInfos(ArrayList<ParcelableAlbumInfo> parcelables) {
        List<YTMusic.AlbumInfo> infos = new ArrayList<>(parcelables.size());
        for (ParcelableAlbumInfo parcelableInfo : parcelables) {
            infos.add(parcelableInfo.getAlbumInfo());
        }
        return infos;
    }

    /**
     * youtubeItems must be non-null, since it is converted and its size logged unconditionally. A
     * null artist, album or track list leaves its key out of the Bundle, and onCreateView then
     * leaves that field null. Example: passing a null artist list with albums, tracks and type 1
     * stores EXTRA_ALBUM_INFO and EXTRA_SONGS only, so the section rows hold just the first album
     * and the tracks.
     */
    public static SearchResultYoutubeItemsFragment newInstance6(String searchKeyword, String pageTitle, List<YTMusic.YoutubeItem> youtubeItems
            , List<YTMusic.ArtistInfo> artistInfoList, List<YTMusic.AlbumInfo> albumInfos, List<YTMusic.TrackInfo> trackInfoList, int type, int startIndex) {
        SearchResultYoutubeItemsFragment fragment = new SearchResultYoutubeItemsFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEYS_WORD", searchKeyword);
        args.putString("EXTRA_PAGE_TITLE", pageTitle);
        args.putInt("RESULT_TYPE", type);
        args.putParcelableArrayList("EXTRA_RESULT_LIST", toParcelableYoutubeItems(youtubeItems));
        if (artistInfoList != null)
            args.putParcelableArrayList("EXTRA_ARTIST_INFO", toParcelableArtistInfos(artistInfoList));
        if (albumInfos != null)
            args.putParcelableArrayList("EXTRA_ALBUM_INFO", toParcelableAlbumInfos(albumInfos));
        if (trackInfoList != null)
            args.putParcelableArrayList("EXTRA_SONGS", toParcelableTrackInfos(trackInfoList));
        args.putInt("EXTRA_START_INDEX", startIndex);
        fragment.setArguments(args);

        Log.i("dev", fragment.getClass().getSimpleName() + "-->newInstance() keywords:" + searchKeyword + " size:" + youtubeItems.size() + " startIndex:" + startIndex);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields are filled before super.onCreateView so they are already set for any call the
        // base class makes back into getItems or getItemBinders while building the view.
        ArrayList<ParcelableArtistInfo> parcelableArtistInfos = getArguments().getParcelableArrayList("EXTRA_ARTIST_INFO");
        if (parcelableArtistInfos != null) {
            artistInfos = fromParcelableArtistInfos(parcelableArtistInfos);
        }

        ArrayList<ParcelableAlbumInfo> parcelableAlbumInfos = getArguments().getParcelableArrayList("EXTRA_ALBUM_INFO");
        if (parcelableAlbumInfos != null) {
            albumInfos = fromParcelableAlbumInfos(parcelableAlbumInfos);
        }

        searchKeyword = getArguments().getString("EXTRA_SEARCH_KEYS_WORD");
        // getInt returns 0 when the key is missing, which selects the tracks-only case in
        // addSectionItems.
        resultType = getArguments().getInt("RESULT_TYPE");

        ArrayList<ParcelableTrackInfo> trackInfoList = getArguments().getParcelableArrayList("EXTRA_SONGS");
        if (trackInfoList != null) {
            trackInfos = fromParcelableTrackInfos(trackInfoList);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // currentTrack is seeded from the controller before the listener is added; the listener is
        // removed again in onDestroyView, tying the registration to the view's lifetime.
        currentTrack = PlaybackController.getInstance().getCurrentTrack();
        PlaybackController.getInstance().addListener(trackChangeListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a dialog that is still showing is dismissed, and the reference is cleared in that
        // case.
        if (brandDialog != null && brandDialog.isShowing()) {
            brandDialog.dismiss();
            brandDialog = null;
        }
        // Without this removal the controller would keep calling refresh on this fragment after
        // its view is gone.
        PlaybackController.getInstance().removeListener(trackChangeListener);
    }

    @Override
    public YTMusic.SearchType getSearchType() {
        return YTMusic.SearchType.Youtube;
    }

    @Override
    public List<YTMusic.YoutubeItem> extractResults(YTMusic.SearchMoreResponse response) {
        // Only the YouTube item list is taken from a SearchMoreResponse; any other lists it
        // carries are not used here.
        return response.getYoutubeItemList();
    }

    /**
     * Keeps the original order, so rows appear as they were passed to newInstance6.
     */
    private List<YTMusic.YoutubeItem> fromParcelableYoutubeItems(ArrayList<ParcelableYoutubeItem> parcelables) {
        List<YTMusic.YoutubeItem> list = new ArrayList<>(parcelables.size());
        for (ParcelableYoutubeItem parcelable : parcelables) {
            list.add(parcelable.getYoutubeItem());
        }
        return list;
    }

    @Override
    public List<?> getItems() {
        // The YouTube list is unwrapped anew from the arguments on each call, so every call
        // rebuilds the rows from the original data.
        final List<YTMusic.YoutubeItem> youtubeItemList = fromParcelableYoutubeItems(args.getParcelableArrayList("EXTRA_RESULT_LIST"));
        // Resulting order, example: resultType 0 with tracks [t1, t2] and videos [v1, v2] gives
        // any ad rows, header 20001, t1, t2, title 20002, v1, v2.
        List<Object> items = new ArrayList<>();

        // insertAdAtEnd runs while items is still empty, so whatever it appends comes before every
        // section row; it is skipped when there are no YouTube results.
        if (youtubeItemList != null && youtubeItemList.size() > 0)
            insertAdAtEnd(items);

        addSectionItems(items, artistInfos, albumInfos, trackInfos, resultType);
        // resultType 0 with no tracks gives the related-result title; every other case gets the
        // more-result title. Example: resultType 1 with an empty track list still gets the
        // more-result title.
        String title;
        if (resultType == 0 && (trackInfos == null || trackInfos.size() <= 0)) {
            title = getString(R.string.search_result_related_result);
        } else {
            title = getString(R.string.search_result_more_result_title);
        }
        // This title row is added in every case, even when the YouTube list is empty, and the
        // YouTube items follow it in order.
        items.add(new SectionTitle(20002, title));

        items.addAll(youtubeItemList);
        return items;
    }

    /**
     * Appends the section rows to items and returns that same list. In cases 1 to 3 the header is
     * added only if at least one of the three lists is non-empty, and only the first album is ever
     * added. Cases 1 and 3 add identical rows, case 2 puts the album before the artists, and case
     * 0 uses only the tracks.
     */
    public List<Object> addSectionItems(List<Object> items, List<YTMusic.ArtistInfo> artistInfos, List<YTMusic.AlbumInfo> albumInfos, List<YTMusic.TrackInfo> trackInfos, int resultType) {
        switch (resultType) {
            case 0:
                // Case 0 ignores artists and albums, so with no tracks it adds nothing, not even
                // the header.
                if ((trackInfos != null) && (trackInfos.size() > 0)) {
                    items.add(new SectionTitle(20001, getString(R.string.search_suggestion_section_title)));
                }
                if ((trackInfos != null) && (trackInfos.size() > 0)) {
                    items.addAll(trackInfos);
                }
                break;
            case 1:
                if (((artistInfos != null) && (artistInfos.size() > 0))
                        || ((albumInfos != null) && (albumInfos.size() > 0))
                        || ((trackInfos != null) && (trackInfos.size() > 0))) {
                    items.add(new SectionTitle(20001, getString(R.string.search_suggestion_section_title)));
                }
                if ((artistInfos != null) && (artistInfos.size() > 0))
                    items.addAll(artistInfos);
                if ((albumInfos != null) && (albumInfos.size() > 0))
                    items.add(albumInfos.get(0));
                if ((trackInfos != null) && (trackInfos.size() > 0))
                    items.addAll(trackInfos);
                break;
            // Example: artists [a, b], albums [x, y] and tracks [t] give header, x, a, b, t; with
            // the same lists case 1 gives header, a, b, x, t.
            case 2:
                if (((artistInfos != null) && (artistInfos.size() > 0))
                        || ((albumInfos != null) && (albumInfos.size() > 0))
                        || ((trackInfos != null) && (trackInfos.size() > 0))) {
                    items.add(new SectionTitle(20001, getString(R.string.search_suggestion_section_title)));
                }
                if ((albumInfos != null) && (albumInfos.size() > 0))
                    items.add(albumInfos.get(0));
                if ((artistInfos != null) && (artistInfos.size() > 0))
                    items.addAll(artistInfos);
                if ((trackInfos != null) && (trackInfos.size() > 0))
                    items.addAll(trackInfos);
                break;
            case 3:
                if (((artistInfos != null) && (artistInfos.size() > 0))
                        || ((albumInfos != null) && (albumInfos.size() > 0))
                        || ((trackInfos != null) && (trackInfos.size() > 0))) {
                    items.add(new SectionTitle(20001, getString(R.string.search_suggestion_section_title)));
                }
                if ((artistInfos != null) && (artistInfos.size() > 0))
                    items.addAll(artistInfos);
                if ((albumInfos != null) && (albumInfos.size() > 0))
                    items.add(albumInfos.get(0));
                if ((trackInfos != null) && (trackInfos.size() > 0))
                    items.addAll(trackInfos);
                break;
        }
        return items;
    }

    @Override
    public boolean isDisplayable(Object o) {
        // Only String items are filtered out; null and every other type count as displayable.
        return (o == null) || (!(o instanceof String));
    }

    @Override
    public Pair<Class, ItemBinder>[] getItemBinders() {
        // Rows are matched to a binder by their class, one entry for each of the six row classes
        // listed. The artist binder receives searchKeyword as it is when this method runs.
        return new Pair[]{
                new Pair<Class, ItemBinder>(AdInfo.class, new EmptyItemAdapter()),
                new Pair<Class, ItemBinder>(YTMusic.ArtistInfo.class, new SearchResultArtistAdapter(SearchResultYoutubeItemsFragment.this, searchKeyword)),
                new Pair<Class, ItemBinder>(YTMusic.YoutubeItem.class, new YoutubeItemAdapter()),
                new Pair<Class, ItemBinder>(YTMusic.AlbumInfo.class, new AlbumItemAdapter()),
                new Pair<Class, ItemBinder>(YTMusic.TrackInfo.class, new TrackItemAdapter()),
                new Pair<Class, ItemBinder>(SectionTitle.class, new SectionTitleBinder(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any section title tap opens the brand dialog; the returned dialog is
                        // stored so onDestroyView can dismiss it.
                        brandDialog = UIHelper.showYoutubeBrandDialog(getContext());
                    }
                })),
        };
    }

    /**
     * Builds a play queue from every YouTube item in list, in order, skipping all other rows, and
     * starts at the item whose vid equals youtubeItem's id. Example: for [title, track t, video A,
     * video B] and a tap on B, the queue is [A', B'] starting at B', and t is not queued.
     */
    private void playYoutubeItem(final List<Object> list, final int adapterPosition, final YTMusic.YoutubeItem youtubeItem) {
        Observable.just(list)
                .map(new Func1<List<Object>, List<YTMusic.TrackInfo>>() {
                    @Override
                    public List<YTMusic.TrackInfo> call(List<Object> objects) {
                        List<YTMusic.TrackInfo> trackInfos = new ArrayList<>();
                        for (Object obj : objects) {
                            if (obj instanceof YTMusic.YoutubeItem) {
                                YTMusic.YoutubeItem item = (YTMusic.YoutubeItem) obj;
                                // Each item becomes a TrackInfo through RequestFactory, paired
                                // with the track id the profile cache holds for that video id.
                                trackInfos.add(RequestFactory.buildTrackInfo(item, ProfileCache.getInstance().getTrackIdByVid(item.getId())));
                            }
                        }
                        return trackInfos;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())//在 UI 线程进行 onNext() 和 onError() 回调
                .subscribe(new Action1<List<YTMusic.TrackInfo>>() {
                    @Override
                    public void call(List<YTMusic.TrackInfo> trackInfos) {
                        // The conversion is asynchronous, so the activity may be gone when it
                        // finishes; the tap is then dropped.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        YTMusic.TrackInfo selectedTrackInfo = null;
                        for (int k = 0, size = trackInfos.size(); k < size; k++) {
                            YTMusic.TrackInfo trackInfo = trackInfos.get(k);
                            if (TextUtils.equals(trackInfo.getVid(), youtubeItem.getId())) {
                                selectedTrackInfo = trackInfo;
                                break;
                            }
                        }
                        // When no converted track carries the tapped vid, nothing is played or
                        // logged.
                        if (selectedTrackInfo != null) {
                            PlaybackActivity.start(getActivity(), trackInfos, selectedTrackInfo, 1, getPageTitle(), "bySearchYoutube");
                            // adapterPosition was captured at tap time and counts every row in the
                            // adapter, including the header and ad rows.
                            EventLogger.logItemClick("event_search_click_result_youtube", selectedTrackInfo.getVid(), adapterPosition, selectedTrackInfo.getName());
                            if (getActivity() != null) {
                                InsetAdLauncher.launchInsetAd(getActivity(), 4, 6);
                            }

                        }
                    }
                }, new NetworkErrorReporter());
    }

    /**
     * Row for a raw YouTube result. It binds variable id 78, where the album (4), track (76)
     * and artist (6) rows registered in the same adapter bind their own ids.
     */
    private class YoutubeItemAdapter extends ItemBinder<YTMusic.YoutubeItem, SearchResultYoutubeItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.search_result_youtube_item;
        }

        @Override
        protected int getVariableId() {
            return 78;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultYoutubeItemBinding> holder, final YTMusic.YoutubeItem youtubeItem) {
            super.bindItem(holder, youtubeItem);
            final SearchResultYoutubeItemBinding binding = holder.getBinding();
            // The selection follows the current video id. refresh rebinds it whenever the
            // playing track changes.
            if (PlaybackController.getInstance().isCurrentVid(youtubeItem.getId())) {
                binding.setSelected(true);
            } else
                binding.setSelected(false);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter items are copied at tap time, so the background conversion reads
                    // a fixed snapshot even if the list changes meanwhile.
                    List<Object> list = new ArrayList(SearchResultYoutubeItemsFragment.this.multiTypeAdapter.getItems());
                    playYoutubeItem(list, holder.getAdapterPosition(), youtubeItem);
                }
            });

            binding.btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds, on the main thread and for this single item, the same TrackInfo the
                    // play path would, using the cached track id for its vid.
                    String trackId = ProfileCache.getInstance().getTrackIdByVid(youtubeItem.getId());
                    YTMusic.TrackInfo trackInfo = RequestFactory.buildTrackInfo(youtubeItem, trackId);
                    TrackManageActivity.start(getActivity(), trackInfo, "bySearchYoutube");
                }
            });
        }
    }


    /**
     * Album row: the name inside the album prefix string and the album's artist names, both with
     * searchKeyword highlighted; a tap opens AlbumDetailsActivity with the whole AlbumInfo and
     * logs the click.
     */
    private class AlbumItemAdapter extends ItemBinder<YTMusic.AlbumInfo, SearchResultAlbumItemNewBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_album_item_new;
        }

        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultAlbumItemNewBinding> holder, final YTMusic.AlbumInfo albumInfo) {
            super.bindItem(holder, albumInfo);
            // The name is inserted with String.format into the resource text before highlighting,
            // so a keyword match inside the prefix wording is highlighted too.
            String matcherName = String.format(getString(R.string.search_suggestion_album_prefix), albumInfo.getName());
            holder.getBinding().name.setText(TextHelper.matcherSearchKeyboard(getResources().getColor(R.color.all_tab_high_light_color), matcherName, searchKeyword));//高亮显示搜索关键字
            String artistNames = TextHelper.formatArtistNames(albumInfo.getArtistInfoList());
            holder.getBinding().artists.setText(TextHelper.matcherSearchKeyboard(getResources().getColor(R.color.all_tab_high_light_color), artistNames, searchKeyword));//高亮显示搜索关键字
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlbumDetailsActivity.start(getActivity(), albumInfo, "bySearch");
                    EventLogger.logItemClick("event_search_click_result_youtube_album", albumInfo.getId(), holder.getAdapterPosition(), albumInfo.getName());
                }
            });
        }
    }

    /**
     * Track row whose behaviour depends on the video id: with one the texts are highlighted, the
     * row plays and the options button works; without one the row is greyed and a tap only shows a
     * toast.
     */
    private class TrackItemAdapter extends ItemBinder<YTMusic.TrackInfo, SearchResultTrackItemBinding2> {

        @Override
        protected int getLayoutId() {
            return R.layout.search_result_track_item_new;
        }

        @Override
        protected int getVariableId() {
            return 76;
        }

        @Override
        protected void bindItem(final BindingViewHolder<SearchResultTrackItemBinding2> holder, final YTMusic.TrackInfo trackInfo) {
            boolean hasVideoId = hasVideoId(trackInfo);
            SearchResultTrackItemBinding2 binding = holder.getBinding();
            // Selection here is matched by track id, while YouTube rows are matched by video id.
            if (PlaybackController.getInstance().isCurrentTrack(trackInfo.getId())) {
                binding.setSelected(true);
            } else
                binding.setSelected(false);

            super.bindItem(holder, trackInfo);
            if (hasVideoId) {
                binding.titleText.setText(TextHelper.matcherSearchKeyboard(getResources().getColor(R.color.all_tab_high_light_color), trackInfo.getName(), searchKeyword));//高亮显示搜索关键字
                String artistNames = TextHelper.formatArtistNames(trackInfo.getArtistInfoList());
                String albumName = (trackInfo.getName() != null) ? (trackInfo.getAlbumInfo().getName()) : ("");
                String description = "";
                // Both parts present gives the artist_album_description format; if either is empty
                // the two are concatenated, giving the other part or an empty string. Example:
                // artists "A" and album "" give "A"; both empty give "" and the view is hidden.
                if (!TextUtils.isEmpty(artistNames) && !TextUtils.isEmpty(albumName))
                    description = String.format(getString(R.string.artist_album_description), artistNames, albumName);
                if (TextUtils.isEmpty(artistNames) || TextUtils.isEmpty(albumName))
                    description = artistNames + albumName;
                // trim makes a description of only whitespace hide the view as well.
                if (TextUtils.isEmpty(description.trim()))
                    binding.descriptionText.setVisibility(View.GONE);
                else {
                    binding.descriptionText.setVisibility(View.VISIBLE);
                    binding.descriptionText.setText(TextHelper.matcherSearchKeyboard(getResources().getColor(R.color.all_tab_high_light_color), description, searchKeyword));//高亮显示搜索关键字
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The queue is every TrackInfo row in the adapter at tap time, in list
                        // order, including tracks without a video id; YouTube rows are left out.
                        List<YTMusic.TrackInfo> list = new ArrayList<>();
                        for (Object o : SearchResultYoutubeItemsFragment.this.multiTypeAdapter.getItems()) {
                            if (o instanceof YTMusic.TrackInfo)
                                list.add((YTMusic.TrackInfo) o);
                        }
                        PlaybackActivity.start(getActivity(), list, trackInfo, 1, getPageTitle(), "bySearchSongs");
                        EventLogger.logItemClick("event_search_click_result_youtube_songs", trackInfo.getId(), holder.getAdapterPosition(), trackInfo.getName());
                        // The inset ad is launched right after playback starts, with the same
                        // arguments the YouTube play path uses.
                        InsetAdLauncher.launchInsetAd(getActivity(), 4, 6);
                    }
                });

                binding.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackManageActivity.start(getActivity(), trackInfo, "bySearchYoutubeSongs");
                    }
                });
            } else {
                // With no video id the options button loses its listener and the title and
                // description are drawn in black_alpha_33; the row's tap ends up showing the
                // aviable_track toast.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                binding.btnOptions.setOnClickListener(null);
                binding.titleText.setTextColor(getContext().getResources().getColor(R.color.black_alpha_33));
                binding.descriptionText.setTextColor(getContext().getResources().getColor(R.color.black_alpha_33));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.aviable_track), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * A null or empty vid counts as missing.
         */
        private boolean hasVideoId(YTMusic.TrackInfo trackInfo) {
            return !TextUtils.isEmpty(trackInfo.getVid());
        }
    }
}
