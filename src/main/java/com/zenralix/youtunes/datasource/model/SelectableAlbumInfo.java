/*
 * Binds a YTMusic.AlbumInfo to a selection flag through SelectableItem; the getItem override only
 * delegates to the parent and returns the same object.
 */
package com.zenralix.youtunes.datasource.model;

public class SelectableAlbumInfo extends SelectableItem<YTMusic.AlbumInfo> {
    public SelectableAlbumInfo(YTMusic.AlbumInfo item) {
        super(item);
    }

    public SelectableAlbumInfo(YTMusic.AlbumInfo item, boolean isSelected) {
        super(item, isSelected);
    }

    @Override
    public YTMusic.AlbumInfo getItem() {
        return super.getItem();
    }

}
