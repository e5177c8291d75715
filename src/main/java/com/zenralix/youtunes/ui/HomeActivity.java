package com.zenralix.youtunes.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.HomeBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.notification.NotifyActionReceiver;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.banner.HomeFragment;
import com.zenralix.youtunes.ui.base.BooleanProvider;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.profile.ProfileFragment;
import com.zenralix.youtunes.ui.rating.RatingHelper;
import com.zenralix.youtunes.ui.search.SearchFragment;
import com.zenralix.youtunes.ui.settings.SettingsActivity;
import com.zenralix.youtunes.upgrade.UpgradeIntentService;

/**
 * The launcher: tabs for the home feed, search and My music. It also takes the intents started
 * from outside a running screen: the exit ad after the player window closed (exitFlag) and a
 * tapped push notification (notify_type, notify_info), which it routes to their screens.
 */
public class HomeActivity extends LBEActivity {

    private static final int[] TAB_TITLES = {R.string.tab_whats_new, R.string.tab_search, R.string.tab_my_music};

    private HomeBinding binding;
    private Fragment[] pages = new Fragment[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.home);
        setSupportActionBar(binding.toolbar);
        binding.viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        binding.viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        if (savedInstanceState == null) {
            // Counts the opens of the app; the home feed offers banner events from the second on.
            long openCount = ConfigPreferences.getInstance().readLong("splash_open_count");
            ConfigPreferences.getInstance().putLong2("splash_open_count", openCount + 1);
            // The first open by someone who never signed in shows the intro.
            YTMusic.CreateUserRequest request = ProfileCache.getInstance().getCreateUserRequest();
            boolean firstRun = openCount == 0 && request == null;
            EventLogger.logHomeShow(request != null ? request.getOauthType().name() : "", "byHome", firstRun,
                    getIntent().getBooleanExtra("exitFlag", false));
            UpgradeIntentService.checkUpgrade(this, false);
            if (!handleIntent(getIntent())) {
                if (firstRun) {
                    LoginActivity.start(this, "byHome", null, false);
                } else if (RatingHelper.getInstance().shouldShowRatingGuide()) {
                    RatingHelper.showRatingGuide(this);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Returns true when the intent started another screen.
     */
    private boolean handleIntent(Intent intent) {
        if (intent.getBooleanExtra("exitFlag", false)) {
            Intent adIntent = new Intent(this, InsetAdActivity.class);
            adIntent.putExtra("EXTRA_SOURCE", "byPlayWindow");
            adIntent.putExtra("exitFlag", true);
            startActivity(adIntent);
            return true;
        }
        String notifyType = intent.getStringExtra("notify_type");
        if (notifyType != null) {
            startActivity(NotifyActionReceiver.buildTargetIntent(notifyType, intent.getByteArrayExtra("notify_info")));
            return true;
        }
        return false;
    }

    /**
     * A search result page brings its own tabs, so the home tabs give way to it.
     */
    public void setSearchResultShown(boolean shown) {
        if (binding != null) {
            binding.tabLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The toolbar scrolls away for the results and comes back when they are left.
     */
    public void setSearchResultMode(boolean resultMode) {
        if (binding != null) {
            binding.appBarLayout.setExpanded(!resultMode);
        }
    }

    public void addOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        binding.appBarLayout.addOnOffsetChangedListener(listener);
    }

    public void removeOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        binding.appBarLayout.removeOnOffsetChangedListener(listener);
    }

    /**
     * The current tab gets the back key first; a tab that is a BooleanProvider says whether it used
     * it.
     */
    @Override
    public void onBackPressed() {
        Fragment page = pages[binding.viewPager.getCurrentItem()];
        if (page instanceof BooleanProvider && ((BooleanProvider) page).check()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return HomeFragment.newInstance();
                case 1:
                    return SearchFragment.newInstance(null);
                default:
                    return ProfileFragment.newInstance();
            }
        }

        /**
         * Also reached for pages the fragment manager restored, so the pages are kept here. The
         * search page hides the keyboard while the pager moves.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            pages[position] = page;
            if (page instanceof SearchFragment) {
                binding.viewPager.removeOnPageChangeListener((SearchFragment) page);
                binding.viewPager.addOnPageChangeListener((SearchFragment) page);
            }
            return page;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
