/*
 * Holds one bottom menu row: an icon resource id and either a literal label or a label resource
 * id. Each constructor sets only one of these label fields, so the other stays null or 0.
 */
package com.zenralix.youtunes.ui.bottommenu;

import com.zenralix.youtunes.utility.EscapeProguard;

public class MenuItem implements EscapeProguard {
    public int iconResId;
    public String label;
    public int labelResId;

    public MenuItem() {}

    public MenuItem(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }

    public MenuItem(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }
}
