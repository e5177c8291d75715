/*
 * Hands out view ids: the platform generator on API 17 and above, otherwise a process-wide
 * counter.
 */
package com.zenralix.youtunes.widgets.bubble;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateId() {
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        } else {
            // Retries when another thread moves the counter between get and compareAndSet; values
            // stay within 1 to 0x00FFFFFF, below the range aapt uses for resource ids.
            for (;;) {
                final int result = nextId.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }
}
