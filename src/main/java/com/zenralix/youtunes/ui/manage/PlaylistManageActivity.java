/*
 * Hosts PlaylistManageFragment in a container activity, finishing at once when ProfileCache holds
 * no user info, and shows the fragment's selection text as the action bar title.
 */
package com.zenralix.youtunes.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenralix.youtunes.ui.base.LBEContainerActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

public class PlaylistManageActivity extends LBEContainerActivity implements PlaylistManageFragment.ManageListener {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PlaylistManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so the container's setup still runs before the activity
        // closes.
        if (ProfileCache.getInstance().getUserInfoResponse() == null) {
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        return PlaylistManageFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        // Starts with an empty title; showSelectionText sets it later.
        return "";
    }

    @Override
    public void showSelectionText(String selectionText) {
        setActionBarTitle(selectionText);
    }
}
