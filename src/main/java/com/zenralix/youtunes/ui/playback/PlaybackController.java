/*
 * Singleton that owns one lazily created YoutubePlayer with its floating PlayerWindow, a PlayQueue
 * of tracks, and a set of PlaybackListeners to which every change is broadcast. Callers start
 * playback through play or playFromQueue, which replace the queue and call startTrack; startTrack
 * selects the track and hands it to loadTrack, which creates the player on demand and loads the
 * track's vid. The player's callbacks then drive the rest: onStateChange updates the paused flag,
 * auto-advances on ENDED and, on ERROR, tries a replacement video id before skipping ahead.
 * stopPlayback tears the player and window down, clears the queue and the id cache, and may open
 * an exit screen.
 */
package com.zenralix.youtunes.ui.playback;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;
import com.zenralix.youtunes.ui.settings.SettingsFragment;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.LBEToast;
import com.taltevel.ads.formats.AdInfo;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaybackController implements YoutubePlayer.ProgressListener, YoutubePlayer.QualityListener, YoutubePlayer.StateListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed controller.
     */
    private static volatile PlaybackController instance;

    /**
     * Created in createPlayer and set back to null, together with player, only in stopPlayback.
     */
    private PlayerWindow window;
    private YoutubePlayer player;
    private Context appContext;

    /**
     * Starts at -1 and is changed only through setQueueIndex; the controller stores it for callers
     * but never reads it in its own logic.
     */
    private int queueIndex = -1;
    private Object pendingTag;
    /**
     * Holds the last requested play state rather than what the player reports; it starts true and
     * each change goes through setPaused so listeners hear about it.
     */
    private boolean paused = true;

    private PlayQueue playQueue;

    /**
     * A HashSet, so adding the same listener twice still notifies it once; every read and write
     * happens while holding the set's own lock.
     */
    private Set<PlaybackListener> listeners;

    // vid cache when errors
    private Map<String, String> videoIdCache;

    /**
     * Reads the application context from MusicApp, so MusicApp must exist before the first
     * getInstance call.
     */
    private PlaybackController() {
        appContext = MusicApp.getInstance().getApplicationContext();
        listeners = new HashSet<>();
        playQueue = new PlayQueue();
    }

    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the window and the player independently, so a failed player leaves the window in
     * place and a later loadTrack will try again to create the player.
     */
    private void createPlayer() {
        if (window == null) {
            window = new PlayerWindow(MusicApp.getInstance());
        }

        if (player == null) {

            try {
                player = new YoutubePlayer(appContext);
                player.registerStateChangeListener(this);
                player.registerProgressChangeListener(this);
                player.registerQualityChangeListener(this);
                // Both the hifi flag and the quality flag take the same "open_hifi_mode"
                // preference.
                player.setHifiMode(ConfigPreferences.getInstance().readBoolean("open_hifi_mode"),
                        ConfigPreferences.getInstance().readBoolean("open_hifi_mode"));
                if (player.getChildCount() > 0)
                    player.getChildAt(0).setBackgroundColor(Color.BLACK);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                player = null;
            }
        }
    }

    public PlayerWindow getWindow() {
        return window;
    }

    YoutubePlayer getPlayer() {
        return player;
    }

    /**
     * Order matters here: the current track's play time is logged before the player is released,
     * because getCurrentTime2 and getDuration2 return 0 once player is null.
     */
    public void stopPlayback(String source) {

        EventLogger.logWindowClose(source);
        setPaused(true);

        if (getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        if (window != null) {
            window.hide();
        }

        if (player != null) {
            player.stopVideo();
            player.recycle();
            player.unregisterProgressChangeListener(this);
            player.unregisterStateChangeListener(this);
            player.unregisterQualityChangeListener(this);
            // The window reference and the queue are dropped only when a player existed, so if the
            // player was never created the queue survives this call.
            window = null;
            player = null;
            playQueue.clear();
        }

        // Clears the replacement ids, so a later error on the same track starts a new search.
        if (videoIdCache != null) {
            videoIdCache.clear();
        }

        notifyReset();

        launchExitScreen();
    }

    /**
     * Does nothing unless AdManager.canShow returns 0 and getAd returns an ad for the same slot
     * number.
     */
    private void launchExitScreen() {

        // if exit ad can show, then
        int numberAdLevel = AdManager.getInstance().canShow(14, true);
        AdInfo exitAdHappy = AdManager.getInstance().getAd(14);
        if (numberAdLevel == 0 && exitAdHappy != null) {

            ActivityManager am = (ActivityManager) MusicApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for up to 20 running tasks; more than one means another task exists, so the ad
            // screen is opened through a PendingIntent, otherwise HomeActivity is opened with
            // exitFlag set.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(20);
            // with more than one running task, show the ad screen
            if(taskInfo != null && taskInfo.size() > 1) {
                MusicApp.getInstance().setExiting(false);
                Intent alarmintent = new Intent(MusicApp.getInstance(), InsetAdActivity.class);
                alarmintent.putExtra("EXTRA_SOURCE", "byPlayWindow");
                // exitFlag is added only when no activity of the app is active.
                if (!MusicApp.getInstance().hasActiveActivities()){
                    alarmintent.putExtra("exitFlag", true);
                }
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                alarmintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
                // replaces its extras with the ones set above.
                PendingIntent intent = PendingIntent.getActivity(MusicApp.getInstance(), 0, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    MusicApp.getInstance().startIntentSender(intent.getIntentSender(), null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                MusicApp.getInstance().setExiting(false);
                Intent intent = new Intent(MusicApp.getInstance(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exitFlag", true);
                MusicApp.getInstance().startActivity(intent);
            }
        }
    }

    @Override
    public void onQualityChange(YoutubePlayer.Quality quality) {
        notifyQuality(quality);
    }

    @Override
    public void onStateChange(YoutubePlayer.PlaybackState playbackState) {
        if (playbackState == null) {
            player.playVideo();
        } else {
            switch (playbackState) {
                case PLAYING:
                    setPaused(false);
                    break;
                case UNSTARTED:
                    // 若播放器初始化过程中，用户点击播放暂停，保持用户最后一次点击的播放状态
                    if (!paused && player != null) {
                        player.playVideo();
                    }
                    break;
                case PAUSED:
                    setPaused(true);
                    break;
                // Advances only while the network is available and the settings allow playback to
                // continue; otherwise playback stays on the ended track.
                case ENDED:
                    boolean canContinue = canContinuePlayback(MusicApp.getInstance());
                    if (canContinue)
                        advanceQueue();
                    break;
                // The error is logged with the current position before any recovery starts.
                case ERROR:
                    YTMusic.TrackInfo current = getCurrentTrack();

                    EventLogger.logTrackPlayProgress("event_track_play_error", getCurrentTime2(), getDuration2(), current);

                    // failing right at the start: report the vid and look for a replacement video
                    if (getCurrentTime2() <= 1) {
                        reportInvalidVid(current);
                    }

                    // Both branches need a position of at most 1: an error at 0 on a track with a
                    // vid is reported and then replaced, while an error at 30 goes straight to
                    // playNext.
                    if (current != null && !TextUtils.isEmpty(current.getVid()) && getCurrentTime2() <= 1) {
                        resolveVideoAndLoad(current);
                        // Returning here skips notifyState, so listeners never see this ERROR
                        // while a replacement is being looked up.
                        return;
                    }
                    playNext();
                    break;
                default:
                    break;
            }
        }
        notifyState(playbackState);
    }

    @Override
    public void onError(String exception) {
        if (TextUtils.equals(exception, "infringe:1")) {
            LBEToast.show3(MusicApp.getInstance(), MusicApp.getInstance().getString(R.string.copyright_fail), Toast.LENGTH_LONG).show();
        }
    }

    public boolean isWindowShowing() {
        return window != null && window.isShowing();
    }

    /**
     * Synchronized with the queue methods so that two loads cannot interleave their player
     * creation and loadVideoById calls.
     */
    private synchronized void loadTrack(YTMusic.TrackInfo track) {
        if (track != null) {

            if (window == null || player == null) {
                createPlayer();
            }

            if (player != null && !TextUtils.isEmpty(track.getVid())) {
                // Always starts at position 0 and asks for HD1080; the play is written to
                // PlayHistory only when the player accepted a vid.
                player.loadVideoById(track.getVid(), 0, YoutubePlayer.Quality.HD1080);
                PlayHistory.getInstance(appContext).recordPlay(track);
            } else {
                if (TextUtils.isEmpty(track.getVid())) {
                    // A track with no vid is fed through the normal error handling; with an empty
                    // vid no replacement is tried, so it moves on through playNext.
                    onStateChange(YoutubePlayer.PlaybackState.ERROR);
                }
            }

            EventLogger.logTrackPlayProgress("event_start_play_track", 0, 0, track);

            // The paused flag is cleared even when nothing was loaded, so togglePlayPause and
            // listeners treat the track as playing.
            setPaused(false);
        }
    }

    /**
     * Decides from the paused flag, not from the player's reported state.
     */
    void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            playCurrent();
        }
    }

    /**
     * Reports ENDED when no player exists.
     */
    public YoutubePlayer.PlaybackState getPlayerState2() {
        return player != null ? player.getPlayerState() : YoutubePlayer.PlaybackState.ENDED;
    }

    /**
     * With no player, nothing changes, not even the paused flag.
     */
    public void pause() {
        if (player != null) {
            setPaused(true);
            player.pauseVideo();
        }
    }

    /**
     * If the window is hidden, all arguments, including playSource, go to PlaybackActivity.start;
     * otherwise playSource is unused and the new queue plays in the existing window.
     */
    public void play(Context context, List<YTMusic.TrackInfo> list, YTMusic.TrackInfo track, int queueIndex, Object tag, String playSource) {
        if (!isWindowShowing()) {
            PlaybackActivity.start(context, list, track, queueIndex, tag, playSource);
        } else {
            setQueueIndex(queueIndex);
            setPendingTag(tag);

            playFromQueue(list, track);
        }
    }

    /**
     * Logs the outgoing track first, then replaces the queue; startTrack is skipped when
     * playQueue.isCurrentInserted() returns true after the update.
     */
    public void playFromQueue(List<YTMusic.TrackInfo> queue, YTMusic.TrackInfo current) {

        if (getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        updateQueue(queue, current);

        if (!playQueue.isCurrentInserted()) {
            startTrack(current, false);
        }
    }

    private synchronized void updateQueue(List<YTMusic.TrackInfo> list, YTMusic.TrackInfo current) {
        playQueue.setPlayList(list, current);
    }

    public YTMusic.TrackInfo getCurrentTrack() {
        return playQueue.getCurrentTrack();
    }

    public synchronized boolean removeFromQueue(YTMusic.TrackInfo track) {
        return playQueue.replaceTrack(track);
    }

    /**
     * logChange decides whether the outgoing track is logged; the queue selection and the
     * track-changed broadcast happen even for a null track, but only a non-null track is loaded.
     */
    public synchronized void startTrack(YTMusic.TrackInfo track, boolean logChange) {
        if (logChange && getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        playQueue.selectTrack(track);

        if (track != null) {
            loadTrack(track);
        }

        notifyTrackChanged();
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    Object getPendingTag() {
        return pendingTag;
    }

    void setPendingTag(Object pendingTag) {
        this.pendingTag = pendingTag;
    }

    /**
     * Returns 0 when no player exists.
     */
    double getLoadedFraction() {
        return player == null ? 0 : player.getVideoLoadedFraction();
    }

    public void playCurrent() {
        if (player != null) {
            setPaused(false);
            player.playVideo();
        }
    }

    /**
     * Listeners are notified on every call, even when the value does not change.
     */
    private void setPaused(boolean paused) {
        this.paused = paused;
        notifyPausedChanged(this.paused);
    }

    /**
     * An explicit track choice leaves SINGLE_LOOP for LIST_LOOP (persisted and broadcast through
     * setPlayMode) before starting, then the track is passed to prioritizeTrack.
     */
    synchronized void playTrack(YTMusic.TrackInfo track) {
        if (playQueue.getMode() == PlayQueue.PlayMode.SINGLE_LOOP) {
            setPlayMode(PlayQueue.PlayMode.LIST_LOOP);
        }
        startTrack(track, true);
        if (playQueue != null) {
            playQueue.prioritizeTrack(track);
        }
    }

    /**
     * Any position above 0 restarts the current track from 0 after logging it; only at position 0
     * does it go to the previous track.
     */
    public synchronized void playPreviousOrRestart() {
        if (getCurrentTime2() > 0 && getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
            seekTo2(0);
        } else {
            playPreviousTrack();
        }
    }

    /**
     * In SINGLE_LOOP, next switches to LIST_LOOP first, so a manual skip ends the single loop; in
     * LIST or RANDOM, reaching the end refreshes the list and starts its first entry; any other
     * mode just advances.
     */
    public synchronized void playNext() {
        if (playQueue.getMode() == PlayQueue.PlayMode.SINGLE_LOOP) {
            setPlayMode(PlayQueue.PlayMode.LIST_LOOP);
            advanceQueue();
        } else if (playQueue.getMode() == PlayQueue.PlayMode.LIST || playQueue.getMode() == PlayQueue.PlayMode.RANDOM) {
            YTMusic.TrackInfo track = advanceQueue();
            if (track == null) {
                playQueue.refreshPlayList();
                if (playQueue.getPlayListSize() > 0) {
                    startTrack(playQueue.getPlayList().get(0), true);
                }
            }
        } else {
            advanceQueue();
        }
    }

    /**
     * Returns the new track, or null when the queue has no next one, in which case playback is
     * marked paused and listeners get a queue-changed event instead of a track change.
     */
    private synchronized YTMusic.TrackInfo advanceQueue() {

        if (getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        YTMusic.TrackInfo track = playQueue.next();

        if (track != null) {

            loadTrack(track);
            notifyTrackChanged();
        } else {

            setPaused(true);
            notifyQueueChanged();
        }

        return track;
    }

    /**
     * Returns null and leaves the player untouched when the queue has no previous track.
     */
    synchronized YTMusic.TrackInfo playPreviousTrack() {

        if (getCurrentTrack() != null) {
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        YTMusic.TrackInfo track = playQueue.previous();

        if (track != null) {
            loadTrack(track);
            notifyTrackChanged();
        }

        return track;
    }

    /**
     * The current track is matched by reference; when it is removed, whatever the queue then
     * reports as current is loaded and broadcast.
     */
    synchronized void removeTrack(YTMusic.TrackInfo trackInfo) {
        boolean restart = false;
        // Read before loadTrack, which always clears the paused flag, so the pause below can
        // restore a stopped state.
        boolean wasPlaying = isPlaying();

        if (playQueue.getCurrentTrack() != null && trackInfo == playQueue.getCurrentTrack()) {
            restart = true;
            EventLogger.logTrackPlay(getCurrentTime2(), getDuration2(), getCurrentTrack());
        }

        playQueue.removeTrack(trackInfo);

        if (restart) {
            loadTrack(getCurrentTrack());
            if (!wasPlaying) {
                pause();
            }
            notifyTrackChanged();
        }
    }

    public boolean isPlaying() {
        return !paused;
    }

    List<YTMusic.TrackInfo> getQueue() {
        return playQueue.getPlayList();
    }

    public void seekTo2(int time) {
        if (player != null) {
            player.seekTo(time, true);
        }
    }

    /**
     * Saves the mode's int value under "play_mode" and then tells listeners.
     */
    void setPlayMode(PlayQueue.PlayMode mode) {
        playQueue.setMode(mode);
        ConfigPreferences.getInstance().putInt2("play_mode", mode.getValue());
        notifyModeChanged();
    }

    PlayQueue.PlayMode getPlayMode() {
        return playQueue.getMode();
    }

    /**
     * The queue receives a separate object built from a cloned builder rather than the caller's
     * instance; listeners get a queue-changed event even when nothing was inserted.
     */
    public void enqueueTrack(YTMusic.TrackInfo trackInfo) {
        if (trackInfo != null && playQueue != null) {
            YTMusic.TrackInfo copy = trackInfo.toBuilder().clone().build();
            playQueue.insertTrack(copy);
        }
        notifyQueueChanged();
    }

    @Override
    public void onProgressChange(int time) {
        notifyProgress(time,player.getVideoLoadedFraction(),  player.getDuration());
    }

    /**
     * Each notify helper calls listeners while holding the set's lock, so a callback must not add
     * or remove listeners, because changing the HashSet during the loop throws
     * ConcurrentModificationException.
     */
    private void notifyPausedChanged(boolean paused) {
        synchronized (listeners){
            for (PlaybackListener listener : listeners){
                listener.onPausedChanged(paused);
            }
        }
    }

    private void notifyProgress(int time, double loadedFraction, int duration){
        synchronized (listeners){
            for (PlaybackListener listener : listeners) {
                listener.onProgress(time, loadedFraction, duration);
            }
        }
    }

    private void notifyQuality(YoutubePlayer.Quality quality) {
        synchronized (listeners){
            for (PlaybackListener listener : listeners){
                listener.onQualityChanged(quality);
            }
        }
    }

    private void notifyState(YoutubePlayer.PlaybackState state) {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onStateChange(state);
            }
        }
    }

    private void notifyTrackChanged() {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onTrackChanged(getCurrentTrack());
            }
        }
    }

    private void notifyModeChanged() {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onModeChanged(getPlayMode());
            }
        }
    }

    private void notifyQueueChanged() {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onQueueChanged();
            }
        }
    }

    private void notifyReset() {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onReset();
            }
        }
    }

    public void addListener(PlaybackListener playbackListener) {
        synchronized (listeners){
            listeners.add(playbackListener);
        }
    }

    public void removeListener(PlaybackListener playbackListener) {
        synchronized (listeners){
            listeners.remove(playbackListener);
        }
    }


    /**
     * Returns 0 when no player exists; several callers rely on this for their position checks.
     */
    public int getCurrentTime2() {
        return player == null ? 0 : player.getCurrentTime();
    }

    public int getDuration2() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Requires an existing player, as does getAvailableQualities.
     */
    public void setQuality(YoutubePlayer.Quality quality) {
        player.setPlaybackQuality(quality);
    }

    public YoutubePlayer.Quality[] getAvailableQualities() {
        return player.getAvailableQualityLevels();
    }

    public boolean isHifiMode2() {
        return player != null && player.isHifiMode();
    }

    public void setHifiMode2(boolean hifiMode, boolean hq) {
        if (player != null)
            player.setHifiMode(hifiMode, hq);
    }

    /**
     * Callbacks broadcast by the notify helpers; onReset follows stopPlayback and onPausedChanged
     * follows every setPaused.
     */
    public interface PlaybackListener {

        void onProgress(int time, double loadedFraction, int duration);

        void onQualityChanged(YoutubePlayer.Quality quality);

        void onStateChange(YoutubePlayer.PlaybackState playbackState);

        void onModeChanged(PlayQueue.PlayMode mode);

        void onTrackChanged(YTMusic.TrackInfo current);

        void onPausedChanged(boolean paused);

        void onQueueChanged();

        void onReset();
    }

    /**
     * Empty implementations so a listener overrides only the callbacks it needs.
     */
    public static class PlaybackListenerAdapter implements PlaybackListener {

        @Override
        public void onProgress(int time, double loadedFraction, int duration) {

        }

        @Override
        public void onTrackChanged(YTMusic.TrackInfo current) {

        }

        @Override
        public void onStateChange(YoutubePlayer.PlaybackState playbackState) {

        }

        @Override
        public void onQualityChanged(YoutubePlayer.Quality quality) {

        }

        @Override
        public void onModeChanged(PlayQueue.PlayMode mode) {

        }

        @Override
        public void onQueueChanged() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onPausedChanged(boolean paused) {

        }
    }

    /**
     * Compares against the current track's id; false when there is no current track.
     */
    public boolean isCurrentTrack(String trackId) {
        YTMusic.TrackInfo info = getCurrentTrack();

        return info != null ? TextUtils.equals(trackId, info.getId()) : false;
    }

    /**
     * True only when the current track's id contains "youtube_id" and its vid equals the given
     * vid.
     */
    public boolean isCurrentVid(String vid) {
        YTMusic.TrackInfo info = getCurrentTrack();

        return info != null && getCurrentTrack().getId().contains("youtube_id") ? TextUtils.equals(vid, info.getVid()) : false;
    }

    int getQueueSize() {
        return playQueue == null ? 0 : playQueue.getPlayListSize();
    }

    /**
     * Sends the vid to the server without waiting; a non-zero status code is logged as an HTTP
     * error and a failure goes to NetworkErrorReporter, and neither affects playback.
     */
    private void reportInvalidVid(YTMusic.TrackInfo track) {
        if (track == null || TextUtils.isEmpty(track.getVid())) return;

        RequestScheduler.subscribeIoThenMainWithError(MusicApi.getInvalidVid(track.getVid()),
                new Action1<YTMusic.InvalidVIDResponse>() {
                    @Override
                    public void call(YTMusic.InvalidVIDResponse response) {
                        if (response.getStatusCode() != 0) {
                            EventLogger.logHttpError("reportInvalidVid", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("reportInvalidVid") {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }
                });
    }

    /**
     * Both the network check and the playback setting must pass.
     */
    private boolean canContinuePlayback(Context context) {
        return NetworkUtils.isNetworkAvailable(context)
                && SettingsFragment.isPlaybackAllowed(context);
    }

    /**
     * Replacement ids are cached by track id, so a track that fails again reuses its earlier
     * result instead of searching again.
     */
    private void resolveVideoAndLoad(final YTMusic.TrackInfo current) {
        if (videoIdCache != null && videoIdCache.containsKey(current.getId())) {
            // If track "t1" is cached as "xyz" and the player's URL already contains "xyz", the
            // replacement itself failed, so playback moves on instead of reloading it endlessly.
            if (player.getVideoUrl().contains(videoIdCache.get(current.getId()))) {
                playNext();
            } else {
                player.loadVideoById(videoIdCache.get(current.getId()), 0, YoutubePlayer.Quality.HD1080);
            }
            return;
        }

        // With no usable search keywords there is nothing to search for, so playback moves on.
        final String keywords = TextHelper.formatSearchKeywords(current);
        if (TextUtils.isEmpty(keywords)) {
            playNext();
            return;
        }

        if (videoIdCache == null) {
            videoIdCache = new HashMap<>();
        }

        // search for a replacement video off the main thread, then load it on the main thread
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an io thread; VideoIdSearcher returns "" on download failure, and an
                // exception thrown here goes to the error action, which skips to the next track.
                subscriber.onNext(new VideoIdSearcher().searchVideoId(keywords));
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String id) {
                        // The search is slow, so the result is applied only if the same track is
                        // still current; otherwise it is dropped.
                        if (getCurrentTrack() != null && current != null &&
                                TextUtils.equals(getCurrentTrack().getId(), current.getId())) {
                            if (TextUtils.isEmpty(id) || player == null) {
                                playNext();
                            } else {
                                // Cached before loading so that a second error on this id is
                                // caught by the check at the top of the method.
                                videoIdCache.put(current.getId(), id);
                                player.loadVideoById(id, 0, YoutubePlayer.Quality.HD1080);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        playNext();
                    }
                });
    }
}
