package com.zenralix.youtunes.ui.bottommenu;

/**
 * Called when a bottom menu row is tapped. Return true to keep the sheet open, or false to let
 * BottomSheetMenuHelper dismiss it.
 */
public interface ItemSelectListener {

    boolean onItemSelected(MenuItem menuItem);
}
