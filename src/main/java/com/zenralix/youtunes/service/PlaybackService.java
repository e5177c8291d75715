/*
 * Hosts a media session that turns system media controls into calls on the shared
 * PlaybackController singleton. onCreate fetches the controller, registers a noisy-audio receiver,
 * builds and activates the session, then hands it to PlaybackNotificationManager; onDestroy
 * releases all three. Start intents are passed through MediaButtonReceiver into the session
 * callback, and a custom toggle action is handled directly.
 */
package com.zenralix.youtunes.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.mediasession.PlaybackNotificationManager;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.playback.PlaybackController;

public class PlaybackService extends Service {

    private PlaybackController playerController;

    private MediaSessionCompat mediaSession;

    private PlaybackNotificationManager mediaSessionHelper;

    /**
     * Runs on ACTION_AUDIO_BECOMING_NOISY, which Android sends when output is about to fall back
     * to the speaker, for example when headphones are unplugged; it pauses without checking the
     * current player state.
     */
    private BroadcastReceiver headsetUnplugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventLogger.logMediaButton("headsetUnplug", "pause");
            playerController.pause();
        }
    };

    /**
     * Each transport command maps to one controller call; onStop passes the tag "playService" to
     * stopPlayback.
     */
    private MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            playerController.playCurrent();
        }

        @Override
        public void onPause() {
            playerController.pause();
        }

        @Override
        public void onSkipToNext() {
            playerController.playNext();
        }

        @Override
        public void onSkipToPrevious() {
            playerController.playPreviousOrRestart();
        }

        @Override
        public void onStop() {
            playerController.stopPlayback("playService");
        }

    };

    /**
     * Pauses only when the session has gone inactive while the player is PLAYING; any other change
     * does nothing.
     */
    private MediaSessionCompat.OnActiveChangeListener activeChangeListener = new MediaSessionCompat.OnActiveChangeListener() {
        @Override
        public void onActiveChanged() {
            if (!mediaSession.isActive()) {
                if (playerController.getPlayerState2() == YoutubePlayer.PlaybackState.PLAYING) {
                    playerController.pause();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Fetched first because the receiver, callback and listener all dereference it as soon as
        // they are registered.
        playerController = PlaybackController.getInstance();

        IntentFilter headsetUnplugFilter = new IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetUnplugReceiver, headsetUnplugFilter);

        mediaSession = new MediaSessionCompat(this, "YouTunes");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.addOnActiveChangeListener(activeChangeListener);
        mediaSession.setCallback(mediaCallback);
        mediaSession.setActive(true);

        // Built after the session exists because it is given that session.
        mediaSessionHelper = new PlaybackNotificationManager(this, mediaSession);
        mediaSessionHelper.register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The intent is null when Android recreates this sticky service after killing it, so
        // nothing is handled then.
        if (intent != null) handleMediaButton(intent);

        return START_STICKY;
    }

    private void handleMediaButton(Intent intent) {
        // Dispatches the KeyEvent of an ACTION_MEDIA_BUTTON intent through the session to
        // mediaCallback; other actions pass on to the toggle check below.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        String action = intent.getAction();
        // PLAYING becomes paused and PAUSED resumes, each logged first; in any other state the
        // toggle is ignored.
        if (TextUtils.equals(action, "com.zenralix.free.music.ACTION_TOGGLE_PLAY")) {
            if (playerController.getPlayerState2() == YoutubePlayer.PlaybackState.PLAYING) {
                EventLogger.logMediaButton("mediaButton", "pause");
                playerController.pause();
            } else if (playerController.getPlayerState2() == YoutubePlayer.PlaybackState.PAUSED) {
                EventLogger.logMediaButton("mediaButton", "play");
                playerController.playCurrent();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered before the session it was built on is released.
        mediaSessionHelper.unregister();
        unregisterReceiver(headsetUnplugReceiver);
        mediaSession.release();
    }

}
