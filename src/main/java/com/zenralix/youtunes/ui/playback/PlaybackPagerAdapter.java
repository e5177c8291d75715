package com.zenralix.youtunes.ui.playback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenralix.youtunes.ui.banner.AdBannerFragment;
import com.taltevel.ads.formats.AdInfo;

/**
 * With an ad set there are two pages, the ad banner and then the cover; without one, there is a
 * single cover page. One cover fragment instance is reused until the ad format changes.
 */
public class PlaybackPagerAdapter extends FragmentStatePagerAdapter {

    private AdInfo adFormat;
    private Fragment fallbackFragment;

    public PlaybackPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (adFormat != null) {
                    fragment = AdBannerFragment.newInstance(adFormat);
                } else {
                    if (fallbackFragment == null) {
                        fallbackFragment = PlayerCoverFragment.newInstance();
                    }
                    fragment = fallbackFragment;
                }
                break;
            case 1:
                if (fallbackFragment == null) {
                    fallbackFragment = PlayerCoverFragment.newInstance();
                }
                fragment = fallbackFragment;
                break;
        }
        return fragment;
    }

    public void setAdFormat(AdInfo format) {
        this.adFormat = format;
        fallbackFragment = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adFormat != null ? 2 : 1;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so setting or
     * clearing the ad replaces page 0.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
