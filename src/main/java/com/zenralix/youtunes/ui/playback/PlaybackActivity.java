package com.zenralix.youtunes.ui.playback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.InsetAdLauncher;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.HorizontalPlayerBinding;
import com.zenralix.youtunes.databinding.PlayerBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.banner.AdBannerFragment;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.manage.TrackManageActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.settings.SettingsFragment;
import com.zenralix.youtunes.ui.share.ShareHelper;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.LBEToast;
import com.taltevel.ads.formats.AdInfo;

import rx.Subscription;
import rx.functions.Action1;

import java.util.Collections;
import java.util.List;

/**
 * The full player screen. start hands the list to PlaybackController, whose player window is
 * placed in this screen while it shows and floats over other screens once it is left. Opened
 * without a list (from the window, the notification) it shows what is playing; a pushed track
 * (EXTRA_TRACK_INFO bytes) is played on its own. In landscape the horizontal player is shown
 * instead; its full-screen button puts the window into full screen.
 */
public class PlaybackActivity extends LBEActivity implements View.OnClickListener, AdBannerFragment.OnAdClickListener {

    /**
     * queueIndex names the kind of list (1 search, 2 top chart, 3 playlist, 4 artist, 5 recently
     * played, 6 album) and tag the list itself; the toolbar shows its name.
     */
    public static void start(Context context, List<YTMusic.TrackInfo> list, YTMusic.TrackInfo track, int queueIndex,
                             Object tag, String source) {
        handOver(list, track, queueIndex, tag);
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("EXTRA_SOURCE", source);
        context.startActivity(intent);
    }

    private static void handOver(List<YTMusic.TrackInfo> list, YTMusic.TrackInfo track, int queueIndex, Object tag) {
        PlaybackController controller = PlaybackController.getInstance();
        controller.setQueueIndex(queueIndex);
        controller.setPendingTag(tag);
        controller.playFromQueue(list, track);
        countPlay(tag);
    }

    /** A playlist, top chart or album played counts once a session on the server (update type 1). */
    private static void countPlay(Object tag) {
        if (tag instanceof YTMusic.PlaylistInfo) {
            String id = ((YTMusic.PlaylistInfo) tag).getId();
            MetaUpdater.getInstance().updatePlaylistMeta(id, id);
        } else if (tag instanceof YTMusic.TopChartsInfo) {
            String id = ((YTMusic.TopChartsInfo) tag).getId();
            MetaUpdater.getInstance().updatePlaylistMeta(id, id);
        } else if (tag instanceof YTMusic.AlbumInfo) {
            String id = ((YTMusic.AlbumInfo) tag).getId();
            MetaUpdater.getInstance().updateAlbumMeta(id, id);
        }
    }

    /**
     * Without a network a toast says so; with the Wi-Fi-only setting on and no Wi-Fi the setting's
     * dialog is shown. Either way false is returned and nothing should be played.
     */
    public static boolean canStartPlayback(Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            LBEToast.show2(MusicApp.getInstance(), R.string.error_no_network_des, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!SettingsFragment.isPlaybackAllowed(activity)) {
            SettingsFragment.showWifiOnlyDialog(activity);
            return false;
        }
        return true;
    }

    private int[] modeIcons = new int[]{
            R.drawable.ic_shuffle_off,
            R.drawable.ic_play_mode_random,
            R.drawable.ic_play_mode_list_loop,
            R.drawable.ic_play_mode_single
    };

    private PlayerBinding binding;
    private HorizontalPlayerBinding horizontalBinding;
    private PlaybackController controller;
    private PlaybackPagerAdapter pagerAdapter;
    private boolean seeking = false;
    private Dialog watchDialog;
    private ProgressDialog progressDialog;
    private Subscription favoriteCall;

