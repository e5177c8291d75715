/*
 * Hosts SettingsFragment under the settings title and forwards every activity result to
 * ShareHelper after the normal dispatch, so share flows started from this screen get their results
 * back.
 */
package com.zenralix.youtunes.ui.settings;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;
import com.zenralix.youtunes.ui.share.ShareHelper;

public class SettingsActivity extends LBEContainerActivity {

    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
