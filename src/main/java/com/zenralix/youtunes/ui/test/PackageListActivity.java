/*
 * Hosts the installed-package list screen by giving the container base activity the list fragment
 * and a fixed title.
 */
package com.zenralix.youtunes.ui.test;

import android.support.v4.app.Fragment;

import com.zenralix.youtunes.ui.base.LBEContainerActivity;

public class PackageListActivity extends LBEContainerActivity {
    @Override
    protected Fragment createFragment() {
        return PackageListFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return "PackageList";
    }
}
