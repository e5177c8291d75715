package com.zenralix.youtunes.utility;

import android.view.WindowManager;

import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.playback.PlayerWindow;

/**
 * Sets the system UI visibility flags of the floating player's window (for example
 * SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_HIDE_NAVIGATION while the lock screen is dimmed) and
 * puts back the flags it had before.
 */
public class PlaybackWindowUtils {

    private static boolean applied = false;
    private static int savedState;

    public static void applyState(int systemUiVisibility) {
        PlayerWindow window = PlaybackController.getInstance().getWindow();
        WindowManager.LayoutParams params = window != null ? window.getLayoutParams() : null;
        if (params != null) {
            if (!applied) {
                savedState = params.systemUiVisibility;
                applied = true;
            }
            params.systemUiVisibility = systemUiVisibility;
            window.updateLayoutParams(params);
        }
    }

    /**
     * Does nothing unless applyState changed the flags.
     */
    public static void restoreState() {
        if (applied) {
            applied = false;
            PlayerWindow window = PlaybackController.getInstance().getWindow();
            WindowManager.LayoutParams params = window != null ? window.getLayoutParams() : null;
            if (params != null) {
                params.systemUiVisibility = savedState;
                window.updateLayoutParams(params);
            }
        }
    }
}
