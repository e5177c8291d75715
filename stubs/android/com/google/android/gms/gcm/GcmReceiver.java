// Stand-in for Play services' GcmReceiver (Play services is not served). A push message reaches
// the app as the com.google.android.c2dm.intent.RECEIVE intent its manifest declares receivers
// for; deliver(context, from, data) hands one in (on the main looper) to those receivers, e.g.
// from a test or a local push source.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void deliver(final Context context, String from, Bundle data) {
        final Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("from", from);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    try {
                        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
                        receiver.onReceive(context, new Intent(intent));
                    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
