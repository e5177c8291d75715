/*
 * Shows an invisible, non-focusable activity that start launches only while the keyguard is
 * locked, and that finishes itself 150 ms after onCreate. The static instance lets finishInstance
 * end it from elsewhere; it is set in onCreate and cleared in onDestroy. wasStarted and wasPaused
 * make the activity recreate itself when it is started again without a pause, or resumed after
 * one. stateSaved makes back press finish directly once state has been saved.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class KeyguardDismissActivity extends Activity {

    /**
     * Holds the live activity only between onCreate and onDestroy; null otherwise.
     */
    private static KeyguardDismissActivity instance = null;

    /**
     * Posted to the decor view in onCreate and removed in onDestroy so it cannot run after
     * destruction.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void start(Context context) {
        if (isKeyguardLocked(context)) {
            Intent intent = new Intent(context, KeyguardDismissActivity.class);
            // NEW_TASK is required when the context is not an activity, such as a receiver or
            // service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when no instance is alive.
     */
    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * Restricted input mode counts as locked first. API 16 and up asks isKeyguardLocked directly;
     * API 14 and 15 look it up reflectively; older versions, or a failed reflective call, report
     * unlocked.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode())
            return true;

        if (Build.VERSION.SDK_INT >= 16) {
            return keyguardManager.isKeyguardLocked();
        } else if (Build.VERSION.SDK_INT >= 14) {
            // Below API 16 the method is looked up reflectively
            try {
                return (Boolean) keyguardManager.getClass().getMethod("isKeyguardLocked", new Class[0]).invoke(keyguardManager);
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("KeyguardDismissActivity", "onCreate");
        instance = this;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Not focusable and not touch-modal, so key focus and touches outside it go to the windows
        // behind.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // No dimming and zero alpha keep the window fully invisible.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0;
        params.alpha = 0;
        params.flags |= 0x00400000;
        params.setTitle("");
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        getWindow().setAttributes(params);

        // Self-finish 150 ms after creation, even if nothing else ends it.
        getWindow().getDecorView().postDelayed(finishRunnable, 150);
    }

    @Override
    public void onBackPressed() {
        // After onSaveInstanceState it finishes directly, skipping the default handler, which
        // first tries to pop the fragment back stack, a step not allowed once state is saved.
        if (stateSaved) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean wasStarted;
    private boolean wasPaused;

    @Override
    protected void onStart() {
        Log.d("KeyguardDismissActivity", "onStart");
        super.onStart();
        // A second onStart with no pause in between posts a recreate. The first start only sets
        // wasStarted. Posting lets the recreate run after this callback returns.
        if (wasStarted && !wasPaused) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }
        wasStarted = true;
    }

    @Override
    protected void onResume() {
        Log.d("KeyguardDismissActivity", "onResume");
        super.onResume();
        // Once any pause has happened, every later resume posts a recreate, since wasPaused is
        // never cleared.
        if (wasStarted && wasPaused) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }
    }

    /**
     * Set once state has been saved and never cleared for this instance.
     */
    private boolean stateSaved = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onPause() {
        Log.d("KeyguardDismissActivity", "onPause");
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onDestroy() {
        Log.d("KeyguardDismissActivity", "onDestroy");
        // Cleared before teardown so finishInstance does not reach a destroyed activity.
        instance = null;
        super.onDestroy();
        if (finishRunnable != null) {
            getWindow().getDecorView().removeCallbacks(finishRunnable);
        }
        finishRunnable = null;
    }
}
