/*
 * Builds share content for tracks, playlists, albums, top charts and the app itself, and shows a
 * paged bottom-sheet chooser of the installed apps that accept a plain-text send. Every public
 * share method except shareApp first fetches a base link from ControlCenterSource off the main
 * thread, appends an id query, fills a ShareParams.Builder and passes it to showShareChooser.
 * showShareChooser loads the targets, sorts them, splits them into pages and builds the dialog on
 * the UI thread. When a target is picked, shareContent either opens the Facebook SDK share dialog
 * or sends an explicit ACTION_SEND intent, sometimes with a downloaded image attached. The static
 * chooserDialog and callbackManager are shared across calls, and the host activity has to forward
 * its results to onActivityResult so the SDK callbacks can fire.
 */
package com.zenralix.youtunes.ui.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.ShareChooseAppListBinding;
import com.zenralix.youtunes.databinding.ShareChooseMainBinding;
import com.zenralix.youtunes.datasource.ControlCenterSource;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.bottommenu.ViewClickHandler;
import com.zenralix.youtunes.utility.CollectionUtils;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All state is static, so at most one tracked chooser and one SDK callback manager exist per
 * process at a time.
 */
public class ShareHelper {

    /**
     * When false, every share method skips the chooser and hands only a title and a message to
     * UIHelper.shareMusicApp. Nothing in this class ever reassigns it.
     */
    private static boolean         useCustomChooser   = true;

    /**
     * Holds the chooser currently built. It is set in showChooserDialog, reset to null by its
     * dismiss listener, and checked by every share method so that a tap while a chooser is visible
     * does nothing.
     */
    private static BottomSheetDialog chooserDialog    = null;
    /**
     * Created lazily for the SDK share dialog and set back to null after one forward through
     * onActivityResult.
     */
    private static CallbackManager   callbackManager  = null;

    public static String shareTitle = null;
    public static String shareText = null;

