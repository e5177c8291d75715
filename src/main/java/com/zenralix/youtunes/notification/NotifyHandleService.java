/*
 * Turns a push message's extras into a posted notification through three main-looper messages. A
 * start posts 1012 after a random delay, which fetches the track, chart, playlist or album by id
 * and posts 1010 with the serialized info. 1010 loads a rounded cover bitmap and posts 1011, which
 * builds the custom-view notification. Each start intent waits in pendingStarts, and one is
 * released through MusicGcmReceiver each time a push ends, whether shown, dropped or failed. A
 * network failure stores the push in ConfigPreferences so RetryReceiver can start this service
 * again with notify_retry set.
 */
package com.zenralix.youtunes.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TopchartResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackResponse;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.glide.transform2.ResizeRoundSquareTransformation;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.upgrade.UpgradeIntentService;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.NetworkUtils;

import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;

public class NotifyHandleService extends Service implements Handler.Callback {

    /**
     * Id for the next posted notification. It rises by one per post, so successive pushes get
     * separate notifications instead of replacing each other. It starts at 102 for each new
     * service instance.
     */
    private int notificationId=102;
    private Handler handler;

    /**
     * Start intents whose wakeful hold is still open, in arrival order. Each push that ends polls
     * one from the head, so releases follow arrival order rather than which push finished.
     */
    private final ArrayDeque<Intent> pendingStarts = new ArrayDeque<>();

