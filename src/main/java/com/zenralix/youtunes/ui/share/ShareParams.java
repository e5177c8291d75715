/*
 * Holds what to share: activity, item, type, title, URL, text and image URL. Its constructor is
 * private, so instances come only from the nested Builder. The Builder's setters write straight
 * into one ShareParams object, and build returns that same object.
 */
package com.zenralix.youtunes.ui.share;

import android.app.Activity;

import com.zenralix.youtunes.utility.CollectionUtils;

public class ShareParams {

    public enum ShareType {
        App,
        Track,
        PlayList,
        Album,
        TopCharts
    }

    private Activity activity = null;
    private ShareItem item = null;
    private ShareType type = null;
    private String title = null;
    private String url = null;
    private String text = null;
    private String imageUrl = null;

    private ShareParams() {

    }

    public ShareItem getItem() {
        return item;
    }

    /**
     * Returns the share type despite the method's name.
     */
    public ShareType getAdapter() {
        return type;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {

        private ShareParams params = null;

        public Builder() {
            params = new ShareParams();
        }

        public Builder setItem(ShareItem item) {
            params.item = item;
            return this;
        }

        public Builder setType(ShareType type) {
            params.type = type;
            return this;
        }

        public Builder setActivity(Activity activity) {
            params.activity = activity;
            return this;
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            // An empty value is replaced with a fixed default image link; if setImageUrl is never
            // called, imageUrl stays null.
            if (CollectionUtils.isEmpty(imageUrl)) {
                params.imageUrl = "https://lh3.googleusercontent.com/It0jdWKNNDlVZhaSDLO3WKlmw6-lcJVkQQeaMYOSMDvhkzhGKURIlsiY3Ce62GVzWQ=w300";
            } else {
                params.imageUrl = imageUrl;
            }
            return this;
        }

        /**
         * No copy is made: setters called after build change the returned object, and repeated
         * builds return the same instance. ShareAdapter relies on this when it swaps the item on
         * each tap.
         */
        public ShareParams build() {
            return params;
        }
    }
}
