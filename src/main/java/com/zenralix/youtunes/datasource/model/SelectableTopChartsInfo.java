/*
 * Binds a YTMusic.TopChartsInfo to a selection flag through SelectableItem; the getItem override
 * only delegates and returns the same object.
 */
package com.zenralix.youtunes.datasource.model;

public class SelectableTopChartsInfo extends SelectableItem<YTMusic.TopChartsInfo> {
    public SelectableTopChartsInfo(YTMusic.TopChartsInfo item) {
        super(item);
    }

    public SelectableTopChartsInfo(YTMusic.TopChartsInfo item, boolean isSelected) {
        super(item, isSelected);
    }

    @Override
    public YTMusic.TopChartsInfo getItem() {
        return super.getItem();
    }
}
