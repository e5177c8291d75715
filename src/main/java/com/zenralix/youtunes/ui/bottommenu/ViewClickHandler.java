/*
 * Called when the bottom menu's close button is tapped. Return true to keep the sheet open, or
 * false to have it dismissed.
 */
package com.zenralix.youtunes.ui.bottommenu;

import android.view.View;

public interface ViewClickHandler {
    boolean onViewClick(View view);
}
