/*
 * Shows an artist page: reads the artist id from the launching intent, fetches the artist, and
 * builds a two-column grid of section titles, tracks, up to four albums and a biography. The
 * response is kept in artistResponse and shared by the play-all button, the view-all albums button
 * and the track rows, which read its track list for numbering and playback. A non-zero status code
 * shows the empty view, and a thrown error shows a retry or reminder layout. A restored connection
 * reloads only while an error is shown and nothing is loading. Scrolling the app bar fades the
 * header, and onTrackChanged2 rebinds the rows so the playing track is marked.
 */
package com.zenralix.youtunes.ui.artist;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.ArtistAlbumItemBinding;
import com.zenralix.youtunes.databinding.ArtistBiographyItemBinding;
import com.zenralix.youtunes.databinding.ArtistDetailsBinding;
import com.zenralix.youtunes.databinding.ArtistTrackItemBinding;
import com.zenralix.youtunes.databinding.SectionTitleBinding;
import com.zenralix.youtunes.datasource.model.ParcelableAlbumInfo;
import com.zenralix.youtunes.datasource.model.SectionTitle;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ad.InsetAdLauncher;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.album.AllNewReleaseAlbumsActivity;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.manage.TrackManageActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.zenralix.youtunes.widgets.ThemeDividerItemDecoration;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailsActivity extends LBEActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private ArtistDetailsBinding binding;
    private Subscription artistCall;
    private String source;
    private MultiTypeAdapter adapter;
    private YTMusic.ArtistResponse artistResponse;
    /**
     * Last measured width of the track-number column; it starts at -1 and is overwritten on each
     * track bind.
     */
    private int trackNumberWidth = -1;
    private String artistId;

    /**
     * onCreate finishes at once when the id is null or empty; the source tag is used for event
     * logging.
     */
    public static void start(Activity activity, String artistId, String source) {
        Intent intent = new Intent(activity, ArtistDetailsActivity.class);
        intent.putExtra("EXTRA_ARTIST_ID", artistId);
        intent.putExtra("EXTRA_SOURCE", source);
        activity.startActivity(intent);
    }

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    public boolean isPlaybackAware() {
        return true;
    }

    @Override
    public void onTrackChanged2(YTMusic.TrackInfo track) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is checked before setContentView, so a missing id finishes without building any
        // views; binding then stays null, which onDestroy checks.
        artistId = getIntent().getStringExtra("EXTRA_ARTIST_ID");
        if (TextUtils.isEmpty(artistId)) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.artist_details);

        setSupportActionBar(binding.toolbar);
        setActionBarTitle("");
        attachCollapseListener(binding.recyclerView, binding.appBarLayout);
        binding.appBarLayout.addOnOffsetChangedListener(this);

        loadArtist(artistId);

        source = getIntent().getStringExtra("EXTRA_SOURCE");
        EventLogger.logIdSourceEvent("event_show_artist", source, artistId);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    }

    /**
     * Shows the loader at the top and replaces any pending artist request. A non-zero status code
     * is treated as an empty artist rather than an error, so it offers no retry. A thrown error
     * offers retry when the network is up and the reminder layout when it is not.
     */
    private void loadArtist(final String artistId) {
        binding.loadingLayout.showLoading(LoadingLayout.LoadingDirection.TOP);
        unsubscribeSafely(artistCall);
        artistCall = RequestScheduler.subscribeIoThenMainWithError(MusicApi.getArtist(artistId),
                new Action1<YTMusic.ArtistResponse>() {
                    @Override
                    public void call(final YTMusic.ArtistResponse artistResponse) {
                        if (artistResponse.getStatusCode() == 0) {
                            showArtist(artistResponse);
                        } else {
                            binding.loadingLayout.setEmptyText(getString(R.string.error_artist_empty));
                            binding.loadingLayout.showEmpty();
                            EventLogger.logHttpError("getArtist", "httpcodefail", String.valueOf(artistResponse.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("getArtist") {
                    @Override
                    public void call(Throwable throwable) {
                        if (NetworkUtils.isNetworkAvailable(ArtistDetailsActivity.this)) {
                            binding.loadingLayout.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadArtist(artistId);
                                }
                            });
                        } else {
                            binding.loadingLayout.showError(R.layout.loading_layout_remind);
                        }
                        // Hands the throwable to NetworkErrorReporter once the layout is updated.
                        super.call(throwable);
                    }
                });
    }

    @Override
    public boolean isConnectivityAware() {
        return true;
    }

    @Override
    public void onConnectivityChanged(boolean enable) {
        super.onConnectivityChanged(enable);
        if (enable && binding.loadingLayout.isError() && !binding.loadingLayout.isLoading()) {
            loadArtist(artistId);
        }
    }

    /**
     * Stores the response for the click handlers, then builds items in section order: tracks,
     * albums, biography. Each section sits under a SectionTitle and is left out when empty. The
     * adapter and grid are set up on the first call; later calls only swap the items. With no
     * sections at all, the empty view replaces the content shown just above.
     */
    private void showArtist(YTMusic.ArtistResponse artist) {
        this.artistResponse = artist;

        binding.loadingLayout.showContent();

        // 13 is only the initial capacity; the list grows as needed.
        List<Object> items = new ArrayList<>(13);

        List<YTMusic.TrackInfo> tracks = artist.getTrackInfoList();
        boolean hasTrack = tracks != null && tracks.size() > 0;
        if (hasTrack) {
            items.add(new SectionTitle(10001, getString(R.string.artist_tracks_title)));
            items.addAll(tracks);
        }

        List<YTMusic.AlbumInfo> albums = artist.getAlbumInfoList();
        if (albums != null && albums.size() > 0) {
            items.add(new SectionTitle(10002, getString(R.string.artist_albums_title)));
            // Only the first four albums are listed. For example, seven albums give albums 0 to 3,
            // and the rest are reached through the view-all button.
            items.addAll(albums.subList(0, Math.min(4, albums.size())));
        }

        String biography = artist.getArtistInfo().getBiography();
        if (!TextUtils.isEmpty(biography)) {
            items.add(new SectionTitle(10003, getString(R.string.artist_biography_title)));
            // The biography goes in as a plain String, which the adapter maps to
            // BiographyItemBinder.
            items.add(biography);
        }

        String backgroundCover = pickCoverUrl(artist);
        binding.setArtistInfo(artist.getArtistInfo());
        binding.setCoverUrl(backgroundCover);
        binding.setHasTrack(hasTrack);
        // Without tracks the button gets no listener, so tapping it does nothing here.
        binding.playAllButton.setOnClickListener(hasTrack ? this : null);

        if (binding.recyclerView.getAdapter() == null) {
            // Each class placed in items has a binder registered here: SectionTitle, TrackInfo,
            // AlbumInfo and String.
            adapter = new MultiTypeAdapter(items, 4);
            adapter.register(SectionTitle.class, new SectionTitleBinder());
            adapter.register(YTMusic.TrackInfo.class, new ArtistTrackItemBinder());
            adapter.register(YTMusic.AlbumInfo.class, new ArtistAlbumItemBinder());
            adapter.register(String.class, new BiographyItemBinder());

            // albums take one column, everything else spans the full row
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 2 spans per row, albums pair up; for example, four albums fill two
                    // rows.
                    if (adapter.getItem(position) instanceof YTMusic.AlbumInfo) {
                        return 1;
                    }
                    return 2;
                }
            };
            spanSizeLookup.setSpanIndexCacheEnabled(true);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(spanSizeLookup);

            binding.recyclerView.setLayoutManager(layoutManager);

            ThemeDividerItemDecoration itemDecoration = new ThemeDividerItemDecoration(this, 1);
            itemDecoration.setDivider(getResources().getDrawable(R.drawable.list_item_padding_divider));
            // Dividers are drawn under track rows, and also when the position cannot be resolved
            // (negative, past the end, or no adapter); section titles, albums and the biography
            // get none.
            itemDecoration.setVisibilityFilter(new ThemeDividerItemDecoration.DividerVisibilityFilter() {
                @Override
                public boolean shouldDrawDivider(View child) {
                    int position = binding.recyclerView.getChildAdapterPosition(child);
                    return position < 0 || adapter == null || position >= adapter.getItemCount() || adapter.getItem(position)
                            instanceof YTMusic.TrackInfo;
                }
            });
            binding.recyclerView.addItemDecoration(itemDecoration);

            binding.recyclerView.setAdapter(adapter);
        } else {
            // Later calls keep the existing layout manager and decoration and only replace the
            // items.
            adapter.setItems(items);
        }

        if (items.size() == 0) {
            binding.loadingLayout.setEmptyText(getString(R.string.error_artist_empty));
            binding.loadingLayout.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.playAllButton) {
            if (artistResponse != null && artistResponse.getTrackInfoCount() > 0) {
                List<YTMusic.TrackInfo> tracks = artistResponse.getTrackInfoList();
                PlaybackActivity.start(this, tracks, tracks.get(0), 4, artistResponse.getArtistInfo(), "byArtist");
                EventLogger.logTrackClick("event_artist_click", "playAll", source, null, -1);
            }
            InsetAdLauncher.launchInsetAd(this, 6, 4);
        }
    }

    /**
     * Only the albums section (10002, as created in showArtist) shows the view-all button. Other
     * sections hide it and clear its listener, which matters because a recycled view may carry one
     * from an earlier bind. View-all passes every album, not only the four shown, wrapped as
     * ParcelableAlbumInfo, along with the artist id and name.
     */
    private class SectionTitleBinder extends ItemBinder<SectionTitle, SectionTitleBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.home_section_title;
        }

        // data binding variable id of the section title
        @Override
        protected int getVariableId() {
            return 60;
        }

        @Override
        protected void bindItem(BindingViewHolder<SectionTitleBinding> holder, SectionTitle sectionTitle) {
            super.bindItem(holder, sectionTitle);

            SectionTitleBinding itemBinding = holder.getBinding();
            final boolean showsButton = sectionTitle.getSection() == 10002;
            itemBinding.viewAllButton.setVisibility(showsButton ? View.VISIBLE : View.GONE);
            itemBinding.viewAllButton.setOnClickListener(showsButton ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (artistResponse != null) {
                        ArrayList<ParcelableAlbumInfo> list = new ArrayList<>(artistResponse.getAlbumInfoCount());
                        for (YTMusic.AlbumInfo info : artistResponse.getAlbumInfoList()) {
                            list.add(new ParcelableAlbumInfo(info));
                        }
                        AllNewReleaseAlbumsActivity.startForArtist(ArtistDetailsActivity.this, list, artistId, artistResponse.getArtistInfo().getName());
                    }
                }
            } : null);
        }
    }

    private class ArtistTrackItemBinder extends ItemBinder<YTMusic.TrackInfo, ArtistTrackItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.artist_track_item;
        }

        // data binding variable id of the track
        @Override
        protected int getVariableId() {
            return 76;
        }

        /**
         * Sets the index and playing flag on the binding before super.bindItem binds the track.
         * The index is the track's position in the response's track list plus one, so the third
         * track shows 3. A row counts as playing only when its id is the current track and the
         * controller's queue index is 4, the value this activity passes when it starts playback.
         */
        @Override
        protected void bindItem(final BindingViewHolder<ArtistTrackItemBinding> holder, final YTMusic.TrackInfo track) {
            ArtistTrackItemBinding itemBinding = holder.getBinding();
            // Captured so a tap plays the same list the row belongs to.
            final List<YTMusic.TrackInfo> tracks = artistResponse.getTrackInfoList();
            itemBinding.setIndex(tracks.indexOf(track) + 1);
            itemBinding.setPlaying(PlaybackController.getInstance().isCurrentTrack(track.getId()) && 4
                    == PlaybackController.getInstance().getQueueIndex());

            super.bindItem(holder, track);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlaybackActivity.canStartPlayback(ArtistDetailsActivity.this)) {
                        PlaybackController.getInstance().play(ArtistDetailsActivity.this, tracks, track, 4,
                                artistResponse.getArtistInfo(), "byArtistItem");
                        EventLogger.logTrackClick("event_artist_click", "item", source, track.getId(),
                                holder.getAdapterPosition());
                    }
                    // Runs whether or not playback was allowed to start.
                    InsetAdLauncher.launchInsetAd(ArtistDetailsActivity.this, 4, 4);
                }
            });
            itemBinding.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManageActivity.start(ArtistDetailsActivity.this, track, "byArtistItem");
                }
            });

            // size the number column to fit the widest track number
            if (itemBinding.trackNumber != null) {
                // The width comes from measuring the adapter's total item count as text, counting
                // every row and not only tracks. For example, 10 tracks among 16 items measures
                // "16".
                int size = getAdapter().getItemCount();
                Paint paint = itemBinding.trackNumber.getPaint();
                float numberWidth = paint.measureText(String.valueOf(size));
                trackNumberWidth = (int) numberWidth;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemBinding.trackNumber.getLayoutParams();
                params.width = trackNumberWidth;
                itemBinding.trackNumber.setLayoutParams(params);
            }
        }
    }

    /**
     * Taps open album details tagged byArtist.
     */
    private class ArtistAlbumItemBinder extends ItemBinder<YTMusic.AlbumInfo, ArtistAlbumItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.artist_album_item;
        }

        // data binding variable id of the album
        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(BindingViewHolder<ArtistAlbumItemBinding> holder, final YTMusic.AlbumInfo album) {
            super.bindItem(holder, album);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(ArtistDetailsActivity.this, album, "byArtist");
                }
            });
        }
    }

    /**
     * Has no click handling; binding the string to the layout is left to the base ItemBinder.
     */
    private class BiographyItemBinder extends ItemBinder<String, ArtistBiographyItemBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.artist_biography_item;
        }

        // data binding variable id of the biography
        @Override
        protected int getVariableId() {
            return 11;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        binding.headerLayout.setAlpha((totalScrollRange + verticalOffset) / (float) totalScrollRange);
    }

    @Override
    public int getHomeIndicatorIcon() {
        return R.drawable.ic_toolbar_home;
    }

    /**
     * Returns the first non-empty cover URL, in order: the artist's own cover, then each album's,
     * then each track's album cover via TextHelper. Returns null when none is found, and that null
     * is set on the binding as the cover URL.
     */
    private String pickCoverUrl(YTMusic.ArtistResponse artist) {
        YTMusic.ArtistInfo artistInfo = artist.getArtistInfo();
        if (artistInfo != null && !TextUtils.isEmpty(artistInfo.getCoverUrl())) {
            return artistInfo.getCoverUrl();
        }
        List<YTMusic.AlbumInfo> albums = artist.getAlbumInfoList();
        if (albums != null && albums.size() > 0) {
            for (YTMusic.AlbumInfo info : albums) {
                if (!TextUtils.isEmpty(info.getCoverUrl())) {
                    return info.getCoverUrl();
                }
            }
        }
        List<YTMusic.TrackInfo> tracks = artist.getTrackInfoList();
        if (tracks != null && tracks.size() > 0) {
            for (YTMusic.TrackInfo track : tracks) {
                String coverUrl = TextHelper.getAlbumCoverUrl(track);
                if (!TextUtils.isEmpty(coverUrl)) {
                    return coverUrl;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeSafely(artistCall);
        if (binding != null) {
            binding.appBarLayout.removeOnOffsetChangedListener(this);
        }
    }
}
