package com.zenralix.youtunes.ad;

import android.app.Activity;
import android.content.Intent;

import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.login.InsetAdActivity;

/**
 * Shows the playback page's full-page ad (slot 19) after a play button on a list screen.
 */
public class InsetAdLauncher {

    /**
     * buttonType is EventLogger's play button code (4 an item, 6 play all) and also picks the ad
     * page's text; fromSource is its list code (4 artist ... 8 recently played).
     */
    public static void launchInsetAd(Activity activity, int buttonType, int fromSource) {
        EventLogger.logPlaybackButton(buttonType, fromSource);

        int pos = 19;
        // The ad page starts only when the slot may show and an ad for it is already loaded.
        if (AdManager.getInstance().canShow(pos, true) == 0) {
            if (AdManager.getInstance().getAd(pos) != null) {
                Intent intent = new Intent(activity, InsetAdActivity.class);
                intent.putExtra("textFlag", buttonType);
                intent.putExtra("EXTRA_SOURCE", "byPlayActivity");
                activity.startActivity(intent);
            }
        }
    }
}