    /**
     * Fills the builder with a track's details once the share_track base link arrives. The title
     * and the message (track name plus formatted artist names) come from string resources.
     */
    public static void shareTrack(final Activity activity, final YTMusic.TrackInfo track) {
        if (useCustomChooser) {
            // This guard only skips the request while a chooser is visible. A link fetch still in
            // flight is not tracked, so two quick taps can both reach showChooserDialog, which
            // repeats the check on the UI thread.
            if (chooserDialog == null || !chooserDialog.isShowing()) {
                // RequestScheduler runs the ControlCenterSource lookup for the share_track key on
                // an IO thread and delivers the resulting base link s on the main thread.
                RequestScheduler.subscribeIoThenMain(ControlCenterSource.getApiUrlByName2("share_track"), new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        // setUrl receives the readable message, while the link goes into setText
                        // below. shareContent reads the two values back in that same split.
                        ShareParams.Builder builder = new ShareParams.Builder()
                                .setType(ShareParams.ShareType.Track)
                                .setActivity(activity)
                                .setTitle(activity.getString(R.string.play_back_share_title))
                                .setUrl(activity.getString(R.string.play_back_share_content, track.getName(),
                                                           TextHelper
                                                                   .formatArtistNames(track.getArtistInfoList())));
                        // Tracks that RequestFactory.isYoutubeTrack accepts are linked by vid and
                        // all others by id. For example, a vid of abc gives s + "?vid=abc".
                        if (RequestFactory.isYoutubeTrack(track)) {
                            builder.setText(s + "?vid=" + track.getVid());
                        } else {
                            builder.setText(s + "?tid=" + track.getId());
                        }
                        // The album cover is preferred, then the track thumbnail. With neither, no
                        // image is set, and shareContent later sends plain text only to
                        // non-Facebook targets.
                        if (CollectionUtils.isNotEmpty(track.getAlbumInfo().getCoverUrl())) {
                            builder.setImageUrl(track.getAlbumInfo().getCoverUrl());
                        } else if (CollectionUtils.isNotEmpty(track.getThumbnail())) {
                            builder.setImageUrl(track.getThumbnail());
                        }
                        showShareChooser(activity, builder, ShareParams.ShareType.Track);
                    }
                });
            }
        } else {
            // Fallback path: the link is not fetched, so only the title and the message reach the
            // system share helper.
            UIHelper.shareMusicApp(activity, activity.getString(R.string.play_back_share_title),
                                   activity.getString(R.string.play_back_share_content, track.getName(),
                                                      TextHelper.formatArtistNames(track.getArtistInfoList())));
        }
    }

    /**
     * Follows the same flow as shareTrack, but uses the share_list base link with ?pid= and the
     * playlist id. The creator's name comes from getUserInfo, and the cover comes from
     * ImageHelper.getCoverUrl.
     */
    public static void sharePlaylist(final Activity activity, final YTMusic.PlaylistInfo playlist) {
        if (useCustomChooser) {
            if (chooserDialog == null || !chooserDialog.isShowing()) {
                RequestScheduler.subscribeIoThenMain(ControlCenterSource.getApiUrlByName2("share_list"), new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        ShareParams.Builder builder = new ShareParams.Builder()
                                .setType(ShareParams.ShareType.PlayList)
                                .setActivity(activity)
                                .setTitle(activity.getString(R.string.play_list_share_title))
                                .setUrl(activity.getString(R.string.play_list_share_content, playlist.getName(),
                                                           playlist.getUserInfo().getName()))
                                .setText(s + "?pid=" + playlist.getId())
                                .setImageUrl(ImageHelper.getCoverUrl(playlist));
                        showShareChooser(activity, builder, ShareParams.ShareType.PlayList);
                    }
                });
            }
        } else {
            UIHelper.shareMusicApp(activity, activity.getString(R.string.play_list_share_title),
                                   activity.getString(R.string.play_list_share_content, playlist.getName(),
                                                      playlist.getUserInfo().getName()));
        }
    }

    /**
     * Reuses the share_list base link and marks albums with the abid query key instead of pid.
     * Artist names are formatted the same way as for tracks.
     */
    public static void shareAlbum(final Activity activity, final YTMusic.AlbumInfo album) {
        if (useCustomChooser) {
            if (chooserDialog == null || !chooserDialog.isShowing()) {
                RequestScheduler.subscribeIoThenMain(ControlCenterSource.getApiUrlByName2("share_list"), new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        ShareParams.Builder builder = new ShareParams.Builder()
                                .setType(ShareParams.ShareType.Album)
                                .setActivity(activity)
                                .setTitle(activity.getString(R.string.play_album_share_title))
                                .setUrl(activity.getString(R.string.play_album_share_content, album.getName(),
                                                           TextHelper.formatArtistNames(album.getArtistInfoList())))
                                .setText(s + "?abid=" + album.getId())
                                .setImageUrl(album.getCoverUrl());
                        showShareChooser(activity, builder, ShareParams.ShareType.Album);
                    }
                });
            }
        } else {
            UIHelper.shareMusicApp(activity, activity.getString(R.string.play_album_share_title),
                                   activity.getString(R.string.play_album_share_content, album.getName(),
                                                      TextHelper.formatArtistNames(album.getArtistInfoList())));
        }
    }

    /**
     * Top charts reuse both the share_list link and the pid key used for playlists, so a chart
     * link differs from a playlist link only by the id.
     */
    public static void shareTopCharts(final Activity activity, final YTMusic.TopChartsInfo topCharts) {
        if (useCustomChooser) {
            if (chooserDialog == null || !chooserDialog.isShowing()) {
                RequestScheduler.subscribeIoThenMain(ControlCenterSource.getApiUrlByName2("share_list"), new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        ShareParams.Builder builder = new ShareParams.Builder()
                                .setType(ShareParams.ShareType.TopCharts)
                                .setActivity(activity)
                                .setTitle(activity.getString(R.string.play_top_chart_share_title))
                                .setUrl(activity.getString(R.string.play_top_chart_share_content, topCharts.getName(),
                                                           topCharts.getUserInfo().getName()))
                                .setText(s + "?pid=" + topCharts.getId())
                                .setImageUrl(topCharts.getCoverUrl());
                        showShareChooser(activity, builder, ShareParams.ShareType.TopCharts);
                    }
                });
            }
        } else {
            UIHelper.shareMusicApp(activity, activity.getString(R.string.play_top_chart_share_title),
                                   activity.getString(R.string.play_top_chart_share_content, topCharts.getName(),
                                                      topCharts.getUserInfo().getName()));
        }
    }

    /**
     * No base link is fetched here, so the builder is filled and the chooser requested
     * synchronously on the calling thread. showChooserDialog still posts the dialog work to the UI
     * thread.
     */
    public static void shareApp(final Activity activity) {
        if (useCustomChooser) {
            if (chooserDialog == null || !chooserDialog.isShowing()) {
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setType(ShareParams.ShareType.App)
                        .setActivity(activity)
                        .setTitle(activity.getString(R.string.app_share_title))
                        .setUrl(activity.getString(R.string.app_share_content, NetworkUtils.getAppShareLink(activity)))
                        .setText("https://play.google.com/store/apps/details?id=com.zenralix.free.music")
                        .setImageUrl("https://lh3.googleusercontent.com/It0jdWKNNDlVZhaSDLO3WKlmw6-lcJVkQQeaMYOSMDvhkzhGKURIlsiY3Ce62GVzWQ=w300");
                showShareChooser(activity, builder, ShareParams.ShareType.App);
            }
        } else {
            UIHelper.shareMusicApp(activity, activity.getString(R.string.app_share_title),
                                   activity.getString(R.string.app_share_content, NetworkUtils.getAppShareLink(activity)));
        }
    }

    /**
     * Any exception while loading or paging the targets is printed and swallowed, so the user then
     * sees neither a chooser nor an error.
     */
    private static void showShareChooser(final Activity activity, ShareParams.Builder builder,
                                         ShareParams.ShareType type) {
        try {
            List<ShareItem> shares = loadShareTargets();
            List<ShareList> lists = buildChooserPages(shares);
            showChooserDialog(activity, null, lists, builder, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries every activity that handles a text/plain ACTION_SEND and maps each one to a
     * ShareItem. The title holds the package name, the text holds the activity class name and the
     * url holds the visible label. Icons are left null so that getAppIcon can load them from the
     * package later.
     */
    private static List<ShareItem> loadShareTargets() {
        PackageManager pkgManager = MusicApp.getInstance().getPackageManager();
        Intent shareIntent = createShareIntent();
        List<ShareItem> shares = new ArrayList<>();
        // With no matches, the list stays empty and the synthetic entry below is added alone. If
        // the query returned null, the method returns an empty list.
        List<ResolveInfo> list = pkgManager.queryIntentActivities(shareIntent, 0);
        if (list != null) {
            boolean supportFacebook = false;
            for (ResolveInfo info : list) {
                ShareItem shareItem = new ShareItem();
                shareItem.setTitle(info.activityInfo.packageName);
                shareItem.setText(info.activityInfo.name);
                CharSequence label = info.loadLabel(pkgManager);
                shareItem.setUrl(label.toString());
                shareItem.setIcon((Drawable) null);
                // A package can expose several send activities, and each one becomes its own item.
                // Facebook and com.twitter.android items are marked selected, which shareContent
                // reads as permission to attach an image.
                if (isFacebookPackage(info.activityInfo.packageName)) {
                    shareItem.setSelected(true);
                    supportFacebook = true;
                } else if (isTwitterPackage(info.activityInfo.packageName)) {
                    shareItem.setSelected(true);
                } else {
                    shareItem.setSelected(false);
                }
                shares.add(shareItem);
            }

            // When no Facebook activity was found, a synthetic entry is added with no class name
            // and a bundled icon. It still works because shareContent routes that package to the
            // SDK dialog and never builds an explicit component for it.
            if (!supportFacebook) {
                ShareItem shareItem = new ShareItem();
                shareItem.setTitle("com.facebook.katana");
                shareItem.setText(null);
                shareItem.setUrl("Facebook");
                shareItem.setIcon(MusicApp.getInstance().getResources().getDrawable(R.drawable.icon_katana));
                shareItem.setSelected(true);
                shares.add(shareItem);
            }
        }
        return shares;
    }

    /**
     * Sorts the targets in place and cuts them into pages of six. The pages are numbered from 1
     * through selectedIndex.
     */
    private static List<ShareList> buildChooserPages(List<ShareItem> allShares) {
        int pageIndex = 0;

        // Ranks are 1, 2 and 3 for the three hard-coded packages and 999 for everything else.
        // Collections.sort is stable, so all the other targets keep the package manager's order.
        Collections.sort(allShares, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareItems((ShareItem) o, (ShareItem) o1);
            }

            public int compareItems(ShareItem a, ShareItem b) {
                // Ranks never exceed 999, so this subtraction cannot overflow.
                return rankOf(a) - rankOf(b);
            }

            private int rankOf(ShareItem a) {
                return isFacebookPackage(a.getTitle()) ? 1
                               : (isTwitterPackage(a.getTitle()) ? 2
                                          : (isTumblrPackage(a.getTitle()) ? 3 : 999));
            }
        });

        List<ShareList> shareLists = new ArrayList<>();
        if (allShares != null) {
            ShareList shareList = null;
            // Six share targets per page
            for (int i = 0; i < allShares.size(); i++) {
                // A new page opens at every multiple of six. For example, 14 targets open pages at
                // i = 0, 6 and 12, giving pages of 6, 6 and 2 items with indexes 1, 2 and 3. An
                // empty list yields no pages.
                if (i % 6 == 0) {
                    shareList = new ShareList();
                    pageIndex += 1;
                    shareList.setSelectedIndex(pageIndex);
                    shareLists.add(shareList);
                }
                // shareList is never null here because index 0 always opens the first page.
                shareList.getItems().add(allShares.get(i));
            }
        }
        return shareLists;
    }

    /**
     * Builds the bottom sheet with one pager page per ShareList, binds every page to the same
     * builder, shows it and logs the share type. All of this runs on the UI thread.
     */
    private static void showChooserDialog(final Activity activity, final ViewClickHandler clickHandler,
                                          final List<ShareList> shareLists, final ShareParams.Builder builder,
                                          final ShareParams.ShareType type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Overwrites the tracked dialog. A second request can arrive before the first
                // chooser shows, so the isShowing check here keeps this from replacing one that
                // is still visible.
                if (chooserDialog != null && chooserDialog.isShowing()) {
                    return;
                }
                // The new dialog replaces the static reference before any listener is attached, so
                // the listeners below act on this instance.
                chooserDialog = new BottomSheetDialog(activity);

                View root = View.inflate(activity, R.layout.share_choose_main, null);
                chooserDialog.setContentView(root);

                // setContentView places root inside the sheet's container, so root's parent is the
                // view the behavior belongs to. Making it non-hideable stops a downward drag from
                // hiding the sheet.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) root.getParent());
                behavior.setHideable(false);

                ShareChooseMainBinding mainBinding = DataBindingUtil.bind(root);
                // With a handler, the cancel button dismisses the sheet only when onViewClick
                // returns false. Without a handler, it always dismisses.
                mainBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickHandler != null) {
                            if (!clickHandler.onViewClick(v)) {
                                if (chooserDialog != null) {
                                    chooserDialog.dismiss();
                                }
                            }
                        } else {
                            if (chooserDialog != null) {
                                chooserDialog.dismiss();
                            }
                        }
                    }
                });
                // Resetting the field on dismiss lets the share methods open a new chooser. Every
                // dismissal path goes through here, including the one in shareContent.
                chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        chooserDialog = null;
                    }
                });
                List<View> subViews = new ArrayList<>();
                for (ShareList shareList : shareLists) {
                    View subRoot = View.inflate(activity, R.layout.share_choose_app_list, null);
                    subViews.add(subRoot);
                    ShareChooseAppListBinding subBinding = DataBindingUtil.bind(subRoot);
                    // Each page gets its own RecyclerView adapter over its items. They all share
                    // one builder, so a tap on any page shares the same content.
                    ShareAdapter shareAdapter = new ShareAdapter<>(R.layout.share_choose_app_item, 5, shareList.getItems());
                    shareAdapter.setBuilder(builder);
                    subBinding.recyclerView.setAdapter(shareAdapter);
                }
                ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(subViews);
                mainBinding.viewPager.setAdapter(pagerAdapter);
                // The indicator is bound only after the pager has its adapter, so it can read the
                // page count.
                mainBinding.indicator.setViewPager(mainBinding.viewPager);
                chooserDialog.show();
                // Logged once the sheet is shown, using the enum constant name, such as Track or
                // App.
                EventLogger.logShareDialog(type.name());
            }
        });

    }

    /**
     * This intent is used only for the package query. The actual send builds its own intent with
     * an explicit component.
     */
    private static Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Closes the chooser, logs the chosen target, then branches on the package name stored in the
     * item's title.
     */
    public static void shareContent(final ShareParams params) {
        if (null != chooserDialog) {
            chooserDialog.dismiss();
        }
        EventLogger.logShareTarget(params.getAdapter().name(), params.getItem().getUrl(), params.getItem().getTitle());

        ShareItem item = params.getItem();
        if (isFacebookPackage(item.getTitle())) {
            final com.facebook.share.widget.ShareDialog dialog = new com.facebook.share.widget.ShareDialog(params.getActivity());
            // When the SDK cannot show link content, nothing is shared and no intent is sent in
            // its place.
            if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

                // Title
                builder.setContentTitle(params.getTitle());

                // Link (ShareParams keeps it in text)
                builder.setContentUrl(Uri.parse(params.getText()));
                String shareImageUrl = params.getImageUrl();
                try {
                    if (params.getImageUrl() != null) {
                        // Drops any query after the first '?'. For example, a cover value
                        // path?w=300 becomes path, and a value without '?' comes back whole. A
                        // value that starts with '?' yields an empty string, which the isNotEmpty
                        // check below then skips.
                        String s[] = params.getImageUrl().split("\\?");
                        if (s != null && s.length > 0) {
                            shareImageUrl = s[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Image URL
                if (CollectionUtils.isNotEmpty(shareImageUrl)) {
                    builder.setImageUrl(Uri.parse(shareImageUrl));
                }

                // An existing manager is reused if an earlier SDK share has not yet been forwarded
                // through onActivityResult.
                if (callbackManager == null) {
                    callbackManager = CallbackManager.Factory.create();
                }
                // Each outcome is logged with the adapter name, the target's label and its
                // package, tagged success, cancel or failed.
                dialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
                    @Override
                    public void onSuccess(com.facebook.share.Sharer.Result result) {
                        EventLogger.logShareResult(params.getAdapter().name(), params.getItem().getUrl(),
                                                   params.getItem().getTitle(), "success");
                    }

                    @Override
                    public void onCancel() {
                        EventLogger.logShareResult(params.getAdapter().name(), params.getItem().getUrl(),
                                                   params.getItem().getTitle(), "cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        EventLogger.logShareResult(params.getAdapter().name(), params.getItem().getUrl(),
                                                   params.getItem().getTitle(), "failed");
                    }
                });
                dialog.show(builder.build());
            }
        } else {
            final Intent intent = new Intent();
            // The explicit component sends straight to the chosen activity, with the package taken
            // from the title and the class from the text, and no system chooser is shown.
            ComponentName componentName = new ComponentName(item.getTitle(), item.getText());
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_SEND);
            // The link goes into EXTRA_SUBJECT, while EXTRA_TEXT carries the title, a newline and
            // the message.
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getText());
            intent.putExtra(Intent.EXTRA_TEXT,
                                  params.getTitle() + "\n" + params.getUrl());
            // Only selected targets with a non-empty image url get an image. A selected target
            // with a cover downloads it first, while an unselected one, or one with an empty url,
            // gets a text/plain send straight away.
            if (!item.isSelected() || !CollectionUtils.isNotEmpty(params.getImageUrl())) {
                intent.setType("text/plain");
                params.getActivity().startActivity(intent);
            } else {
                // Both callbacks run on downloadImage's background thread, and the activity is
                // started from there.
                downloadImage(params.getActivity(), params.getImageUrl(), new ShareCallback() {
                    @Override
                    public void onSuccess(String path) {
                        Uri uri = Uri.fromFile(new File(path));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        params.getActivity().startActivity(intent);
                    }

                    @Override
                    public void onFailure() {
                        intent.setType("text/plain");
                        params.getActivity().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Meant to receive the host activity's results. After one forward the manager is dropped, so
     * the next SDK share creates a fresh one.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            callbackManager = null;
        }
    }

    /**
     * Runs a blocking Glide download on a new thread. Glide's get() waits until the file is
     * cached, and Integer.MIN_VALUE for both sizes is Glide's original-size value, so the image is
     * not resized.
     */
    private static void downloadImage(final Activity activity, final String imageUrl, final ShareCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = (File) ((com.bumptech.glide.DrawableTypeRequest) com.bumptech.glide.Glide.with(activity)
                                              .load(imageUrl)
                                              .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                                  @Override
                                                  public boolean onException(Exception e, String model,
                                                                      Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                                      boolean isFirstResource) {
                                                      if (callback != null) {
                                                          callback.onFailure();
                                                      }
                                                      e.printStackTrace();
                                                      return false;
                                                  }

                                                  @Override
                                                  public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                                                      String model,
                                                                      Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                                      boolean isFromMemoryCache,
                                                                      boolean isFirstResource) {
                                                      // Returning false leaves the normal Glide handling
                                                      // in place. Success is reported only after get()
                                                      // returns the file.
                                                      return false;
                                                  }
                                              }))
                                              .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String path = file.getAbsolutePath();
                    if (callback != null) {
                        // An empty path counts as a failure, so the caller falls back to a
                        // text-only send.
                        if (CollectionUtils.isNotEmpty(path)) {
                            callback.onSuccess(path);
                        } else {
                            callback.onFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        }.start();
    }

    /**
     * Reports either the path of the downloaded file or a failure to shareContent. Both methods
     * are called on the download thread.
     */
    private interface ShareCallback {
        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Targets are matched on the exact package name kept in the ShareItem title. A null title
     * never matches.
     */
    private static boolean isFacebookPackage(String title) {
        return "com.facebook.katana".equals(title);
    }

    private static boolean isTwitterPackage(String title) {
        return "com.twitter.android".equals(title);
    }

    private static boolean isTumblrPackage(String title) {
        return "com.tumblr".equals(title);
    }

    /**
     * Prefers an icon already on the item, such as the bundled one on the synthetic Facebook
     * entry, and otherwise asks the package manager by package name. A package that is not
     * installed gets a light gray ColorDrawable instead.
     */
    public static Drawable getAppIcon(ShareItem item) {
        Drawable icon;
        try {
            icon = item.getIcon() != null ? item.getIcon() : MusicApp.getInstance().getPackageManager().getApplicationIcon(item.getTitle());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = new ColorDrawable(MusicApp.getInstance().getResources().getColor(R.color.light_gray_color));
        }
        return icon;
    }
}
