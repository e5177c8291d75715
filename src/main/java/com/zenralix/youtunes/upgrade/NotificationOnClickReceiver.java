/*
 * Handles a tap on the upgrade notification. It takes the view intent carried in the broadcast and
 * relaunches it as a new task when it resolves outside this app. It then logs an event chosen by
 * the notification type extra.
 */
package com.zenralix.youtunes.upgrade;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenralix.youtunes.track.EventLogger;

public class NotificationOnClickReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("upgrade", "NotificationOnClickReceiver-->onReceive()");

        // showUpgradeNotification2 puts the store intent here. A missing extra, a non-VIEW action
        // or a null data URI skips the relaunch, but the event is still logged.
        Intent realIntent= intent.getParcelableExtra("EXTRA_REAL_INTENT");
        if(realIntent!=null && Intent.ACTION_VIEW.equals(realIntent.getAction()) && realIntent.getData()!=null)
        {
            Log.d("upgrade","realIntent():"+realIntent.toUri(Intent.URI_INTENT_SCHEME));
            // Only the action and the data URI are copied, so any extras or flags on the carried
            // intent are dropped. NEW_TASK is needed because a receiver context has no task of its
            // own.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, realIntent.getData());
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName target = viewIntent.resolveActivity(context.getPackageManager());
            // The intent is launched when nothing resolves or when another package resolves it. If
            // an activity of this app resolves it, nothing is started.
            if (target == null || !context.getPackageName().equals(target.getPackageName())) {
                try {
                    context.startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    Log.w("upgrade", "no activity for " + realIntent.getData());
                }
            }
        }


        // Type 3 is set for GCM-triggered notifications and type 1 otherwise. A missing extra
        // gives 0, which logs nothing.
        int type= intent.getIntExtra("EXTRA_NOTIFICATION_TYPE",0);
        switch (type)
        {
            case 3:
                EventLogger.logBareEvent("event_upgrade_gcm_notification_do_upgrade");
                break;
            case 1:
                EventLogger.logBareEvent("event_upgrade_notification_do_upgrade");
                default:
        }
    }
}
