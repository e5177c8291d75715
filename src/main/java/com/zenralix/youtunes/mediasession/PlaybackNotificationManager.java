/*
 * Keeps a media-style playback notification and the media session in step with the shared
 * PlaybackController. After register, controller callbacks record the current track and playing
 * flag and rebuild the notification, making the service foreground while playing and leaving a
 * removable notification while paused. A broadcast receiver turns the notification's buttons back
 * into controller calls. Cover art loads asynchronously and is applied only if the same track is
 * still current, after which a blurred copy becomes session art off the main thread. currentTrack,
 * isPlaying, isRegistered and isForeground are shared by these paths.
 */
package com.zenralix.youtunes.mediasession;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.glide.transform2.ResizeRoundSquareTransformation;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.service.PlaybackService;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.lockscreen.BaseBroadcastReceiver;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.utility.TextHelper;

public class PlaybackNotificationManager {
    
    /**
     * One id is used by startForeground, notify and cancel, so they all address the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 1000;
    private static final int NOTIFICATION_MAX_COVER_SIZE = 288;
    private static final String ACTION_PLAY = "com.zenralix.free.music.ACTION_PLAY";
    private static final String ACTION_PAUSE = "com.zenralix.free.music.ACTION_PAUSE";
    private static final String ACTION_NEXT = "com.zenralix.free.music.ACTION_NEXT";
    private static final String ACTION_PREVIOUS = "com.zenralix.free.music.ACTION_PREVIOUS";
    private static final String ACTION_DELETE = "com.zenralix.free.music.ACTION_DELETE";
    
    private NotificationManagerCompat notificationManager;
    private MediaSessionCompat mediaSession;
    private PlaybackService service;
    private PendingIntent playIntent;
    private PendingIntent pauseIntent;
    private PendingIntent nextIntent;
    private PendingIntent previousIntent;
    private PendingIntent deleteIntent;
    
    private int accentColor;
    private int largeCoverSize;
    private Bitmap defaultCover;
    /**
     * Track last reported by the controller; artwork callbacks compare against it to drop stale
     * covers.
     */
    private YTMusic.TrackInfo currentTrack;
    private boolean isPlaying = false;
    private boolean isRegistered = false;
    /**
     * Tracks whether startForeground was the last foreground call; the dismiss handler reads it.
     */
    private boolean isForeground = false;
    
    public PlaybackNotificationManager(PlaybackService service,
            MediaSessionCompat mediaSession) {
        this.service = service;
        this.mediaSession = mediaSession;
        this.notificationManager = NotificationManagerCompat.from(service);
        
        createActionIntents();
        
        Resources resources = service.getResources();
        accentColor = resources.getColor(R.color.colorPrimaryPink);
        largeCoverSize = resources.getDimensionPixelSize(R.dimen.notification_large_cover_size);
        // A dimension resolving to 384 px is clamped to 288, while 192 stays 192.
        largeCoverSize = Math.min(largeCoverSize, NOTIFICATION_MAX_COVER_SIZE);
        // Serves as the initial large icon and as the placeholder while artwork loads.
        defaultCover = BitmapFactory.decodeResource(resources, R.drawable.ic_big_album_cover);
    }
    
    /**
     * All five broadcasts share request code 100 but stay separate PendingIntents because their
     * actions differ; FLAG_CANCEL_CURRENT replaces any earlier one for the same action, and
     * setPackage limits delivery to receivers in this package.
     */
    private void createActionIntents() {
        String pkg = service.getPackageName();
        playIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_PLAY).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        pauseIntent = PendingIntent
                .getBroadcast(service, 100, new Intent(ACTION_PAUSE).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        nextIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_NEXT).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        previousIntent = PendingIntent
                .getBroadcast(service, 100, new Intent(ACTION_PREVIOUS).setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        deleteIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_DELETE).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    private PlaybackController.PlaybackListenerAdapter playerListener
            = new PlaybackController.PlaybackListenerAdapter() {
        
        @Override
        public void onStateChange(YoutubePlayer.PlaybackState state) {
            boolean isPlaying = state == YoutubePlayer.PlaybackState.PLAYING;
            // Rebuilds only on a real change between playing and not playing, so repeated states
            // do not repost the notification.
            if (PlaybackNotificationManager.this.isPlaying != isPlaying) {
                PlaybackNotificationManager.this.isPlaying = isPlaying;
                updateNotification(currentTrack, PlaybackNotificationManager.this.isPlaying);
            }
        }
        
        @Override
        public void onTrackChanged(YTMusic.TrackInfo track) {
            currentTrack = track;
            // A new track starts as not playing until a later state change says otherwise.
            isPlaying = false;
            updateNotification(currentTrack, isPlaying);
        }
        
        @Override
        public void onReset() {
            // A null track makes buildNotification return null, which removes the notification.
            currentTrack = null;
            isPlaying = false;
            updateNotification(currentTrack, isPlaying);
        }
    };
    
