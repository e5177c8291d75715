/*
 * Supplies helpers for image binding: factory methods build arrays of Glide bitmap transformations
 * for covers, playlists, avatars, profiles and blurred backgrounds, and other methods pick cover
 * URLs from playlist and track models, compute cover sizes from screen metrics, and expose Glide
 * priorities to binding expressions. Pixel sizes come from dimension resources and are cached
 * lazily in static fields by ensureSize, which the cover factories call before reading them.
 * Context comes from the MusicApp singleton rather than from a caller.
 */
package com.zenralix.youtunes.mvvm.bindingadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.google.protobuf.ProtocolStringList;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.transform2.AvatarTransformation;
import com.zenralix.youtunes.glide.transform2.BlurTransformation;
import com.zenralix.youtunes.glide.transform2.NoTransformation;
import com.zenralix.youtunes.glide.transform2.ResizeRoundSquareTransformation;
import com.zenralix.youtunes.glide.transform2.ResizeTransformation;
import com.zenralix.youtunes.glide.transform2.TintTransformation;
import com.zenralix.youtunes.utility.EscapeProguard;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageHelper implements EscapeProguard {

    /**
     * Pixel sizes cached across calls; zero means not yet loaded, so a resource that truly
     * resolves to zero is re-read on every call.
     */
    private static int coverSize;
    private static int listItemCoverSize;
    private static int playlistItemCoverSize;
    private static int defaultCoverRadius;
    private static int playlistItemCoverRadius;
    private static int bannerWidth;
    private static int bannerHeight;

    /**
     * Fills each cached size that is still zero; the playlist item radius is a fixed 2 dp
     * converted to pixels instead of a dimension resource.
     */
    private static void ensureSize(Context context) {
        if (coverSize == 0) {
            coverSize = NetworkUtils.getDimenPixelSize(context, R.dimen.big_cover_size);
        }
        if (listItemCoverSize == 0) {
            listItemCoverSize = NetworkUtils.getDimenPixelSize(context, R.dimen.list_item_cover_size);
        }
        if (playlistItemCoverSize == 0) {
            playlistItemCoverSize = NetworkUtils.getDimenPixelSize(context, R.dimen.playlist_item_cover_size);
        }
        if (defaultCoverRadius == 0) {
            defaultCoverRadius = NetworkUtils.getDimenPixelSize(context, R.dimen.default_cover_radius);
        }
        if (playlistItemCoverRadius == 0) {
            playlistItemCoverRadius = NetworkUtils.dpToPx(context, 2);
        }
    }

    /**
     * Single resize-and-round step using the cached big cover size with 0 as the third argument.
     */
    public static Transformation<Bitmap>[] createCoverTransformations() {
        MusicApp context = MusicApp.getInstance();
        ensureSize(context);
        return new Transformation[] { new ResizeRoundSquareTransformation(context, coverSize, 0) };
    }

    public static Transformation<Bitmap>[] createItemCoverTransformations() {
        MusicApp context = MusicApp.getInstance();
        ensureSize(context);
        return new Transformation[] { new ResizeRoundSquareTransformation(context, listItemCoverSize, 0) };
    }

    /**
     * Same list item size as createItemCoverTransformations, but passes the 2 dp
     * playlistItemCoverRadius instead of 0.
     */
    public static Transformation<Bitmap>[] createPlaylistCoverItemMergeTransformations() {
        MusicApp context = MusicApp.getInstance();
        ensureSize(context);
        return new Transformation[] { new ResizeRoundSquareTransformation(context, listItemCoverSize, playlistItemCoverRadius) };
    }

    /**
     * Calls ensureSize only to fill the cached sizes; the returned array holds the shared
     * NoTransformation instance.
     */
    public static Transformation<Bitmap>[] createPlaylistCoverItemTransformations() {
        ensureSize(MusicApp.getInstance());
        return new Transformation[] { NoTransformation.getInstance() };
    }

    /**
     * Reads the list item size straight from resources instead of the cache, and the local
     * coverSize shadows the static field; Glide applies the array in order, so the square crop
     * runs before the resize.
     */
    public static Transformation<Bitmap>[] createFavoritePlaylistCoverTransformations() {
        Context context = MusicApp.getInstance();
        jp.wasabeef.glide.transformations.CropSquareTransformation coverTransformation = new jp.wasabeef.glide.transformations.CropSquareTransformation(context);
        int coverSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_cover_size);
        ResizeTransformation image = new ResizeTransformation(context, coverSize);
        return new Transformation[] { coverTransformation, image };
    }

    /**
     * Blurs with radius 20 and sampling 10, then applies a TintTransformation with the
     * black_alpha_33 colour.
     */
    public static Transformation<Bitmap>[] createBlurBgTransformations() {
        return new Transformation[] { new BlurTransformation(MusicApp.getInstance(), 20, 10),
                new TintTransformation(MusicApp.getInstance(), MusicApp.getInstance().getResources().getColor(R.color.black_alpha_33)) };
    }

    /**
     * Same blur-then-tint pair with caller-chosen blur parameters.
     */
    public static Transformation<Bitmap>[] createBlurBgTransformations(int radius, int sampling) {
        return new Transformation[] { new BlurTransformation(MusicApp.getInstance(), radius, sampling),
                new TintTransformation(MusicApp.getInstance(), MusicApp.getInstance().getResources().getColor(R.color.black_alpha_33)) };
    }

    /**
     * Resizes to user_avatar_size, read on each call rather than cached, then crops to a circle.
     */
    public static Transformation<Bitmap>[] createAvatarTransformations() {
        MusicApp context = MusicApp.getInstance();
        int coverSize = NetworkUtils.getDimenPixelSize(context, R.dimen.user_avatar_size);
        return new Transformation[] { new ResizeRoundSquareTransformation(context, coverSize, 0), new jp.wasabeef.glide.transformations.CropCircleTransformation(MusicApp.getInstance()) };
    }

    /**
     * Runs a circle crop, then a resize to user_profile_size, then AvatarTransformation with twice
     * the divider height (a 1 px divider gives 2) and the black_alpha_1a colour.
     */
    public static Transformation<Bitmap>[] createProfileTransformations() {
        Context context = MusicApp.getInstance();

        int accountSize = NetworkUtils.getDimenPixelSize(context, R.dimen.user_profile_size);
        int circleBorder = 2 * NetworkUtils.getDimenPixelSize(context, R.dimen.list_item_divider_height);
        int circleBackground = context.getResources().getColor(R.color.black_alpha_1a);
        jp.wasabeef.glide.transformations.CropCircleTransformation circle = new jp.wasabeef.glide.transformations.CropCircleTransformation(context);
        AvatarTransformation border = new AvatarTransformation(context, circleBorder, circleBackground);
        ResizeTransformation image = new ResizeTransformation(context, accountSize);
        return new Transformation[] { circle, image, border };
    }

    public static Transformation<Bitmap>[] createItemCircleTransformations() {
        return new Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(MusicApp.getInstance()) };
    }

    /**
     * Same single circle crop as createItemCircleTransformations, as a new instance per call.
     */
    public static Transformation<Bitmap>[] createIconTransformations() {
        return new Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(MusicApp.getInstance()) };
    }

    /**
     * Returns the first non-empty URL in the cover list, or an empty string when the list is null,
     * empty or holds only empty strings; it never returns null.
     */
    public static String getCoverUrl(YTMusic.PlaylistInfo playlistInfo) {
        List<String> coverUrlList = playlistInfo.getCoverUrlList();
        if (coverUrlList == null || coverUrlList.size() == 0) {
            return "";
        }

        for (String url : coverUrlList) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    /**
     * Collects up to four non-empty cover URLs in list order, skipping empty entries; the result
     * may be empty but is never null, and loadImages merges it when it has two or more. Example:
     * ["", a, b, "", c, d, e] gives [a, b, c, d].
     */
    public static String[] getPlaylistCoverUrls(YTMusic.PlaylistInfo playlistInfo) {
        List<String> coverUrlList = playlistInfo.getCoverUrlList();
        if (coverUrlList == null || coverUrlList.size() == 0) {
            return new String[0];
        }
        List<String> urls = new ArrayList<>(4);
        for (String url : coverUrlList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            urls.add(url);
            if (urls.size() == 4) {
                break;
            }
        }
        return urls.toArray(new String[urls.size()]);
    }

    /**
     * Prefers the album cover URL and falls back to the track thumbnail when that is empty or
     * equals "none" ignoring case; a null track yields an empty string.
     */
    public static String getLockCoverUrl(YTMusic.TrackInfo trackInfo) {
        String coverUrl = "";
        if (trackInfo != null) {
            coverUrl = trackInfo.getAlbumInfo().getCoverUrl();
            if (TextUtils.isEmpty(coverUrl) || coverUrl.equalsIgnoreCase("none")) {
                coverUrl = trackInfo.getThumbnail();
            }
        }
        return coverUrl;
    }

    /**
     * Half of the shorter screen edge after subtracting three horizontal margins, fitting two
     * covers side by side. Example: a 1080 px edge and 48 px margin give (1080 - 144) / 2 = 468.
     */
    public static int getBigCoverSize() {
        DisplayMetrics metrics = MusicApp.getInstance().getResources().getDisplayMetrics();
        int minEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        int space = NetworkUtils.getDimenPixelSize(MusicApp.getInstance(), R.dimen.activity_horizontal_margin) * 3;
        return (minEdge - space) / 2;
    }

    /**
     * A quarter of the shorter edge after two margins and three 8 dp gaps, fitting four covers in
     * a row. Example: 1080 px, 48 px margins and 8 dp = 24 px give (1080 - 96 - 72) / 4 = 228.
     */
    public static int getHomeGenreCoverSize() {
        DisplayMetrics metrics = MusicApp.getInstance().getResources().getDisplayMetrics();
        int minEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        int space = NetworkUtils.getDimenPixelSize(MusicApp.getInstance(), R.dimen.activity_horizontal_margin) * 2;
        int space2 = NetworkUtils.dpToPx(MusicApp.getInstance(), 8) * 3;
        return (minEdge - space - space2) / 4;
    }

    /**
     * Nine sixteenths of the shorter edge; multiplying before dividing keeps integer precision,
     * e.g. 1080 * 9 / 16 = 607.
     */
    public static int getPlayCoverSize() {
        DisplayMetrics metrics = MusicApp.getInstance().getResources().getDisplayMetrics();
        int minEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        return minEdge * 9 / 16;
    }

    /**
     * Null-tolerant accessor for use inside binding expressions.
     */
    public static Drawable getBackground(View view) {
        return view == null ? null : view.getBackground();
    }

    /**
     * These getters let layouts pass a Glide Priority into the priority attribute of the image
     * adapters.
     */
    public static Priority immediate() {
        return Priority.IMMEDIATE;
    }

    public static Priority high() {
        return Priority.HIGH;
    }

    public static Priority normal() {
        return Priority.NORMAL;
    }

    public static Priority low() {
        return Priority.LOW;
    }
}
