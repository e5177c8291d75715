// Stand-in for Audience Network's R class (the Audience Network SDK is not served): the code reads
// app-compat resources through it, which are the app's merged resources.
package com.facebook.ads;

public final class R {
    public static final class id {
        public static final int buttonPanel = com.zenralix.free.music.R.id.buttonPanel;
        public static final int spacer = com.zenralix.free.music.R.id.spacer;
        public static final int title = com.zenralix.free.music.R.id.title;
    }

    public static final class style {
        public static final int Theme_AppCompat_Dialog = com.zenralix.free.music.R.style.Theme_AppCompat_Dialog;
    }
}
