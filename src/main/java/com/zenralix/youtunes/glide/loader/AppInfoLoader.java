/*
 * Feeds an ApplicationInfo model to Glide unchanged: the fetcher returns the model itself as data,
 * so there is no loading, nothing to release and nothing to cancel.
 */
package com.zenralix.youtunes.glide.loader;

import android.content.pm.ApplicationInfo;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

public class AppInfoLoader implements ModelLoader<ApplicationInfo, ApplicationInfo> {
    @Override
    public DataFetcher<ApplicationInfo> getResourceFetcher(final ApplicationInfo info, int width, int height) {
        return new DataFetcher<ApplicationInfo>() {
            @Override
            public ApplicationInfo loadData(Priority priority) throws Exception {
                return info;
            }

            @Override
            public void cleanup() {

            }

            @Override
            public String getId() {
                // Class name plus package name, so each app package gets its own cache key.
                return AppInfoLoader.class.getName() + info.packageName;
            }

            @Override
            public void cancel() {

            }
        };
    }
}
