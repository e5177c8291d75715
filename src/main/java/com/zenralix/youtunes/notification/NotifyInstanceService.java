/*
 * Keeps this device's push registration current on each start. On an IO thread it gets the
 * instance ID token, moves the topic subscription to the current notify topic, and emits the
 * token; back on the main thread the token is sent to the server. Both steps compare against
 * values saved in ConfigPreferences and do nothing when unchanged. A token counts as saved only
 * after the server accepts it, so a failed upload is attempted again on the next start.
 */
package com.zenralix.youtunes.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic.GcmTokenResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfo;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.NetworkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotifyInstanceService extends Service {


    public NotifyInstanceService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Runs on every start, even for a null restart intent, since the work depends only on
        // saved state.
        fetchGcmToken();

        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchGcmToken() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    InstanceID instanceID = InstanceID.getInstance(MusicApp.getInstance());
                    String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                    Log.d("notify", "device token received");

                    String topic = NetworkUtils.getNotifyTopic();

                    // The topic step runs before the upload stores the new token. A token the
                    // server has not accepted yet still differs from cloud_message_token, so it
                    // triggers a resubscribe.
                    subscribeUserTopic(token, topic);

                    subscriber.onNext(token);
                } catch (Exception e) {
                    // Failures to get a token land here and nothing is emitted, so no upload
                    // follows. subscribeUserTopic swallows its own errors, so those do not reach
                    // this handler.
                    EventLogger.logTokenUpdateFail(e.getMessage());
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String token) {
                        uploadGcmToken(token);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventLogger.logTokenUpdateFail(throwable.getMessage());
                    }
                });

    }


    /**
     * Resubscribes only when the token or topic differs from what is saved. It leaves the saved
     * topic first if there is one, joins /topics/<topic>, then saves the topic. Any failure is
     * ignored and the topic stays unsaved, so the next start tries again.
     */
    private void subscribeUserTopic(String token, String topic) {
        if (!TextUtils.isEmpty(token)) {
            if (!TextUtils.equals(ConfigPreferences.getInstance().readString("cloud_message_token"), token)
                    || !TextUtils.equals(ConfigPreferences.getInstance().readString("user_topic"), topic)) {
                try {
                    if (!TextUtils.isEmpty(ConfigPreferences.getInstance().readString("user_topic"))) {
                        GcmPubSub.getInstance(MusicApp.getInstance()).unsubscribe(token, "/topics/" + ConfigPreferences.getInstance().readString("user_topic"));
                    }

                    Log.d("notify", "device topic = " + topic);
                    EventLogger.logNotifyTopic(topic);
                    GcmPubSub.getInstance(MusicApp.getInstance()).subscribe(token, "/topics/" + topic, null);
                    ConfigPreferences.getInstance().putString2("user_topic", topic);
                } catch (Exception ignore) {
                }
            }
        }
    }


    private void uploadGcmToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            if (!TextUtils.equals(ConfigPreferences.getInstance().readString("cloud_message_token"), token)) {
                UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
                // The server call carries the cached profile's id, or an empty string when no
                // profile is cached.
                RequestScheduler.subscribeOnBackground(MusicApi.registerGcmToken(token, userInfo != null ? userInfo.getLbeId() : ""), new Action1<GcmTokenResponse>() {
                    @Override
                    public void call(GcmTokenResponse gcmTokenResponse) {
                        if (gcmTokenResponse.getStatusCode() == 0) {
                            // Saving only on status 0 leaves a rejected token different from the
                            // saved one, so both the topic and upload steps repeat on the next
                            // start.
                            ConfigPreferences.getInstance().putString2("cloud_message_token", token);
                        } else {
                            EventLogger.logHttpError("updateGcmToken", "httpcodefail", String.valueOf(gcmTokenResponse.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("updateGcmToken") {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }
                });
            }
        }
    }
}
