/*
 * Shows a bottom-sheet action menu for one track passed as protobuf bytes in the intent, and acts
 * on the item the user picks. buildMenu chooses the items from the track, the source tag, the
 * YouTube-search flag and an optional playlist. The selection listener dispatches on each item's
 * icon resource id. The activity exists only to host the menu: dismissing the menu, the artist
 * chooser or the add-to-playlist dialog finishes it, with transitions turned off. Items that lead
 * to a follow-up dialog hide the menu instead of dismissing it, so the activity stays alive until
 * that dialog ends.
 */
package com.zenralix.youtunes.ui.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistBinding;
import com.zenralix.youtunes.databinding.ChooserArtistItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.artist.ArtistDetailsActivity;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.bottommenu.BottomSheetMenuHelper;
import com.zenralix.youtunes.ui.bottommenu.ItemSelectListener;
import com.zenralix.youtunes.ui.bottommenu.MenuItem;
import com.zenralix.youtunes.ui.bottommenu.ViewClickHandler;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.LayoutItemBinder;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.playlist.RelatedPlaylistActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class TrackManageActivity extends LBEActivity implements DialogInterface.OnDismissListener {
    /**
     * Intent keys; the track and playlist travel as protobuf bytes, and the source tags as
     * strings.
     */
    private static final String EXTRA_TRACK_INFO = "EXTRA_TRACK_INFO";
    private static final String EXTRA_PLAYLIST_INFO = "EXTRA_PLAYLIST_INFO";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private static final String EXTRA_SOURCE_YOUTUBE = "EXTRA_SOURCE_YOUTUBE";
    /**
     * Only this exact value of EXTRA_SOURCE_YOUTUBE sets fromYoutubeSearch.
     */
    private static final String VALUE_SOURCE_YOUTUBE = "bySearchYoutube";


    private YTMusic.TrackInfo trackInfo;
    private YTMusic.PlaylistInfo playlistInfo;
    private BottomSheetDialog menuDialog;
    private AlertDialog artistDialog;
    private String source;
    /**
     * When true, buildMenu leaves out the album item.
     */
    private boolean fromYoutubeSearch;

    /**
     * Does nothing when either argument is null; the zero transition makes the activity open
     * without animation, so only the bottom sheet appears.
     */
    public static void start(Activity activity, YTMusic.TrackInfo trackInfo, String source) {
        if (activity == null || trackInfo == null) return;

        Intent intent = new Intent(activity, TrackManageActivity.class);
        intent.putExtra(EXTRA_TRACK_INFO, trackInfo.toByteArray());
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as start, plus the YouTube source tag that onCreate compares with VALUE_SOURCE_YOUTUBE.
     */
    public static void startWithYoutubeSource(Activity activity, YTMusic.TrackInfo trackInfo, String source, String youtubeSource) {
        if (activity == null || trackInfo == null) return;

        Intent intent = new Intent(activity, TrackManageActivity.class);
        intent.putExtra(EXTRA_TRACK_INFO, trackInfo.toByteArray());
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_SOURCE_YOUTUBE, youtubeSource);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Also passes the playlist the track was opened from, which enables the delete item when that
     * playlist is the user's own and tells the add dialog which playlist to leave out.
     */
    public static void startWithPlaylist(Activity activity, YTMusic.TrackInfo trackInfo, YTMusic.PlaylistInfo playlistInfo, String source) {
        if (activity == null || trackInfo == null || playlistInfo == null) return;

        Intent intent = new Intent(activity, TrackManageActivity.class);
        intent.putExtra(EXTRA_TRACK_INFO, trackInfo.toByteArray());
        intent.putExtra(EXTRA_PLAYLIST_INFO, playlistInfo.toByteArray());
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            trackInfo = YTMusic.TrackInfo.parseFrom(intent.getByteArrayExtra(EXTRA_TRACK_INFO));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // Without a track there is no menu to show, so a parse failure closes the activity at
        // once.
        if (trackInfo == null) {
            finish();
            return;
        }
        source = intent.getStringExtra(EXTRA_SOURCE);
        String youtubeSource = intent.getStringExtra(EXTRA_SOURCE_YOUTUBE);
        if (VALUE_SOURCE_YOUTUBE.equals(youtubeSource)) {
            fromYoutubeSearch = true;
        } else {
            fromYoutubeSearch = false;
        }
        // The playlist extra is optional; when it is missing or empty, or fails to parse,
        // playlistInfo stays null and no delete item is offered.
        byte[] playlistInfoBytes = intent.getByteArrayExtra(EXTRA_PLAYLIST_INFO);
        if (playlistInfoBytes != null && playlistInfoBytes.length > 0) {
            try {
                playlistInfo = YTMusic.PlaylistInfo.parseFrom(playlistInfoBytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        // buildMenu reads fromYoutubeSearch from the field, so the flag must be set before this
        // call.
        menuDialog = buildMenu(this, trackInfo, playlistInfo, source, new ItemSelectListener() {
            @Override
            public boolean onItemSelected(MenuItem menuItem) {
                // Set to true only for items that hide the menu and open a follow-up dialog; the
                // listener returns it for every item.
                boolean stopFinish = false;
                switch (menuItem.iconResId) {
                    case R.drawable.menu_album:
                        AlbumDetailsActivity.start(TrackManageActivity.this, trackInfo.getAlbumInfo(), "byMoreMenu");
                        break;
                    case R.drawable.menu_add_to_playlist:
                        // Adding needs a signed-in user; without cached user info the login screen
                        // opens instead.
                        YTMusic.UserInfoResponse userInfoResponse = ProfileCache.getInstance().getUserInfoResponse();
                        if (userInfoResponse != null) {
                            stopFinish = true;
                            // hide() keeps the menu dialog alive without firing its dismiss
                            // listener, so the activity is not finished while the add dialog is
                            // open.
                            menuDialog.hide();
                            showAddToPlaylistDialog(trackInfo, playlistInfo != null ? playlistInfo.getId() : null);
                        } else {
                            LoginActivity.start(TrackManageActivity.this, "byMoreMenuAddPlaylist");
                        }
                        break;
                    case R.drawable.menu_add_to_up_next:
                        // The track is queued only while the playback window is showing; otherwise
                        // a failure toast is shown. The interstitial event is logged in both
                        // cases.
                        boolean resumed = PlaybackController.getInstance().isWindowShowing();
                        if (!resumed) {
                            Toast.makeText(TrackManageActivity.this, getString(R.string.track_manage_add_next_fail), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TrackManageActivity.this, getResources().getString(R.string.track_manage_add_next_tip), Toast.LENGTH_SHORT).show();
                            PlaybackController.getInstance().enqueueTrack(trackInfo);
                        }
                        EventLogger.logInterstitial(PlaybackController.getInstance().isWindowShowing(), source);
                        break;
                    case R.drawable.menu_related_playlists:
                        RelatedPlaylistActivity.start(TrackManageActivity.this, trackInfo, "byRelated");
                        EventLogger.logSourceCopy("event_more_menu_related_playlist", source);
                        break;
                    case R.drawable.menu_artists: {
                        List<YTMusic.ArtistInfo> artistInfoList = trackInfo.getArtistInfoList();
                        // With no artists nothing happens; with exactly one, its details open
                        // directly; with more than one, a chooser dialog is shown.
                        if (artistInfoList != null && artistInfoList.size() > 0) {
                            if (artistInfoList.size() > 1) {
                                stopFinish = true;
                                menuDialog.hide();
                                artistDialog = showArtistChooser(artistInfoList);
                            } else {
                                ArtistDetailsActivity.start(TrackManageActivity.this, artistInfoList.get(0).getId(), "byMoreMenu");
                            }
                        }
                        break;
                    }
                    case R.drawable.ic_delete:
                        // Deleting also needs cached user info; the user id comes from it,
                        // otherwise login opens.
                        YTMusic.UserInfoResponse userInfoResponse1 = ProfileCache.getInstance().getUserInfoResponse();
                        if (userInfoResponse1 != null) {
                            stopFinish = true;
                            menuDialog.hide();
                            String userId = userInfoResponse1.getUserInfo().getLbeId();
                            showDeletePlaylistDialog(userId, trackInfo, playlistInfo);
                        } else {
                            LoginActivity.start(TrackManageActivity.this, "byMoreMenuDelete");
                        }
                        break;
                }
                return stopFinish;
            }
        }, new ViewClickHandler() {
            @Override
            public boolean onViewClick(View v) {
                // Finishes directly and returns false.
                finish();
                return false;
            }
        });
        menuDialog.setOnDismissListener(this);
        menuDialog.show();
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        EventLogger.logSourceOnly("event_show_more_menu", source);
    }

    /**
     * Builds the item list in a fixed order: add to playlist and up next are always present,
     * followed by the conditional items. Example: source "byAlbumItem", a non-YouTube track with
     * two artists and an album, and no playlist gives four items: add, up next, artists (plural
     * text for 2) and related playlists, with the album item left out because of the source.
     */
    private BottomSheetDialog buildMenu(Activity activity, YTMusic.TrackInfo track,
                                        YTMusic.PlaylistInfo playlist, String source,
                                        ItemSelectListener onItemSelectedListener,
                                        ViewClickHandler onDismissListener) {
        Resources resources = activity.getResources();
        List<MenuItem> menuItems = new ArrayList<>(4);
        menuItems.add(new MenuItem(R.drawable.menu_add_to_playlist, resources.getString(R.string.add_to_playlist)));
        menuItems.add(new MenuItem(R.drawable.menu_add_to_up_next, resources.getString(R.string.track_manage_add_next)));
        List<YTMusic.ArtistInfo> artists = track.getArtistInfoList();
        if (artists != null && artists.size() > 0 && !TextUtils.equals(source, "byArtistItem")) {
            // The plural form is chosen by the artist count, and the text lists the formatted
            // artist names.
            String menuText = resources.getQuantityString(R.plurals.artist_page_desc, artists.size(), TextHelper.formatArtistNames(artists));
            MenuItem artistItem = new MenuItem(R.drawable.menu_artists, menuText);
            menuItems.add(artistItem);
        }
        if (track.hasAlbumInfo() && !TextUtils.equals(source, "byAlbumItem") && !fromYoutubeSearch) {
            String menuText = resources.getString(R.string.albums_page_desc, track.getAlbumInfo().getName());
            MenuItem albumItem = new MenuItem(R.drawable.menu_album, menuText);
            menuItems.add(albumItem);
        }
        if (!RequestFactory.isYoutubeTrack(track)) {
            menuItems.add(new MenuItem(R.drawable.menu_related_playlists, resources.getString(R.string.related_playlist)));
        }
        // Delete is offered only when the menu was opened from a playlist that ProfileCache
        // reports as the user's own.
        if (playlist != null && ProfileCache.getInstance().isOwnPlaylist(playlist)) {
            MenuItem item = new MenuItem(R.drawable.ic_delete, resources.getString(R.string.delete_from_playlist_desc, ""));
            menuItems.add(item);
        }
        return BottomSheetMenuHelper.createBottomMenu(activity, menuItems, onItemSelectedListener, onDismissListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is suppressed, matching the zero
        // animation used when starting.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses dialogs that are still attached so their windows do not outlive the activity;
        // the menu may only be hidden at this point.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        if (artistDialog != null) {
            artistDialog.dismiss();
        }
    }

    /**
     * Removes any earlier delete dialog under the same tag synchronously, so only one is shown.
     */
    private void showDeletePlaylistDialog(String userId, YTMusic.TrackInfo trackInfo, YTMusic.PlaylistInfo playlistInfo) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("delete_playlist");
        if (prev != null) {
            ft.remove(prev).commitNowAllowingStateLoss();
        }

        RemoveTrackDialogFragment dialogFragment = RemoveTrackDialogFragment.newInstance(userId, trackInfo, playlistInfo, source);
        dialogFragment.show(getSupportFragmentManager(), "delete_playlist");
    }

    /**
     * Any earlier add dialog is replaced; AddTrackToPlaylistDialog finishes this activity when it
     * is dismissed.
     */
    private void showAddToPlaylistDialog(YTMusic.TrackInfo trackInfo, String playlistId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("add_playlist");
        if (prev != null) {
            ft.remove(prev).commitNowAllowingStateLoss();
        }

        AddTrackToPlaylistDialog dialogFragment = AddTrackToPlaylistDialog.newInstance(trackInfo, playlistId, source);
        dialogFragment.show(getSupportFragmentManager(), "add_playlist");
    }

    /**
     * Reuses the add-to-playlist layout with a different title to list the artists. Cancelling or
     * dismissing the chooser finishes the activity, and picking an artist dismisses it before
     * opening that artist's details.
     */
    private AlertDialog showArtistChooser(List<YTMusic.ArtistInfo> artistInfoList) {
        AddTrackToPlaylistBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.add_track_to_playlist, null, false);
        binding.titleView.setText(getString(R.string.choose_artist));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(binding.getRoot())
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();

        MultiTypeAdapter adapter = new MultiTypeAdapter(artistInfoList, 1);
        adapter.register(YTMusic.ArtistInfo.class, new LayoutItemBinder<YTMusic.ArtistInfo, ChooserArtistItemBinding>(R.layout.chooser_artist_item, 6) {
            @Override
            protected void bindItem(BindingViewHolder<ChooserArtistItemBinding> holder, YTMusic.ArtistInfo item) {
                super.bindItem(holder, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ArtistDetailsActivity.start(TrackManageActivity.this, item.getId(), "byMoreMenu");
                    }
                });
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // Clears the field so onDestroy does not dismiss a dialog that is already gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                artistDialog = null;
                finish();
            }
        });
        dialog.show();
        return dialog;
    }
}
