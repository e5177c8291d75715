/*
 * Hosts the feedback form and passes the back key through FeedbackFragment.confirmExit before
 * leaving.
 */
package com.zenralix.youtunes.ui.settings.feedback;

import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

public class FeedbackActivity extends LBEContainerActivity {

    @Override
    protected Fragment createFragment() {
        return FeedbackFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.feedback);
    }

    @Override
    public void onBackPressed() {
        // Back goes ahead only when confirmExit returns false, meaning both fields are empty;
        // otherwise the fragment's dialog decides whether to finish. The cast relies on
        // createFragment returning a FeedbackFragment.
        if (getContainerFragment() != null && !((FeedbackFragment)getContainerFragment()).confirmExit()) {
            super.onBackPressed();
        }
    }
}
