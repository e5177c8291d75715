// Stand-in for Play services' GcmPubSub (Play services is not served): checks and logs topic
// subscriptions; topic messages are handed in through GcmReceiver.deliver.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class GcmPubSub {
    private static GcmPubSub instance;

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        check(registrationToken, topic);
        Log.i("GcmPubSub", "subscribed to " + topic);
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        check(registrationToken, topic);
        Log.i("GcmPubSub", "unsubscribed from " + topic);
    }

    private static void check(String registrationToken, String topic) {
        if (TextUtils.isEmpty(registrationToken) || topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid token or topic: " + topic);
        }
    }
}
