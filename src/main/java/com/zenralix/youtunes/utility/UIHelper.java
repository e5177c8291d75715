package com.zenralix.youtunes.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.lockscreen.KeyguardDismissActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;

import java.lang.reflect.Field;

/**
 * Static helpers for screen metrics, system bar insets, views and a few shared dialogs.
 */
public class UIHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHalfWidth(Context context) {
        return getScreenWidth(context) / 2;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * The status bar height where windows draw behind a translucent status bar (API 19 and up),
     * else 0.
     */
    public static int getInsetStatusBarHeight(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(context) : 0;
    }

    /**
     * The navigation bar height where there is one and windows draw behind it (API 19 and up),
     * else 0.
     */
    public static int getInsetNavigationBarHeight(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavBar(context)
                ? getSystemDimension(context, "navigation_bar_height") : 0;
    }

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void getViewPadding(View view, Rect padding) {
        padding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setViewPadding(View view, Rect padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Runs the action once, just before the view's next draw, when it has been laid out.
     */
    public static void onViewPreDrawCallback(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The drawable drawn into a size x size bitmap.
     */
    public static Drawable resizeDrawable(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(MusicApp.getInstance().getResources(), bitmap);
    }

    /**
     * Arrow up for a rising chart position, arrow down for a falling one, none for 0.
     */
    public static Drawable getIconByTrend(int trend) {
        if (trend == 0) {
            return null;
        }
        return MusicApp.getInstance().getResources().getDrawable(trend > 0
                ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
    }

    /**
     * Gives programmatic page changes (setCurrentItem with smooth scroll) a slower, even glide.
     */
    public static void setViewPagerScrollSmooth(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(viewPager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 600);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LG's BubblePopupHelper keeps the last text view in a static field, which leaks its activity.
     */
    public static void fixLGBubblePopupHelperLeak() {
        if (!"LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Field field = Class.forName("android.widget.BubblePopupHelper").getDeclaredField("sHelper");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception ignored) {
        }
    }

    public static String getCurrentThreadInfo() {
        Thread thread = Thread.currentThread();
        return "thread:" + thread.getName() + "(" + thread.getId() + ")";
    }

    /**
     * Plain-text share through the system chooser.
     */
    public static void shareMusicApp(Activity activity, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Says that the videos come from YouTube.
     */
    public static AlertDialog showYoutubeBrandDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.youtube_brand_message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Offers to open the track's video on YouTube. Confirming pauses our playback; over the lock
     * screen the keyguard is dismissed first.
     */
    public static AlertDialog showYoutubeWatchDialog(final Activity activity, final YTMusic.TrackInfo track,
                                                     final String source, final boolean overKeyguard) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.youtube_watch_message)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.logIdSourceEvent("event_watch_on_youtube", source, track.getId());
                        PlaybackController.getInstance().pause();
                        if (overKeyguard) {
                            KeyguardDismissActivity.start(activity);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/watch?v=" + track.getVid()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
