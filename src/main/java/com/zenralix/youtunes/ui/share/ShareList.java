/*
 * Holds a mutable list of ShareItem objects, returned directly by getItems, and a selected index
 * that starts at -1.
 */
package com.zenralix.youtunes.ui.share;

import java.util.ArrayList;
import java.util.List;

public class ShareList {

    private int selectedIndex = -1;
    private List<ShareItem> items = new ArrayList<>();

    public ShareList() {

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public List<ShareItem> getItems() {
        return items;
    }
}
