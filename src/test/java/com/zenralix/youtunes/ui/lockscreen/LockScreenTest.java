package com.zenralix.youtunes.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.PlayerJsBridge;
import com.zenralix.youtunes.databinding.LockScreenBinding;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LockScreenTest extends AppTest {

    @Test
    public void screenOffWhilePlayingOffersPowerSavingThenShowsTheLockScreenPlayer() {
        signInWithGoogle("listener@example.com");
        playAll("Fresh Pop Hits", "Echoes");
        page().onReady(true);
        page().onStateChanged(1);
        assertTrue(PlaybackController.getInstance().isPlaying());

        // The first screen-off asks; the prompt pauses the music until the user answers.
        PowerSaveModePromptActivity prompt = screenOff(PowerSaveModePromptActivity.class);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) prompt.getSupportFragmentManager()
                .findFragmentByTag(PowerSaveModePromptFragment.TAG)).getDialog();
        assertTrue(texts(dialog).contains("Power saving mode"));
        assertFalse(PlaybackController.getInstance().isPlaying());
        page().onStateChanged(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        waitFor("the prompt to close", prompt::isFinishing);

        // The lock screen resumes the music and shows the track, the clock and the controls.
        Intent intent = shadowOf(prompt).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        LockScreenActivity lock = controller.get();
        // The first visit explains the dimming once.
        assertTrue(floating().contains("Power saving mode: the screen dims while music plays"));
        assertFalse(ConfigPreferences.getInstance().readBoolean("first_enter_power_save_mode"));
        page().onStateChanged(1);
        assertTrue(PlaybackController.getInstance().isPlaying());
        LockScreenBinding screen = DataBindingUtil.findBinding(lock.findViewById(R.id.time_layout));
        List<String> shown = texts(lock);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        assertTrue(shown.contains("Slide up to unlock"));
        assertTrue(screen.lockCover.isShown());
        assertEquals("Echoes", screen.titleText.getText().toString());
        // Dimmed after a while; a tap brightens it and shows the lock-screen ad in the cover's place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0f, lock.getWindow().getAttributes().screenBrightness, 0);
        lock.findViewById(R.id.btn_play).performClick();
        assertFalse(PlaybackController.getInstance().isPlaying());
        assertEquals(-1f, lock.getWindow().getAttributes().screenBrightness, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(lock);
        assertTrue(shown.toString(), shown.containsAll(List.of("Echoes", "by Nova Reed", "local-facebook-9")));
        assertFalse(screen.lockCover.isShown());
        lock.findViewById(R.id.btn_play).performClick();
        assertTrue(PlaybackController.getInstance().isPlaying());
        lock.findViewById(R.id.btn_next).performClick();
        waitFor("the next track", () -> texts(lock).contains("Golden Hour"));

        // The heart adds the playing track to the favourites on the server.
        View favourite = ((ViewGroup) lock.findViewById(R.id.play_bar_layout)).getChildAt(0);
        assertTrue(favourite.isShown());
        favourite.performClick();
        waitFor("the favourite", () -> MusicApi.getListDetail(ProfileCache.getInstance().getDefaultPlaylistId(), 1)
                .toBlocking().single().getTrackInfoList().stream().anyMatch(t -> t.getId().equals("t13")));

        // Back does not close it; sliding up does, and the keyguard is then dismissed.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        slideUp(lock);
        assertTrue(lock.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(KeyguardDismissActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePromptAndTheLockScreenMenuFollowThePowerSavingSetting() {
        playAll("Fresh Pop Hits", "Echoes");
        ConfigPreferences.getInstance().putBoolean2("power_saving_mode", false);

        // Paused music: a screen-off starts nothing.
        PlaybackController.getInstance().pause();
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Cancelling the prompt keeps the setting off and shows where to turn it on later.
        PlaybackController.getInstance().playCurrent();
        PowerSaveModePromptActivity prompt = screenOff(PowerSaveModePromptActivity.class);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) prompt.getSupportFragmentManager()
                .findFragmentByTag(PowerSaveModePromptFragment.TAG)).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(floating().contains("You can turn on power saving mode in Settings"));

        // With the setting on, a screen-off goes straight to the lock screen.
        ConfigPreferences.getInstance().putBoolean2("power_saving_mode", true);
        PlaybackController.getInstance().playCurrent();
        LockScreenActivity lock = screenOff(LockScreenActivity.class);

        // Its menu asks before turning the setting off: Keep stays, Disable pauses and closes.
        shadowOf(lock).clickMenuItem(R.id.menu_item_disable_lock_screen);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(menu).contains("Turn off power saving mode? The lock screen player will no longer be shown."));
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        assertFalse(lock.isFinishing());
        shadowOf(lock).clickMenuItem(R.id.menu_item_disable_lock_screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        assertFalse(PlaybackController.getInstance().isPlaying());
        assertTrue(lock.isFinishing());
    }

    /** The texts of the windows the app floats over the screen (tips, the player). */
    private static List<String> floating() {
        List<String> texts = new ArrayList<>();
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().forEach(view -> texts.addAll(texts(view)));
        return texts;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void slideUp(Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1100, 0));
        for (int y = 1000; y >= 200; y -= 100) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends the screen-off broadcast; returns the screen the app then starts. */
    private static <T extends Activity> T screenOff(Class<T> expected) {
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the screen the activity started (passing over an ad it may have started too). */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(expected.getName()));
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Home → the playlist's row → play all, as a user starts the music. */
    private static void playAll(String playlist, String firstTrack) {
        shadowOf(app()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the home feed", () -> texts(home).contains(playlist));
        tapRow(home, playlist);
        Activity details = open(home, com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity.class);
        waitFor("the tracks", () -> texts(details).contains(firstTrack));
        details.findViewById(R.id.btn_action).performClick();
        open(details, com.zenralix.youtunes.ui.playback.PlaybackActivity.class);
    }

    /** The player page's script bridge, as the page calls it. */
    private static PlayerJsBridge page() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            for (View view : views(window)) {
                if (view instanceof WebView) {
                    return (PlayerJsBridge) shadowOf((WebView) view).getJavascriptInterface("remote");
                }
            }
        }
        throw new AssertionError("no player");
    }
}
