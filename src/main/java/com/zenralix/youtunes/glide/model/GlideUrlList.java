/*
 * Names an ArrayList of GlideUrl as a distinct type for the fetcher and loaders.
 */
package com.zenralix.youtunes.glide.model;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;

public class GlideUrlList extends ArrayList<GlideUrl> {
    public GlideUrlList() {
        super();
    }

    public GlideUrlList(int size) {
        super(size);
    }
}
