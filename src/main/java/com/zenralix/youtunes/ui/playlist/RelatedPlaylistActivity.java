package com.zenralix.youtunes.ui.playlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

/**
 * Host screen for the playlists related to one track. The track travels as its message bytes.
 */
public class RelatedPlaylistActivity extends LBEContainerActivity {

    public static void start(Activity activity, YTMusic.TrackInfo trackInfo, String source) {
        Intent intent = new Intent(activity, RelatedPlaylistActivity.class);
        intent.putExtra("EXTRA_TRACK_INFO", trackInfo.toByteArray());
        intent.putExtra("EXTRA_SOURCE", source);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        YTMusic.TrackInfo trackInfo = YTMusic.TrackInfo.getDefaultInstance();
        try {
            trackInfo = YTMusic.TrackInfo.parseFrom(getIntent().getByteArrayExtra("EXTRA_TRACK_INFO"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RelatedPlaylistFragment.newInstance(trackInfo);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.related_playlist);
    }
}
