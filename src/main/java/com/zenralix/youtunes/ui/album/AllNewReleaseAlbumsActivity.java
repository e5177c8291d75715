package com.zenralix.youtunes.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.ParcelableAlbumInfo;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

import java.util.ArrayList;

/**
 * Host screen for AlbumListFragment: all new releases, or all albums of one artist.
 */
public class AllNewReleaseAlbumsActivity extends LBEContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AllNewReleaseAlbumsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_LAUNCH_TYPE", "new_release");
        context.startActivity(intent);
    }

    /**
     * The albums already loaded are shown as they are; the artist id lets the list load them when
     * none are passed.
     */
    public static void startForArtist(Context context, ArrayList<ParcelableAlbumInfo> albumInfoList, String artistId,
                                      String artistName) {
        Intent intent = new Intent(context, AllNewReleaseAlbumsActivity.class);
        intent.putExtra("EXTRA_LAUNCH_TYPE", "artist_albums");
        intent.putExtra("EXTRA_ALBUM_INFO_LIST", albumInfoList);
        intent.putExtra("EXTRA_ARTIST_ID", artistId);
        intent.putExtra("EXTRA_ARTIST_NAME", artistName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSubtitle(getIntent().getStringExtra("EXTRA_ARTIST_NAME"));
    }

    @Override
    protected Fragment createFragment() {
        return AlbumListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getTitleText() {
        if ("artist_albums".equals(getIntent().getStringExtra("EXTRA_LAUNCH_TYPE"))) {
            return getString(R.string.artist_albums_title);
        }
        return getString(R.string.section_title_new_releases);
    }
}
