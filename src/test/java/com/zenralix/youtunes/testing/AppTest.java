package com.zenralix.youtunes.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.HomeActivity;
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
import org.robolectric.shadows.ShadowToast;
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
     * Returns the user's id there.
     */
    protected static String signInWithGoogle(String accountName) {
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
        return ProfileCache.getInstance().getUserInfo().getLbeId();
    }

    /** Opens home's My music tab until it shows the text; the screens started so far are let go. */
    protected static HomeActivity openMyMusic(String shown) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor("my music", () -> texts(home).contains(shown));
        shadowOf(home).clearNextStartedActivities();
        return home;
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a dialog shows once the main looper has run. */
    protected static List<String> texts(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts shown under the root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The root and all views under it, in layout order. */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>(List.of(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    /** The first shown text view under the root with exactly this text, or null. */
    protected static View find(View root, String text) {
        return views(root).stream().filter(v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).findFirst().orElse(null);
    }

    /** Clicks the clickable view that holds the text, as a tap would; the main looper runs before and after. */
    protected static void click(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        click(find(root, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, which the nearest clickable view around it takes. */
    protected static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the list row that shows the text; returns the activity it started. */
    protected static Intent clickRow(Activity activity, String text) {
        tapRow(activity, text);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the list row that shows the text. */
    protected static void tapRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast; the app's own are bound views, bound once a phone shows them. */
    protected static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        if (DataBindingUtil.getBinding(view) != null) {
            DataBindingUtil.getBinding(view).executePendingBindings();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The names of the user's playlists, in their order. */
    protected static List<String> playlistNames(YTMusic.UserInfoResponse info) {
        List<String> names = new ArrayList<>();
        info.getPlaylistInfoList().forEach(p -> names.add(p.getName()));
        return names;
    }
}
