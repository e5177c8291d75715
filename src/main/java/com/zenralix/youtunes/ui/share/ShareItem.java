/*
 * Mutable model for one share target, holding a title, text, URL, icon drawable and selected flag.
 * Every field starts as null or false and is set through its setter.
 */
package com.zenralix.youtunes.ui.share;

import android.graphics.drawable.Drawable;

public class ShareItem {

    private String title = null;
    private String text = null;
    private String url = null;
    private Drawable icon = null;
    /**
     * Kept per item; setting one item selected does not clear the flag on any other item.
     */
    private boolean selected = false;

    public ShareItem() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