    public NotifyHandleService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (handler == null) {
            // Built on the main looper so every stage in handleMessage runs on the main thread,
            // whatever thread a network or image callback arrives on. onCreate runs before the
            // first onStartCommand, so postMessageDelayed always finds it set.
            handler = new Handler(getMainLooper(), this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The default onStartCommand return lets the system restart the service with a null
        // intent. Such starts, and intents without extras, post nothing. Each start intent is
        // queued for the wakeful release once its push is handled.
        if (intent != null && intent.getExtras() != null ) {
            pendingStarts.add(intent);
            // The delay runs from 0 up to just under 300 ms, which spreads out pushes that arrive
            // together. Because the delays differ, a later start can be handled first.
            postMessageDelayed(1012, intent.getExtras(), (long) (Math.random() * 300.0));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Polls the oldest queued start and tells the receiver to release its hold; on an empty queue
     * it does nothing.
     */
    private void completeWakefulStart() {
        Intent started = pendingStarts.poll();
        if (started != null) {
            MusicGcmReceiver.completeWakefulIntent(started);
        }
    }

    /**
     * Copies only the notify_* keys into a fresh bundle that travels through every later stage.
     * Missing booleans become false, and subtitle and reason are copied only when present, so
     * later reads of them may return null. Types 1 to 4 fetch the item by notify_id. A zero status
     * code moves on to the cover stage without releasing the hold. A nonzero code logs and
     * releases without saving, so there is no retry. A thrown error logs, saves the push for retry
     * and releases.
     */
    private void fetchNotifyContent(Bundle bundleExtras) {
        final String notifyType = bundleExtras.getString("notify_type");
        final Bundle bundle = new Bundle();
        bundle.putString("notify_id", bundleExtras.getString("notify_id"));
        bundle.putString("notify_title", bundleExtras.getString("notify_title"));
        bundle.putString("notify_type", bundleExtras.getString("notify_type"));
        bundle.putString("notify_icon_url", bundleExtras.getString("notify_icon_url"));
        bundle.putBoolean("notify_individuation", bundleExtras.getBoolean("notify_individuation"));
        bundle.putBoolean("notify_retry", bundleExtras.getBoolean("notify_retry"));
        if (bundleExtras.containsKey("notify_subtitle")) {
            bundle.putString("notify_subtitle", bundleExtras.getString("notify_subtitle"));
        }
        if (bundleExtras.containsKey("notify_reason")) {
            bundle.putString("notify_reason", bundleExtras.getString("notify_reason"));
        }
        // Notify types: 1 playlist, 2 album, 3 top chart, 4 track, 5 upgrade
        if (TextUtils.equals(notifyType, "4")) {
            RequestScheduler.subscribeIoThenMainWithError(MusicApi.getTrack(bundle.getString("notify_id")), new Action1<TrackResponse>() {
                @Override
                public void call(TrackResponse trackResponse) {
                    if (trackResponse.getStatusCode() == 0) {
                        // Hands the serialized TrackInfo to the cover stage; loadCoverImage parses
                        // it back as a TrackInfo because notify_type is still 4.
                        sendInfoMessage(bundle, trackResponse.getTrackInfo().toByteArray());
                    } else {
                        EventLogger.logNotifyShowResult(false, "statusCodeError", bundle.getBoolean("notify_individuation"),
                                "", bundle.getBoolean("notify_retry"));
                        completeWakefulStart();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    EventLogger.logNotifyShowResult(false, "netFail", bundle.getBoolean("notify_individuation"),
                            throwable.getMessage(), bundle.getBoolean("notify_retry"));
                    // Only thrown errors reach this save; RetryReceiver later rebuilds the bundle
                    // from these keys when connectivity returns.
                    saveNotifyState(bundle);
                    completeWakefulStart();
                }
            });
        } else if (TextUtils.equals(notifyType, "3")) {
            RequestScheduler.subscribeIoThenMainWithError(MusicApi.getTopchart(bundle.getString("notify_id")), new Action1<TopchartResponse>() {
                @Override
                public void call(TopchartResponse topchartResponse) {
                    if (topchartResponse.getStatusCode() == 0) {
                        // These bytes are parsed back as TopChartsInfo in loadCoverImage, so the
                        // type and payload must stay paired.
                        sendInfoMessage(bundle, topchartResponse.getTopchartInfo().toByteArray());
                    } else {
                        EventLogger.logNotifyShowResult(false, "statusCodeError", bundle.getBoolean("notify_individuation"),
                                "", bundle.getBoolean("notify_retry"));
                        completeWakefulStart();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    EventLogger.logNotifyShowResult(false, "netFail", bundle.getBoolean("notify_individuation"),
                            throwable.getMessage(), bundle.getBoolean("notify_retry"));
                    saveNotifyState(bundle);
                    completeWakefulStart();
                }
            });
        } else if (TextUtils.equals(notifyType, "1")) {
            RequestScheduler.subscribeIoThenMainWithError(MusicApi.getPlaylist(bundle.getString("notify_id")), new Action1<PlaylistResponse>() {
                @Override
                public void call(PlaylistResponse playlistResponse) {
                    if (playlistResponse.getStatusCode() == 0) {
                        sendInfoMessage(bundle, playlistResponse.getPlaylistInfo().toByteArray());
                    } else {
                        EventLogger.logNotifyShowResult(false, "statusCodeError", bundle.getBoolean("notify_individuation"),
                                "", bundle.getBoolean("notify_retry"));
                        completeWakefulStart();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    EventLogger.logNotifyShowResult(false, "netFail", bundle.getBoolean("notify_individuation"),
                            throwable.getMessage(), bundle.getBoolean("notify_retry"));
                    saveNotifyState(bundle);
                    completeWakefulStart();
                }
            });
        } else if (TextUtils.equals(notifyType, "2")) {
            RequestScheduler.subscribeIoThenMainWithError(MusicApi.getAlbum(bundle.getString("notify_id")), new Action1<AlbumResponse>() {
                @Override
                public void call(AlbumResponse albumResponse) {
                    if (albumResponse.getStatusCode() == 0) {
                        sendInfoMessage(bundle, albumResponse.getAlbumInfo().toByteArray());
                    } else {
                        EventLogger.logNotifyShowResult(false, "statusCodeError", bundle.getBoolean("notify_individuation"),
                                "", bundle.getBoolean("notify_retry"));
                        completeWakefulStart();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    EventLogger.logNotifyShowResult(false, "netFail", bundle.getBoolean("notify_individuation"),
                            throwable.getMessage(), bundle.getBoolean("notify_retry"));
                    saveNotifyState(bundle);
                    completeWakefulStart();
                }
            });
        } else if (TextUtils.equals(notifyType, "5")) {
            Log.i("", "收到来自gcm的升级推送");
            // Upgrade pushes have no content to fetch and show no notification here; the hold is
            // released right after checkUpgrade returns.
            UpgradeIntentService.checkUpgrade(this, true);
            completeWakefulStart();
        } else {
            // Unknown or missing types are dropped, but the hold is still released so the wakeful
            // start does not stay open.
            completeWakefulStart();
        }
    }

    // Stored so RetryReceiver can resend the notification later
    private void saveNotifyState(Bundle bundle) {
        // Overwrites the single saved slot, so only the latest failed push is kept. notify_retry
        // and notify_icon_url are not stored; RetryReceiver sets notify_retry itself.
        ConfigPreferences.getInstance().putString2("notify_title", bundle.getString("notify_title"));
        ConfigPreferences.getInstance().putString2("notify_id", bundle.getString("notify_id"));
        ConfigPreferences.getInstance().putString2("notify_subtitle", bundle.getString("notify_subtitle"));
        ConfigPreferences.getInstance().putString2("notify_type", bundle.getString("notify_type"));
        ConfigPreferences.getInstance().putString2("notify_reason", bundle.getString("notify_reason"));
        ConfigPreferences.getInstance().putBoolean2("notify_individuation", bundle.getBoolean("notify_individuation"));
    }

    /**
     * Adds the serialized item under notify_info to the same bundle and posts 1010 with no delay.
     * The bundle then carries both the push fields and the payload to the later stages.
     */
    private void sendInfoMessage(Bundle bundle, byte[] byteArray) {
        bundle.putByteArray("notify_info", byteArray);
        Message message = handler.obtainMessage();
        message.what = 1010;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void postMessageDelayed(int msgWhat, Bundle data, long delay) {
        Message message = handler.obtainMessage();
        message.what = msgWhat;
        message.setData(data);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Picks a cover URL by parsing notify_info with the class that matches notify_type. A parse
     * failure, missing bytes or any other type leaves it empty, and then the push's own
     * notify_icon_url is used. Both the loaded and the failed image paths post 1011 with the same
     * bundle, so a notification is shown either way, with the bitmap in obj or with obj null.
     */
    private void loadCoverImage(final Bundle bundle) {

        String coverUrl = "";

        try {
            String notifyType = bundle.getString("notify_type");
            if (TextUtils.equals(notifyType, "4")) {
                coverUrl = TextHelper.getAlbumCoverUrlNoThumbnail(TrackInfo.parseFrom(bundle.getByteArray("notify_info")));
            } else if (TextUtils.equals(notifyType, "3")) {
                coverUrl = TopChartsInfo.parseFrom(bundle.getByteArray("notify_info")).getCoverUrl();
            } else if (TextUtils.equals(notifyType, "1")) {
                coverUrl = ImageHelper.getCoverUrl(PlaylistInfo.parseFrom(bundle.getByteArray("notify_info")));
            } else if (TextUtils.equals(notifyType, "2")) {
                coverUrl = AlbumInfo.parseFrom(bundle.getByteArray("notify_info")).getCoverUrl();
            }
        } catch (Exception e) {
            coverUrl = "";
        }

        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = bundle.getString("notify_icon_url");
        }

        // Target edge of 36 dp converted to pixels, used both for the rounded square transform and
        // as the minimum request size.
        int size = NetworkUtils.dpToPx(MusicApp.getInstance(), 36);

        ImageBindingAdapter.buildRequest(MusicApp.getInstance(), coverUrl, null, new Transformation[]{new ResizeRoundSquareTransformation(MusicApp.getInstance(), size, 0)},
                ImageSize.createAtLeastSize(size), Priority.IMMEDIATE, null).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Message message = handler.obtainMessage();
                message.what = 1011;
                message.obj = resource;
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Message message = handler.obtainMessage();
                message.what = 1011;
                // No obj is set here, so handleMessage falls back to the bundled colour logo.
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches the three stages in the order 1012, 1010, 1011; every message, including
        // unknown codes, is reported as handled.
        if (msg.what == 1012) {
            fetchNotifyContent(msg.getData());
        } else if (msg.what == 1010) {
            loadCoverImage(msg.getData());
        } else if (msg.what == 1011) {
            Intent resultIntent = new Intent("com.zenralix.free.music.notify_action");
            resultIntent.putExtras(msg.getData());
            // Uptime in milliseconds, cast to int, gives each notification its own request codes,
            // and the delete intent uses requestCode + 1. PendingIntent matching ignores extras,
            // so distinct codes let earlier notifications keep their own extras.
            // FLAG_CANCEL_CURRENT only replaces one with the same code and action.
            int requestCode = (int) SystemClock.uptimeMillis();
            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, requestCode, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent deleteIntent = new Intent("com.zenralix.free.music.notify_delete");
            deleteIntent.putExtras(msg.getData());
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, requestCode + 1, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Shown in the layout's time field in 24-hour form, using the default locale and time
            // zone.
            String current = new SimpleDateFormat("HH:mm").format(new Date());
            Bundle bundle = msg.getData();

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_remote_layout);

            if (msg.obj != null) {
                remoteViews.setImageViewBitmap(R.id.notify_icon, (Bitmap) msg.obj);
            } else {
                remoteViews.setImageViewBitmap(R.id.notify_icon, BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_colour_logo));
            }

            remoteViews.setTextViewText(R.id.notify_title, bundle.getString("notify_title"));

            StringBuilder builder = new StringBuilder();
            // Personalised pushes show a random phrase from the notify_reason array, a space, then
            // the push's reason; others show the subtitle. Math.random() * length is truncated to
            // a valid index, e.g. with 4 phrases 0.8 gives 3.2 and index 3.
            if (bundle.getBoolean("notify_individuation")) {
                String[] reasons = getResources().getStringArray(R.array.notify_reason);
                if (reasons.length > 0) {
                    builder.append(reasons[(int) (Math.random() * reasons.length)]);
                }
                builder.append(" ");
                builder.append(bundle.getString("notify_reason"));
            } else {
                builder.append(bundle.getString("notify_subtitle"));
            }

            remoteViews.setTextViewText(R.id.notify_subtitle, builder.toString());
            remoteViews.setTextViewText(R.id.notify_time, current);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification_small_logo)
                    .setTicker(bundle.getString("notify_title"))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(resultPendingIntent)
                    .setDeleteIntent(deletePendingIntent);

            // Installs with a version code of 49 or lower also get the default sound and
            // vibration. setOnlyAlertOnce above keeps an update to the same id from alerting
            // again.
            if (NetworkUtils.getVersionCode(MusicApp.getInstance()) <= 49) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }

            Notification pushNotification = notificationBuilder.setContent(remoteViews).build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(notificationId,pushNotification);

            notificationId++;

            // Hour of day, 0 to 23, in the default time zone, logged with the show event.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);


            EventLogger.logNotifyTitled("event_notify_show", bundle.getString("notify_title"), bundle.getBoolean("notify_individuation"),
                    bundle.getBoolean("notify_retry"), String.valueOf(hour));
            // Releases one queued wakeful hold, after the notification is posted.
            completeWakefulStart();
        }
        return true;
    }
}
