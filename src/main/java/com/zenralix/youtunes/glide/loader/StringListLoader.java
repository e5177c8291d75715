/*
 * Turns a list of URL strings into one HttpUrlFetcher that loads all of them as a StreamList.
 */
package com.zenralix.youtunes.glide.loader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.zenralix.youtunes.glide.fetch.HttpUrlFetcher;
import com.zenralix.youtunes.glide.model.GlideUrlList;
import com.zenralix.youtunes.glide.model.StreamList;
import com.zenralix.youtunes.glide.model.StringList;

public class StringListLoader implements ModelLoader<StringList, StreamList> {
    @Override
    public DataFetcher<StreamList> getResourceFetcher(StringList model, int width, int height) {
        int size = model.size();
        GlideUrlList urls = new GlideUrlList(size);
        for (int i = 0; i < size; i++) {
            urls.add(new GlideUrl(model.get(i)));
        }
        return new HttpUrlFetcher(urls);
    }
}
