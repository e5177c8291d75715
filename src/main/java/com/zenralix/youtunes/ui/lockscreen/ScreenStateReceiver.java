/*
 * Reacts to screen broadcasts. On screen off while music plays, it opens the power-save prompt
 * when power_saving_mode is off. Otherwise it starts LockScreenActivity unless that activity
 * already tops a running task. On screen on, with a network available and a non-empty stored
 * notify_id, it broadcasts a retry action. ACTION_POWER_CONNECTED is in the filter but matches
 * neither branch, so it has no effect here.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.List;

public final class ScreenStateReceiver extends BaseBroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both values are read for every broadcast, before the action is checked, so the log line
        // shows them.
        boolean isLockScreenRunning = isLockScreenRunning(context);
        boolean isPlaying = PlaybackController.getInstance().isPlaying();
        Log.i("dev", "onReceive()-->action:" + action + " isPlaying:" + isPlaying + "  isLockScreenRunning:" + isLockScreenRunning);
        boolean isEnablePowerSaveMode = ConfigPreferences.getInstance().readBoolean("power_saving_mode");
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF) && isPlaying) {
            // Until the user enables power saving mode, each screen-off during playback shows the
            // prompt, which pauses playback, instead of the lock screen.
            if (!isEnablePowerSaveMode) {
                PowerSaveModePromptActivity.start(context, "byLockScreen");
            } else if (!isLockScreenRunning) {
                Intent lockScreenIntent = new Intent();
                lockScreenIntent.setClass(context, LockScreenActivity.class);
                // Same flags as PowerSaveModePromptFragment.startLockScreen, so the lock screen
                // becomes the only activity in its task.
                lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(lockScreenIntent);
            }
        }
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            if (NetworkUtils.isNetworkAvailable(MusicApp.getInstance())
                    && !TextUtils.isEmpty(ConfigPreferences.getInstance().readString("notify_id"))) {
                Intent retryIntent = new Intent();
                retryIntent.setAction("com.zenralix.free.music.retry_notify_action");
                MusicApp.getInstance().sendBroadcast(retryIntent);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isLockScreenRunning(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks != null && tasks.size() > 0) {
            boolean isLockscreenOnTop = false;
            ComponentName cn = new ComponentName(c.getPackageName(), LockScreenActivity.class.getName());
            for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {
                ComponentName topActivity = runningTaskInfo.topActivity;
                if (topActivity != null && topActivity.equals(cn)) {
                    isLockscreenOnTop = true;
                    break;
                }
            }
            return isLockscreenOnTop;
        }
        // A null or empty task list counts as not running, so the lock screen is started.
        return false;
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.setPriority(1000);
        return intentFilter;
    }
}