    private PlaybackController.PlaybackListenerAdapter playbackListener = new PlaybackController.PlaybackListenerAdapter() {
        @Override
        public void onProgress(int time, double loadedFraction, int duration) {
            binding.seekBar.setMax(duration);
            binding.seekBar.setSecondaryProgress((int) (duration * loadedFraction));
            binding.setDuration(duration);
            if (!seeking) {
                binding.setProgress(time);
                binding.setBufferProgress(time);
            }
            if (horizontalBinding != null) {
                horizontalBinding.seekBar.setMax(duration);
                horizontalBinding.setTotalTime(duration);
                if (!seeking) {
                    horizontalBinding.setProgress(time);
                    horizontalBinding.setCurrentTime(time);
                }
            }
        }

        @Override
        public void onTrackChanged(YTMusic.TrackInfo current) {
            showTrack(current);
        }

        @Override
        public void onPausedChanged(boolean paused) {
            int icon = paused ? R.drawable.ic_play_white : R.drawable.ic_pause_white;
            binding.btnPlay.setImageResource(icon);
            if (horizontalBinding != null) {
                horizontalBinding.pauseButton.setImageResource(icon);
            }
        }

        @Override
        public void onModeChanged(PlayQueue.PlayMode mode) {
            binding.btnPlayMode.setImageResource(modeIcons[mode.getValue()]);
        }

        @Override
        public void onReset() {
            finish();
        }
    };

