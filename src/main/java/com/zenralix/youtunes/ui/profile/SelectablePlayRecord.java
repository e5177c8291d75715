/*
 * Wraps a PlayRecord in a SelectableItem with an optional selected flag and narrows getItem to
 * return a PlayRecord, so callers need no cast.
 */
package com.zenralix.youtunes.ui.profile;

import com.zenralix.youtunes.datasource.model.PlayRecord;
import com.zenralix.youtunes.datasource.model.SelectableItem;

public class SelectablePlayRecord extends SelectableItem {

    public SelectablePlayRecord(PlayRecord obj) {
        super(obj);
    }

    public SelectablePlayRecord(PlayRecord obj, boolean selected) {
        super(obj, selected);
    }

    @Override
    public PlayRecord getItem() {
        return (PlayRecord) super.getItem();
    }
}
