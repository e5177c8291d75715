/*
 * Caches app drawables by resource id in one lazily created shared instance and reads a color
 * attribute from the app's declared theme. The static drawable getters all go through
 * getCacheDrawable with autoLoad on, so the first request loads the drawable from the
 * application's resources and later requests return that same Drawable object. putCacheDrawable
 * and clear let callers seed or empty the cache.
 */
package com.zenralix.youtunes.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;

/**
 * Only reachable through getInstance; the private constructor keeps the single cache shared by all
 * static helpers.
 */
public class ResourceHelper implements EscapeProguard {

    /**
     * Keyed by drawable resource id; entries stay until clear is called.
     */
    private ArrayMap<Integer, Drawable> mCachedDrawables;

    public static ResourceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ResourceHelper() {
        mCachedDrawables = new ArrayMap<>();
    }

    /**
     * With autoLoad false, an id that is not cached yields null without touching resources; with
     * autoLoad true the drawable is loaded and stored, so every caller gets the same instance.
     */
    public Drawable getCacheDrawable(int resId, boolean autoLoad) {
        Drawable drawable = mCachedDrawables.get(resId);

        if (drawable == null && autoLoad) {
            Resources resources = MusicApp.getInstance().getResources();
            drawable = resources.getDrawable(resId);
            // A null load result is not stored, so a later call with autoLoad tries the load
            // again.
            if (drawable != null) {
                mCachedDrawables.put(resId, drawable);
            }
        }

        return drawable;
    }

    public void putCacheDrawable(int resId, Drawable drawable) {
        mCachedDrawables.put(resId, drawable);
    }

    public void clear() {
        mCachedDrawables.clear();
    }

    /**
     * Drawable 相关的方法
     */

    //=============================

    public static Drawable getDrawable(int resId) {
        return getInstance().getCacheDrawable(resId, true);
    }

    public static Drawable getBigAlbumDarkCover() {
        return getInstance().getCacheDrawable(R.drawable.ic_big_album_cover_dark, true);
    }

    public static Drawable getBigAlbumCover() {
        return getInstance().getCacheDrawable(R.drawable.ic_big_album_cover, true);
    }

    public static Drawable getBigArtistCover() {
        return getInstance().getCacheDrawable(R.drawable.ic_big_artist_cover, true);
    }

    public static Drawable getBigPlaylistCover() {
        return getInstance().getCacheDrawable(R.drawable.ic_big_playlist_cover, true);
    }

    public static Drawable getDefaultDiskCover() {
        return getInstance().getCacheDrawable(R.drawable.ic_cover_disk, true);
    }

    public static Drawable getPlaybackDefaultBg() {
        return getInstance().getCacheDrawable(R.drawable.playback_default_bg, true);
    }

    //=============================


    /**
     * 获取当前应用的主题色
     */
    public static int getThemeColor(Context context, int attrId, int defaltColor) {
        //第一步
        final String pkg = context.getPackageName();
        int color = 0;
        try {
            Context appContext = context.createPackageContext(pkg, 0);
            // The theme comes from the application manifest entry, not from the calling context,
            // so an activity-specific theme does not affect the result.
            final int theme = context.getPackageManager().getApplicationInfo(pkg, 0).theme;
            appContext.setTheme(theme);
            Resources.Theme skinTheme = appContext.getTheme();
            //第二步
            TypedArray a = skinTheme.obtainStyledAttributes(new int[]{attrId});
            // defaltColor is used only when the theme does not define attrId.
            color = a.getColor(0, defaltColor);
            a.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup fails, this returns 0, not defaltColor.
        return color;
    }


    /**
     * Holder class is initialized on the first getInstance call, which creates the cache lazily.
     */
    private static final class InstanceHolder {
        private final static ResourceHelper INSTANCE = new ResourceHelper();
    }
}