    private ProfileCache.TracksListener favoriteListener = new ProfileCache.TracksListener() {
        @Override
        public void onTracksChanged(List<YTMusic.TrackInfo> favoriteTracks) {
            showFavorite(controller.getCurrentTrack());
        }
    };

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = PlaybackController.getInstance();
        if (savedInstanceState == null) {
            handleIntent(getIntent(), true);
        }
        if (controller.getCurrentTrack() == null) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.player);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logPlaybackExit("toolbar");
                finish();
            }
        });
        binding.btnPlay.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.btnPlayMode.setOnClickListener(this);
        binding.btnFavorite.setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
        binding.btnOptions.setOnClickListener(this);
        binding.youtubeBrand.setOnClickListener(this);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    binding.setProgress(progress);
                    if (horizontalBinding != null) {
                        horizontalBinding.setCurrentTime(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                controller.seekTo2(seekBar.getProgress());
            }
        };
        binding.seekBar.setOnSeekBarChangeListener(seekListener);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showHorizontalPlayer(seekListener);
        }

        pagerAdapter = new PlaybackPagerAdapter(getSupportFragmentManager());
        binding.playerCover.setAdapter(pagerAdapter);
        binding.playIndicator.setViewPager(binding.playerCover);
        pagerAdapter.registerDataSetObserver(binding.playIndicator.getDataSetObserver());
        // The previous background stays until the next cover has loaded.
        binding.setBackgroundView(binding.rootLayout);
        binding.btnPlayMode.setImageResource(modeIcons[controller.getPlayMode().getValue()]);
        playbackListener.onPausedChanged(!controller.isPlaying());
        showTrack(controller.getCurrentTrack());

        controller.addListener(playbackListener);
        ProfileCache.getInstance().addTracksListener(favoriteListener);
        showCachedAd();
    }

    /** Covers the portrait player with the horizontal one, whose controls drive the same controller. */
    private void showHorizontalPlayer(SeekBar.OnSeekBarChangeListener seekListener) {
        horizontalBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.horizontal_player, null, false);
        addContentView(horizontalBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        binding.getRoot().setVisibility(View.GONE);
        horizontalBinding.setShowHifi(true);
        horizontalBinding.setHifiOn(controller.isHifiMode2());
        horizontalBinding.pauseButton.setOnClickListener(this);
        horizontalBinding.fullScreenButton.setOnClickListener(this);
        horizontalBinding.hifiIcon.setOnClickListener(this);
        horizontalBinding.seekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, false);
    }

    private void handleIntent(Intent intent, boolean created) {
        byte[] trackBytes = intent.getByteArrayExtra("EXTRA_TRACK_INFO");
        if (trackBytes != null) {
            try {
                YTMusic.TrackInfo track = YTMusic.TrackInfo.parseFrom(trackBytes);
                handOver(Collections.singletonList(track), track, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(intent.getStringExtra("EXTRA_SOURCE"), "byNotification")) {
            EventLogger.logNotificationBar(controller.getCurrentTrack(), created);
        }
    }

    private void showTrack(YTMusic.TrackInfo track) {
        if (horizontalBinding != null) {
            horizontalBinding.setTitle(track != null ? track.getName() : null);
        }
        binding.setTrack(track);
        binding.setTitle(getSourceName(controller.getPendingTag()));
        showFavorite(track);
    }

    private static String getSourceName(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        } else if (tag instanceof YTMusic.PlaylistInfo) {
            return ((YTMusic.PlaylistInfo) tag).getName();
        } else if (tag instanceof YTMusic.AlbumInfo) {
            return ((YTMusic.AlbumInfo) tag).getName();
        } else if (tag instanceof YTMusic.TopChartsInfo) {
            return ((YTMusic.TopChartsInfo) tag).getName();
        } else if (tag instanceof YTMusic.ArtistInfo) {
            return ((YTMusic.ArtistInfo) tag).getName();
        }
        return null;
    }

    /**
     * Signed out, the button leads to sign-in. Signed in, it is hidden until the favorites have
     * been fetched.
     */
    private void showFavorite(YTMusic.TrackInfo track) {
        ProfileCache cache = ProfileCache.getInstance();
        boolean signedIn = cache.getUserInfoResponse() != null;
        binding.setShowFavorite(!signedIn || cache.getFavoriteTracksResponse() != null);
        binding.setFavorite(signedIn && track != null && cache.containsVid(track.getVid()));
    }

    private void showCachedAd() {
        // slot 11 is the ad page of the cover pager
        if (AdManager.getInstance().canShow(11, true) == 0) {
            AdInfo ad = AdManager.getInstance().getAd(11);
            if (ad != null) {
                pagerAdapter.setAdFormat(ad);
            } else {
                AdManager.getInstance().requestAd(11);
            }
        }
    }

    @Override
    public void onAdClick() {
        pagerAdapter.setAdFormat(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerWindow window = controller.getWindow();
        if (window != null) {
            window.updateWindowState(PlayerWindow.PLAY_BACK_STATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayerWindow window = controller.getWindow();
        if (window != null) {
            window.updateWindowState(PlayerWindow.OTHER_SCREEN_STATE);
        }
    }

    @Override
    public void onBackPressed() {
        PlayerWindow window = controller.getWindow();
        if (window != null && window.backPressed()) {
            return;
        }
        EventLogger.logPlaybackExit("back");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        YTMusic.TrackInfo track = controller.getCurrentTrack();
        if (horizontalBinding != null && v == horizontalBinding.fullScreenButton) {
            controller.getWindow().updateWindowState(PlayerWindow.FULL_SCREEN_STATE);
        } else if (horizontalBinding != null && v == horizontalBinding.hifiIcon) {
            startActivity(new Intent(this, QualityActivity.class).putExtra("horizontal_extra", true));
        } else if (v == binding.btnPlay || horizontalBinding != null && v == horizontalBinding.pauseButton) {
            if (controller.isPlaying()) {
                controller.pause();
                InsetAdLauncher.launchInsetAd(this, 3, 2);
            } else if (canStartPlayback(this)) {
                // An ended track starts over.
                if (controller.getPlayerState2() == YoutubePlayer.PlaybackState.ENDED) {
                    controller.seekTo2(0);
                }
                controller.playCurrent();
                EventLogger.logPlaybackButton(5, 2);
            }
        } else if (v == binding.btnNext) {
            if (canStartPlayback(this)) {
                controller.playNext();
            }
            InsetAdLauncher.launchInsetAd(this, 1, 2);
        } else if (v == binding.btnPrevious) {
            if (canStartPlayback(this)) {
                controller.playPreviousOrRestart();
            }
            InsetAdLauncher.launchInsetAd(this, 2, 2);
        } else if (v == binding.btnPlayMode) {
            PlayQueue.PlayMode mode = controller.getPlayMode().next();
            controller.setPlayMode(mode);
            LBEToast.show3(MusicApp.getInstance(), getResources().getStringArray(R.array.play_mode_toast)[mode.getValue()],
                    Toast.LENGTH_SHORT).show();
        } else if (track == null) {
            return;
        } else if (v == binding.btnFavorite) {
            toggleFavorite(track);
        } else if (v == binding.btnShare) {
            ShareHelper.shareTrack(this, track);
        } else if (v == binding.btnOptions) {
            TrackManageActivity.start(this, track, "byPlayback");
        } else if (v == binding.youtubeBrand) {
            watchDialog = UIHelper.showYoutubeWatchDialog(this, track, "byPlayback", false);
        }
    }

    private void toggleFavorite(final YTMusic.TrackInfo track) {
        final ProfileCache cache = ProfileCache.getInstance();
        if (cache.getUserInfoResponse() == null) {
            LoginActivity.start(this, "byPlayback");
            return;
        }
        boolean favorite = cache.containsVid(track.getVid());
        EventLogger.logFavorite(track.getId(), !favorite);
        unsubscribeSafely(favoriteCall);
        progressDialog = showProgressDialog(null);
        if (favorite) {
            favoriteCall = cache.removeTracksFromPlaylist(new FavoriteCallback(false), track);
            return;
        }
        final YTMusic.YoutubeItem item = RequestFactory.parseYoutubeItem(track);
        if (item == null) {
            favoriteCall = cache.addTracksToPlaylist(new FavoriteCallback(true), track);
            return;
        }
        // A video found by search becomes a track of the favorites on the server first.
        final FavoriteCallback callback = new FavoriteCallback(true);
        favoriteCall = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.collectYoutubeItem(getLbeUserId(), cache.getDefaultPlaylistId(), item),
                new Action1<YTMusic.CollectYoutubeItemResponse>() {
                    @Override
                    public void call(YTMusic.CollectYoutubeItemResponse response) {
                        if (response.getStatusCode() == 0) {
                            cache.addLocalFavoriteTrack2(RequestFactory.buildTrackInfo(item, response.getTrackId()));
                            callback.onSuccess();
                        } else {
                            EventLogger.logHttpError("collectYoutubeItem", "httpcodefail", String.valueOf(response.getStatusCode()));
                            callback.onError(null);
                        }
                    }
                }, new NetworkErrorReporter("collectYoutubeItem") {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(throwable);
                        super.call(throwable);
                    }
                });
    }

    private class FavoriteCallback implements ProfileCache.UpdateCallback {
        private final boolean add;

        FavoriteCallback(boolean add) {
            this.add = add;
        }

        @Override
        public void onSuccess() {
            dismissProgressDialog(progressDialog);
            showFavorite(controller.getCurrentTrack());
            ProfileCache.getInstance().refreshUserInfo();
            LBEToast.show4(MusicApp.getInstance(),
                    getString(add ? R.string.add_favorite_song_success : R.string.remove_favorite_song_success),
                    getResources().getDrawable(add ? R.drawable.ic_favorite_toast : R.drawable.ic_favorite_border_toast),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable error) {
            dismissProgressDialog(progressDialog);
            LBEToast.show2(MusicApp.getInstance(), add ? R.string.add_favorite_song_failed : R.string.remove_favorite_song_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            controller.removeListener(playbackListener);
            ProfileCache.getInstance().removeTracksListener(favoriteListener);
        }
        if (watchDialog != null && watchDialog.isShowing()) {
            watchDialog.dismiss();
        }
        unsubscribeSafely(favoriteCall);
    }
}
