package com.zenralix.youtunes.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the app's tests: the local server of stubs/server runs for the test class (its settings point
 * the app at it), Robolectric creates MusicApp as a phone would, and the helpers wait for what the app
 * does on its background threads while the main looper runs. Each test class runs in a JVM of its own
 * (surefire), because the app keeps its singletons in static fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// The server's TLS in this JVM needs the JDK's own security providers, not Conscrypt's.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A phone's process has a default handler, which MusicApp's crash counter hands on to.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        if (server == null) {
            server = LocalServer.start(0, 0);
            server.settings().forEach(System::setProperty);
        }
    }

    @Before
    public void registerIntroVideo() {
        // Robolectric's media player plays what it is told about: the intro video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/"
                        + R.raw.intro)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Signs in with Google as a user does: the login screen, its Google button, the system's account
     * chooser (the account is added to the device first); the app then creates the user on the server.
     */
    protected static void signInWithGoogle(String accountName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account(accountName, "com.google"));
        Intent intent = new Intent(app, LoginActivity.class).putExtra("EXTRA_SOURCE", "test")
                .putExtra("EXTRA_DIRECTLY_LOGIN", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitFor("the sign-in buttons", () -> login.findViewById(R.id.btn_google) != null);
        login.findViewById(R.id.btn_google).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        waitFor("the signed-in user", () -> ProfileCache.getInstance().getUserInfo() != null);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts shown in an activity's window, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
