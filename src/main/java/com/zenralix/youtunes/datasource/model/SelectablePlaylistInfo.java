/*
 * Binds a YTMusic.PlaylistInfo to a selection flag through SelectableItem; the getItem override
 * only delegates and returns the same object.
 */
package com.zenralix.youtunes.datasource.model;

public class SelectablePlaylistInfo extends SelectableItem<YTMusic.PlaylistInfo> {
    public SelectablePlaylistInfo(YTMusic.PlaylistInfo item) {
        super(item);
    }

    public SelectablePlaylistInfo(YTMusic.PlaylistInfo item, boolean isSelected) {
        super(item, isSelected);
    }

    @Override
    public YTMusic.PlaylistInfo getItem() {
        return super.getItem();
    }
}
