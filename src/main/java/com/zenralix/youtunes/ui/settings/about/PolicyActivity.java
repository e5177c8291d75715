/*
 * Shows the privacy policy inside the app as a WebViewFragment. It loads the same privacy.url
 * property or default address as AboutFragment, titled with the privacy-policy string.
 */
package com.zenralix.youtunes.ui.settings.about;

import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;
import com.zenralix.youtunes.ui.base.WebViewFragment;

public class PolicyActivity extends LBEContainerActivity {
    @Override
    protected Fragment createFragment() {
        // An analytics event is logged every time createFragment runs.
        EventLogger.logBareEvent("event_privacy_policy");
        return WebViewFragment.newInstance(System.getProperty("privacy.url", "http://cdn.player.example/static/privacy_policy_en.html"), true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.privacy_policy);
    }
}
