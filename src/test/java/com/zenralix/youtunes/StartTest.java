package com.zenralix.youtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void appStartsAndOpensHomeWithItsTabsAndTheFirstRunIntro() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApp);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, ConfigPreferences.getInstance().readLong("splash_open_count"));
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intro.getComponent().getClassName());
    }
}
