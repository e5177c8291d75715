/*
 * Shows the full genre list on its own screen. start wraps each category in a
 * ParcelableCategoryInfo and puts the list into the intent extras. createFragment hands those same
 * extras to AllGenresFragment as its arguments, and that fragment reads the list under its own
 * key.
 */
package com.zenralix.youtunes.ui.genre;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.ParcelableCategoryInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

import java.util.ArrayList;
import java.util.List;

public class AllGenresActivity extends LBEContainerActivity {

    @Override
    protected Fragment createFragment() {
        return AllGenresFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.section_title_genre);
    }

    /**
     * The wrapping is needed because intent extras only carry parcelable values. An empty list
     * gives an empty extra and an empty screen. SINGLE_TOP reuses an instance already at the top
     * of the task instead of stacking a second one.
     */
    public static void start(Context context, List<YTMusic.CategoryInfo> categoryInfoList) {
        Intent intent = new Intent(context, AllGenresActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        List<ParcelableCategoryInfo> parcelableCategoryInfoList = new ArrayList<>(categoryInfoList.size());
        for (YTMusic.CategoryInfo categoryInfo : categoryInfoList) {
            parcelableCategoryInfoList.add(new ParcelableCategoryInfo(categoryInfo));
        }
        // The raw ArrayList cast picks the putExtra overload for parcelable array lists; it holds
        // because the list was created as an ArrayList just above.
        intent.putExtra(AllGenresFragment.EXTRA_CATEGORY_INFO_LIST, (ArrayList) parcelableCategoryInfoList);
        context.startActivity(intent);
    }
}