    private BaseBroadcastReceiver actionReceiver = new BaseBroadcastReceiver() {
        
        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PLAY);
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_PREVIOUS);
            filter.addAction(ACTION_NEXT);
            filter.addAction(ACTION_DELETE);
            return filter;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PlaybackController controller = PlaybackController.getInstance();
            // Button presses are ignored entirely while the controller's window is not showing.
            if (!controller.isWindowShowing()) {
                return;
            }

            // The track is read before acting, so each event log records the track the button
            // applied to.
            YTMusic.TrackInfo currentTrack = controller.getCurrentTrack();
            switch (action) {
            case ACTION_PLAY:
                EventLogger.logNotificationPlay(currentTrack);
                controller.playCurrent();
                break;
            case ACTION_PAUSE:
                EventLogger.logNotificationPause(currentTrack);
                controller.pause();
                break;
            case ACTION_NEXT:
                EventLogger.logNotificationNext(currentTrack);
                controller.playNext();
                break;
            case ACTION_PREVIOUS:
                EventLogger.logNotificationPrevious(currentTrack);
                controller.playPreviousOrRestart();
                break;
            case ACTION_DELETE: {
                // Dismissing stops playback only when the service is not foreground and the
                // controller is not playing.
                if (!isForeground
                		&& !PlaybackController.getInstance().isPlaying()) {
                    PlaybackController.getInstance().stopPlayback("byNotification");
                    EventLogger.logNotificationDelete(currentTrack);
                }
                break;
            }
            }
        }
    };
    
    /**
     * Returns null for a null track, which updateNotification treats as a request to remove
     * everything; otherwise it also sets the session metadata as a side effect.
     */
    private Notification buildNotification(final YTMusic.TrackInfo trackInfo, boolean isPlaying) {
        if (trackInfo == null) {
            return null;
        }
        
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        if(trackInfo.hasName()) {
        	metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackInfo.getName());
        }
        if(trackInfo.getArtistInfoCount() > 0) {
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, TextHelper.formatArtistDes(trackInfo));
        }
        if(trackInfo.hasAlbumInfo()) {
        	metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, TextHelper.formatAlbumInfo(trackInfo.getAlbumInfo()));
        }
        // Multiplies by 1000 to give the milliseconds this key expects, so 215 becomes 215000.
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackInfo.getDuration() * 1000);
        mediaSession.setMetadata(metadataBuilder.build());
        
        Resources resources = service.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle = new android.support.v4.media.app.NotificationCompat.MediaStyle();

        mediaStyle.setCancelButtonIntent(deleteIntent);
        mediaStyle.setMediaSession(mediaSession.getSessionToken());
        // Indices refer to the order of the addAction calls below: previous, play or pause, next.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(mediaStyle);
        builder.addAction(R.drawable.ic_arrow_back_white_24dp, resources.getString(R.string.notification_previous), previousIntent);
        // A single slot toggles between pause and play, each with its own icon, label and intent.
        builder.addAction(isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_white,
                resources.getString(isPlaying ? R.string.notification_pause : R.string.notification_play), isPlaying ? pauseIntent : playIntent);
        builder.addAction(R.drawable.ic_arrow_right, resources.getString(R.string.notification_next), nextIntent);
        builder.setDeleteIntent(deleteIntent);
        builder.setContentTitle(trackInfo.getName());
        builder.setContentText(TextHelper.formatArtistDes(trackInfo));
        builder.setColor(accentColor);
        builder.setShowWhen(false);
        builder.setSmallIcon(R.drawable.ic_notification_small_logo);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(createContentIntent());
        // Only a playing notification is ongoing; a paused one can be swiped away, which fires
        // deleteIntent.
        builder.setOngoing(isPlaying);
        builder.setLargeIcon(defaultCover);
        builder.setOnlyAlertOnce(true);
        // The load runs asynchronously, so the notification returned here still carries the
        // default cover.
        loadArtwork(trackInfo, builder, metadataBuilder);
        
        return builder.build();
    }
    
    private void updateNotification(YTMusic.TrackInfo track, boolean isPlaying) {
        Notification notification = null;
        // Any exception while building abandons the whole update, including the session playback
        // state.
        try {
            notification = buildNotification(track, isPlaying);
        } catch (Exception ignored) {
            return;
        }
        
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        // Position 0 and speed 1 are reported whatever the actual progress is.
        builder.setState(isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                0, 1);
        builder.setActions(
                PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        );
        mediaSession.setPlaybackState(builder.build());
        
        if (notification != null) {
            // Playing promotes the service to foreground with this notification.
            if (isPlaying) {
                startForegroundNotification(notification);
            } else {
                // stopForeground(false) leaves the notification up, and posting it again shows the
                // paused buttons.
                stopForegroundNotification(false);
                postNotification(notification);
            }
        } else {
            // Without a notification the service leaves foreground, and the notification is
            // removed both by stopForeground and by cancel.
            stopForegroundNotification(true);
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
    
    /**
     * Repeated calls do nothing; the first one clears any leftover notification before starting to
     * listen.
     */
    public void register() {
        if (!isRegistered) {
            isRegistered = true;
            stopForegroundNotification(true);
            notificationManager.cancel(NOTIFICATION_ID);
            PlaybackController.getInstance().addListener(playerListener);
            actionReceiver.register(service);
        }
    }
    
    public void unregister() {
        if (isRegistered) {
            isRegistered = false;
            PlaybackController.getInstance().removeListener(playerListener);
            actionReceiver.unregister(service);
        }
        // Runs even when not registered, so unregister always removes the notification.
        stopForegroundNotification(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }
    
    private void startForegroundNotification(Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification);
        isForeground = true;
    }
    
    private void stopForegroundNotification(boolean removeNotification) {
        service.stopForeground(removeNotification);
        isForeground = false;
    }
    
    private void loadArtwork(YTMusic.TrackInfo track, final NotificationCompat.Builder builder,
            MediaMetadataCompat.Builder metadataBuilder) {
        // The cover comes from the lock-screen URL for the track, resized to largeCoverSize with
        // the default cover as placeholder.
        String coverUrl = ImageHelper.getLockCoverUrl(track);
        final YTMusic.TrackInfo trackInfo = track;
        final MediaMetadataCompat.Builder finalMetadataBuilder = metadataBuilder;
        ImageBindingAdapter.buildRequest(
                MusicApp.getInstance(),
                coverUrl,
                new BitmapDrawable(defaultCover),
                new Transformation[]{
    				new ResizeRoundSquareTransformation(MusicApp.getInstance(), largeCoverSize, 0)
				},
                ImageSize.createAtLeastSize(largeCoverSize),
                Priority.IMMEDIATE,
                null
        ).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                // ignore covers that arrive after the track has changed
                if (isRegistered && currentTrack != null &&
                		TextUtils.equals(trackInfo.getVid(), currentTrack.getVid())) {
                    // A null bitmap still reposts the builder, which then keeps its default cover.
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                    }
                    // Posting under the same id replaces whichever notification is shown,
                    // foreground or not.
                    postNotification(builder.build());
                    if (bitmap != null) {
                        setBlurredArt(bitmap, finalMetadataBuilder);
                    }
                }
            }
        });
    }
    
    /**
     * Blurs the cover on the computation scheduler and sets it on the session on the main thread;
     * errors go to NetworkErrorReporter.
     */
    private void setBlurredArt(Bitmap bitmap, final MediaMetadataCompat.Builder metadataBuilder) {
        rx.Observable.just(bitmap)
                .map(new rx.functions.Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = com.bumptech.glide.Glide.get(MusicApp.getInstance()).getBitmapPool();
                        // The bitmap is wrapped as a pooled resource so the blur transformations
                        // can run on it, and the transformed result is taken from the returned
                        // resource.
                        return (Bitmap) new MultiTransformation<>(ImageHelper.createBlurBgTransformations())
                                .transform(
                                        BitmapResource.obtain(bitmap, pool),
                                        bitmap.getWidth(),
                                        bitmap.getHeight()
                                ).get();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Art is added to the builder used for the track, so the title, artist and
                        // album keys set earlier stay in the session metadata.
                        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                        mediaSession.setMetadata(metadataBuilder.build());
                    }
                }, new NetworkErrorReporter());
    }
    
    /**
     * Failures to post are swallowed; running out of memory asks the app to release memory instead
     * of crashing.
     */
    private void postNotification(Notification notification) {
        try {
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception ignored) {
        	// ignored
        } catch (OutOfMemoryError err) {
            MusicApp.getInstance().onLowMemory();
        }
    }
    
    private PendingIntent createContentIntent() {
    	Intent intent = new Intent(service, PlaybackActivity.class);
        // SINGLE_TOP reuses the playback screen when it is already on top, and the extra marks the
        // notification as the source.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_SOURCE", "byNotification");
        return PendingIntent.getActivity(service, 100,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
