package com.zenralix.youtunes.ui.playlist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

/**
 * Host screen for all playlists of one home section: 1 editor's choices, 2 popular, 3 pop and 4
 * rock music.
 */
public class AllPlayListActivity extends LBEContainerActivity {

    public static void start(Context context, int playlistType) {
        Intent intent = new Intent(context, AllPlayListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_PLAYLIST_TYPE", playlistType);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return AllPlaylistFragment.newInstance(getIntent().getIntExtra("EXTRA_PLAYLIST_TYPE", 0));
    }

    @Override
    protected String getTitleText() {
        switch (getIntent().getIntExtra("EXTRA_PLAYLIST_TYPE", 0)) {
            case 1:
                return getString(R.string.section_title_editor_choices);
            case 2:
                return getString(R.string.section_title_popular);
            case 3:
                return getString(R.string.section_title_pop_music);
            default:
                return getString(R.string.section_title_rock_music);
        }
    }
}
