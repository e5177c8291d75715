/*
 * Shows the upgrade prompt as an AlertDialog. showUpgradeDialog can be called with any context
 * that can host a dialog. This activity also hosts it, reading the description, version code and
 * force flag from its launch intent. The activity passes itself as the callback, so confirming or
 * dismissing finishes it without an exit animation. A forced dialog offers only the update button
 * and cannot be cancelled. An unforced one also lets the user ignore the version, which adds it to
 * both suppression lists in UpgradeUtils.
 */
package com.zenralix.youtunes.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.track.EventLogger;

public class UpgradeDialogActivity extends Activity implements UpgradeCallbacks.Callback {

    /**
     * The builder calls are wrapped so that a failure there leaves alertDialog null and shows
     * nothing. Inflating the layout happens outside the try, so a failure there propagates.
     */
    public static void showUpgradeDialog(final Context context, final int versionCode, String description, final UpgradeCallbacks.Callback callback, boolean forceExit) {
        View layoutUpgradeView = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog_layout, null);
        TextView tvUpgradeDesp = (TextView) layoutUpgradeView.findViewById(R.id.tv_description);
        tvUpgradeDesp.setText(description);
        AlertDialog alertDialog=null;
        // With cancelable false, back and outside taps cannot close the dialog, so the update
        // button is the only way out.
        if (forceExit) {
            try {
                alertDialog = new AlertDialog.Builder(context)
                        .setView(layoutUpgradeView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.upgrade_dialog_update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventLogger.logBareEvent("event_upgrade_dialog_do_upgrade_forced");
                                if (callback != null) {
                                    callback.onUpdateConfirmed();
                                }
                                // The callback runs before the store opens. When this activity is
                                // the host, it calls finish first, then opens the store listing.
                                UpgradeUtils.openStoreListing(context, MusicApp.getInstance().getPackageName());
                                dialog.dismiss();
                            }
                        })
                        .create();
                // setTextDirection requires API 17.
                if(Build.VERSION.SDK_INT >=17) {
                    tvUpgradeDesp.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                }
            } catch (Exception e) {
                // 不显示dialog
            }
        } else {
            try {
                alertDialog = new AlertDialog.Builder(context)
                        .setView(layoutUpgradeView)
                        .setCancelable(true)
                        .setPositiveButton(R.string.upgrade_dialog_update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onUpdateConfirmed();
                                }
                                UpgradeUtils.openStoreListing(context, MusicApp.getInstance().getPackageName());
                                dialog.dismiss();
                                EventLogger.logBareEvent("event_upgrade_dialog_do_upgrade_unforced");
                            }
                        })
                        .setNegativeButton(R.string.upgrade_dialog_ignore_version, new DialogInterface.OnClickListener() {
                            // Ignoring adds versionCode to both the never-remind list and the
                            // never-notify list. After that, checkUpgrade skips this version for
                            // both the dialog and the notification.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onUpdateDismissed();
                                }
                                UpgradeUtils.addNeverRemindVersion(versionCode);
                                UpgradeUtils.addNeverShowNotificationVersion(versionCode);
                                dialog.dismiss();
                                EventLogger.logBareEvent("event_upgrade_dialog_ignore");
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (callback != null) {
                                    callback.onUpdateDismissed();
                                }
                                EventLogger.logBareEvent("event_upgrade_dialog_cancel");
                            }
                        })
                        .create();
                if(Build.VERSION.SDK_INT >=17) {
                    tvUpgradeDesp.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                }
            } catch (Exception e) {
                // 不显示dialog
            }
        }

        // getButton returns a button only after show. The forced dialog has no negative button,
        // which is why the result is null-checked.
        if (alertDialog != null) {
            alertDialog.show();
            Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeBtn != null) {
                negativeBtn.setTextColor(context.getResources().getColor(R.color.black_alpha_66));
            }
            EventLogger.logBareEvent("event_upgrade_dialog_show");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The extra keys must match the ones UpgradeIntentService.startUpgradeDialog puts.
        boolean forceExit = intent.getBooleanExtra("update_info_isforceupgrade", false);
        String description = intent.getStringExtra("update_info_description");
        int versionCode = intent.getIntExtra("update_info_version_code",-1);

        // The -1 default fails this check. A launch without a description or with a code of 10049
        // or less just closes with no animation.
        if (description != null && versionCode > 10049) {
            showUpgradeDialog(UpgradeDialogActivity.this, versionCode, description, UpgradeDialogActivity.this, forceExit);
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Both outcomes finish the host activity; overridePendingTransition(0, 0) suppresses the exit
     * animation.
     */
    @Override
    public void onUpdateConfirmed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onUpdateDismissed() {
        finish();
        overridePendingTransition(0, 0);
    }
}
