/*
 * Hosts the about screen: it supplies an AboutFragment as the container's content and the
 * localized about string as its title.
 */
package com.zenralix.youtunes.ui.settings.about;

import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

public class AboutActivity extends LBEContainerActivity {

    @Override
    protected Fragment createFragment() {
        return new AboutFragment();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about);
    }

}
