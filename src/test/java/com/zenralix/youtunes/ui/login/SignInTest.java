package com.zenralix.youtunes.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.settings.SettingsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    private static final String FACEBOOK = "com.facebook.auth.login";

    @Test
    public void signInWithFacebookFromMyMusicAndSignOutInSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // the first-run intro
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor("my music", () -> home.findViewById(R.id.tv_sign).isShown());
        home.findViewById(R.id.tv_sign).performClick();
        LoginActivity login = openLogin(shadowOf(home).getNextStartedActivity());
        assertTrue(texts(login).containsAll(List.of("Sign in with Facebook", "Sign in with Google")));

        pickAccount(login, R.id.btn_facebook, new Account("fan@example.com", FACEBOOK), Activity.RESULT_OK);
        waitFor("the signed-in user", login::isFinishing);
        YTMusic.UserInfo user = ProfileCache.getInstance().getUserInfo();
        assertEquals("fan", user.getName());
        assertEquals(YTMusic.AuthType.FACEBOOK, ProfileCache.getInstance().getCreateUserRequest().getOauthType());
        assertEquals("fan", MusicApi.getUserInfo(user.getLbeId()).toBlocking().single().getUserInfo().getName());
        waitFor("the user's music", () -> texts(home).containsAll(List.of("fan", "My favorite songs")));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.sign_out_btn).performClick();
        assertEquals("Sign out of your account?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Positive_Btn).performClick();
        assertNull(ProfileCache.getInstance().getUserInfo());
        assertNull(ProfileCache.getInstance().getCreateUserRequest());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        waitFor("the sign-out button to go", () -> !settings.findViewById(R.id.sign_out_btn).isShown());
        waitFor("my music signed out", () -> home.findViewById(R.id.tv_sign).isShown() && !texts(home).contains("fan"));
    }

    @Test
    public void introPagesAdvanceAndCancelledOrOfflineSignInLeavesTheUserOut() {
        // The first-run intro turns its pages by itself and its start button closes it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginActivity intro = openLogin(shadowOf(home).getNextStartedActivity());
        String[] titles = intro.getResources().getStringArray(R.array.intro_titles);
        assertTrue(texts(intro).contains(titles[0]));
        ViewPager pages = intro.findViewById(R.id.view_pager);
        waitFor("the next page", () -> pages.getCurrentItem() == 1);
        intro.findViewById(R.id.btn_start_now).performClick();
        assertTrue(intro.isFinishing());

        // Cancelling the account chooser signs nobody in.
        LoginActivity login = openLogin(new Intent(home, LoginActivity.class).putExtra("EXTRA_DIRECTLY_LOGIN", true));
        pickAccount(login, R.id.btn_facebook, new Account("fan@example.com", FACEBOOK), Activity.RESULT_CANCELED);
        assertEquals("Sign-in canceled", toast());
        pickAccount(login, R.id.btn_google, new Account("listener@example.com", "com.google"), Activity.RESULT_CANCELED);
        assertEquals("Sign-in failed", toast());

        // Offline, the buttons only say so.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.btn_google).performClick();
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertEquals(login.getString(R.string.error_no_network_des), toast());
        assertFalse(login.isFinishing());
        assertNull(ProfileCache.getInstance().getUserInfo());
    }

    /** Taps a sign-in button and answers the account chooser it opens. */
    private static void pickAccount(LoginActivity login, int button, Account account, int result) {
        shadowOf(AccountManager.get(login)).addAccount(account);
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, result, result == Activity.RESULT_OK
                ? new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name) : null);
        waitFor("the answer", () -> true);
    }

    private static LoginActivity openLogin(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitFor("the login screen", () -> login.findViewById(R.id.view_pager) != null);
        return login;
    }
}
