/*
 * Hosts a bottom-sheet menu of the player's available qualities, optionally forcing landscape
 * first when the "horizontal_extra" flag is set. Picking a row sets that quality on
 * PlaybackController. Dismissing the sheet or clicking the view passed to ViewClickHandler
 * finishes the activity, and onDestroy dismisses a sheet that is still open.
 */
package com.zenralix.youtunes.ui.playback;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.bottommenu.BottomSheetMenuHelper;
import com.zenralix.youtunes.ui.bottommenu.ItemSelectListener;
import com.zenralix.youtunes.ui.bottommenu.MenuItem;
import com.zenralix.youtunes.ui.bottommenu.ViewClickHandler;

public class QualityActivity extends LBEActivity implements DialogInterface.OnDismissListener {
    /**
     * Read from the "horizontal_extra" boolean; stays false when the extra is absent.
     */
    private boolean horizontalMode = false;

    private BottomSheetDialog menuDialog;

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("horizontal_extra")) {
            horizontalMode = intent.getBooleanExtra("horizontal_extra", false);
        }
        // Requests landscape only when asked and not already requested, avoiding a redundant
        // orientation change.
        if (horizontalMode && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        menuDialog = BottomSheetMenuHelper.createQualityBottomMenu(this,
                PlaybackController.getInstance().getAvailableQualities(),
                new ItemSelectListener() {
            @Override public boolean onItemSelected(MenuItem item) {

                // Each row's label is the value of one of the player's qualities.
                YoutubePlayer.Quality quality = YoutubePlayer.Quality.fromValue(item.label);
                // A label that maps to no quality leaves the current quality unchanged.
                if (quality != null) {
					PlaybackController.getInstance().setQuality (quality);
                }
                return false;
            }
        }, new ViewClickHandler() {
            @Override public boolean onViewClick(View view) {
                finish();
                return false;
            }
        });

        // Registered before show, so however the sheet closes, the activity finishes with it.
        menuDialog.setOnDismissListener(this);
        menuDialog.show();
    }

    @Override public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Passing 0 for both animations removes the exit transition.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet that is still open so it does not outlive the activity's window, then
        // clears the field so it is not dismissed twice.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }
}
