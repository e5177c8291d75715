/*
 * Hosts the playlists screen for one genre. start wraps the category in a ParcelableCategoryInfo
 * and adds a source tag. onCreate reads both back before the base setup and logs the visit through
 * EventLogger. createFragment forwards the same extras to GenrePlaylistsFragment, which reads the
 * category under the same key.
 */
package com.zenralix.youtunes.ui.genre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.ParcelableCategoryInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

public class GenrePlaylistsActivity extends LBEContainerActivity {

    private YTMusic.CategoryInfo categoryInfo;
    private String source;

    @Override
    protected Fragment createFragment() {
        return GenrePlaylistsFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getTitleText() {
        // Formats the genre name into a string resource, so categoryInfo must already be set when
        // this is called.
        return getString(R.string.genre_playlists_suffix, categoryInfo.getName());
    }

    /**
     * SINGLE_TOP means a second start while this screen is on top reuses it instead of stacking
     * another.
     */
    public static void start(Context context, YTMusic.CategoryInfo categoryInfo, String source) {
        Intent intent = new Intent(context, GenrePlaylistsActivity.class);
        intent.putExtra(GenrePlaylistsFragment.EXTRA_CATEGORY_INFO, new ParcelableCategoryInfo(categoryInfo));
        intent.putExtra(GenrePlaylistsFragment.EXTRA_SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that getTitleText already has categoryInfo if the base
        // setup asks for the title. A missing extra makes this line throw, since the cast result
        // is dereferenced.
        categoryInfo = ((ParcelableCategoryInfo) getIntent().getParcelableExtra(GenrePlaylistsFragment.EXTRA_CATEGORY_INFO)).getCategoryInfo();
        source = getIntent().getStringExtra(GenrePlaylistsFragment.EXTRA_SOURCE);
        super.onCreate(savedInstanceState);
        EventLogger.logGenrePlaylists(source, categoryInfo.getId(), categoryInfo.getName());
    }

}
