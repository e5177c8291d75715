/*
 * Asks the user to turn on power saving mode and records the choice. With the source
 * "byLockScreen" the dialog cannot be cancelled by back press and the cancel tip appears as a
 * floating window instead of a toast. Enable writes power_saving_mode to ConfigPreferences, then
 * either opens LockScreenActivity for the lock-screen source or shows a confirmation toast. Cancel
 * shows a tip. Every dismissal finishes the hosting activity without a transition.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.widgets.LBEToast;

public class PowerSaveModePromptFragment extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    public static final String TAG = "PowerSaveModePromptFragment";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    public static PowerSaveModePromptFragment newInstance(Bundle bundle) {
        PowerSaveModePromptFragment dialog = new PowerSaveModePromptFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    private AlertDialog dialog;
    private String source;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        source = getArguments().getString(EXTRA_SOURCE);
        // Set on both the fragment and the dialog so that, for the lock-screen source, only the
        // two buttons can close it; touching outside never cancels for any source.
        setCancelable(!TextUtils.equals(source, "byLockScreen"));
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.power_save_mode_title)
                .setMessage(R.string.power_save_mode_prompt_message)
                .setPositiveButton(R.string.action_enable, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(!TextUtils.equals(source, "byLockScreen"))
                .setOnCancelListener(this)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // Buttons exist only once the dialog is shown, which happens in super.onStart; a null
            // button is skipped.
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(getResources().getColor(R.color.black_alpha_66));
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        showCancelTips(source);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Ending the host activity here covers every way out, buttons and back press alike; the
        // zero transition avoids an animation.
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Uses the application instance, so the tip can outlive the activity that is finishing. The
     * lock-screen source gets a floating window shown for 3000 ms.
     */
    private void showCancelTips(String source) {
        if (TextUtils.equals(source, "byLockScreen")) {
            LBEToast.showFloatWindow(MusicApp.getInstance(), R.string.power_save_mode_enable_cancel_tips, 3000);
        } else {
            Toast.makeText(MusicApp.getInstance(), R.string.power_save_mode_enable_cancel_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clicks arriving after the fragment is detached are ignored, since the handlers need its
        // context.
        if (!isAdded())
            return;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                EventLogger.logPowerSaveEnableClick(source, "cancel");
                showCancelTips(source);
                dismissAllowingStateLoss();
                return;
            case DialogInterface.BUTTON_POSITIVE:
                EventLogger.logPowerSaveEnableClick(source, "enable");
                // ScreenStateReceiver reads this same key on each screen-off to choose between the
                // prompt and the lock screen.
                ConfigPreferences.getInstance().putBoolean2("power_saving_mode", true);
                if (TextUtils.equals(source, "byLockScreen")) {
                    // The screen-off that raised this prompt has already happened, so the lock
                    // screen is opened directly.
                    startLockScreen(getContext());
                } else {
                    Toast.makeText(MusicApp.getInstance(), R.string.power_save_mode_enabled_tips, Toast.LENGTH_SHORT).show();
                }
                // The state-loss variant avoids an exception if state is already saved; the
                // dismissal then finishes the activity through onDismiss.
                dismissAllowingStateLoss();
                return;
        }
    }

    private void startLockScreen(Context context) {
        Intent lockScreenIntent = new Intent();
        lockScreenIntent.setClass(context, LockScreenActivity.class);
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(lockScreenIntent);
    }

}
