/*
 * Shows the power-save-mode prompt dialog over an empty transparent view, including on top of the
 * lock screen. start launches it in a fresh task kept out of recents and tags it with a source.
 * onCreate sets window flags to show when locked and to turn on and keep on the screen. It
 * replaces any old prompt fragment with a new one built from the same extras, pauses playback if
 * the source is "byLockScreen", and logs the prompt. The dialog fragment finishes this activity
 * when it is dismissed.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;

public class PowerSaveModePromptActivity extends LBEActivity {

    private PowerSaveModePromptFragment fragment;
    private String source;

    public static void start(Context context, String source) {
        Intent intent = new Intent();
        intent.setClass(context, PowerSaveModePromptActivity.class);
        intent.putExtra(PowerSaveModePromptFragment.EXTRA_SOURCE, source);
        // NEW_TASK lets callers such as ScreenStateReceiver start it from a receiver context; with
        // CLEAR_TASK the task holds only this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra(PowerSaveModePromptFragment.EXTRA_SOURCE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Lets the prompt appear over the keyguard, wake the screen and keep it on while shown.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        // No override, so the user's own button and screen brightness apply.
        params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        // A blank transparent view fills the window so only the dialog is visible.
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        // A prompt left from an earlier instance is removed at once, allowing state loss, before
        // the new one is shown under the same tag.
        final Fragment prev = getSupportFragmentManager().findFragmentByTag(PowerSaveModePromptFragment.TAG);
        if (prev != null) {
            fts.remove(prev).commitNowAllowingStateLoss();
        }
        fragment = PowerSaveModePromptFragment.newInstance(getIntent().getExtras());
        fragment.show(getSupportFragmentManager(), PowerSaveModePromptFragment.TAG);
        // Only a lock-screen prompt pauses playback; other sources keep playing.
        if (TextUtils.equals(source, "byLockScreen")
                && PlaybackController.getInstance().isPlaying()) {
            PlaybackController.getInstance().pause();
        }
        EventLogger.logPowerSaveEnablePrompt(source);
    }

}
