/*
 * Builds bottom sheet dialogs that list MenuItem rows in a RecyclerView through a data-binding
 * adapter. There are two preset menus: one has a row per player quality level, and the other has
 * fixed playlist actions. Both pass their rows to createBottomMenu. That method wires item taps
 * and the close button to optional callbacks. Each tap closes the sheet unless the callback
 * returns true.
 */
package com.zenralix.youtunes.ui.bottommenu;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.databinding.BottomMenuBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingAdapter2;
import com.zenralix.youtunes.ui.adapter.base.RecyclerListeners;
import com.zenralix.youtunes.utility.EscapeProguard;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetMenuHelper implements EscapeProguard {

    /**
     * Adds one row per quality level, using getValue() as the literal label and 0 as the icon. An
     * empty array gives an empty menu.
     */
    public static BottomSheetDialog createQualityBottomMenu(Activity activity, YoutubePlayer.Quality[] qualityLevels, ItemSelectListener itemSelectListener, ViewClickHandler viewClickHandler) {
        List<MenuItem> menuItemList = new ArrayList<>(4);
        for (int i = 0; i < qualityLevels.length; i++) {
            menuItemList.add(new MenuItem(0, qualityLevels[i].getValue()));
        }
        return createBottomMenu(activity, menuItemList, itemSelectListener, viewClickHandler);
    }

    /**
     * Both rows use resource ids, so MenuItem stores labelResId and leaves label null.
     */
    public static BottomSheetDialog createPlaylistBottomMenu(Activity activity, ItemSelectListener itemSelectListener, ViewClickHandler viewClickHandler) {
        List<MenuItem> menuItemList = new ArrayList<>(2);
        menuItemList.add(new MenuItem(R.drawable.menu_create_playlists, R.string.create_playlist));
        menuItemList.add(new MenuItem(R.drawable.menu_manage_playlists, R.string.manage_playlist));
        return createBottomMenu(activity, menuItemList, itemSelectListener, viewClickHandler);
    }

    public static BottomSheetDialog createBottomMenu(Activity activity, final List<MenuItem> menuItemList, final ItemSelectListener itemSelectListener, final ViewClickHandler viewClickHandler) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = View.inflate(activity, R.layout.bottom_menu, null);
        // The binding gives access to recyclerView and closeButton in the inflated bottom_menu
        // layout, and that view becomes the dialog content.
        BottomMenuBinding bottomMenuBinding = DataBindingUtil.bind(view);
        dialog.setContentView(view);
        // 44 is the data binding variable id
        final BindingAdapter2<MenuItem> adapter = new BindingAdapter2<>(R.layout.bottom_menu_item, 44, menuItemList);
        bottomMenuBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                MenuItem item = adapter.getItem(position);
                // A missing listener, or one that returns false, closes the sheet. Returning true
                // keeps it open, for example to open a follow-up menu.
                if (itemSelectListener == null) {
                    dialog.dismiss();
                } else if (!itemSelectListener.onItemSelected(item)) {
                    dialog.dismiss();
                }
            }
        });
        bottomMenuBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same close rule as item taps: a null handler or a false result closes
                // the dialog, and true leaves it showing.
                if (viewClickHandler != null) {
                    if (!viewClickHandler.onViewClick(view)) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
