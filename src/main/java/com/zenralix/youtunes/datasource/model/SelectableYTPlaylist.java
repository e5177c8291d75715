/*
 * Binds a YouTube Data API Playlist to a selection flag through SelectableItem. The getItem and
 * setItem overrides only call the parent, so they behave exactly like SelectableItem.
 */
package com.zenralix.youtunes.datasource.model;

import com.google.api.services.youtube.model.Playlist;

public class SelectableYTPlaylist extends SelectableItem<Playlist> {
    public SelectableYTPlaylist(Playlist item) {
        super(item);
    }

    public SelectableYTPlaylist(Playlist item, boolean isSelected) {
        super(item, isSelected);
    }

    @Override
    public Playlist getItem() {
        return super.getItem();
    }

    @Override
    public void setItem(Playlist item) {
        super.setItem(item);
    }
}
