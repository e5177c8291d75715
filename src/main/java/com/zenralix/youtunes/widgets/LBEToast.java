/*
 * Shows short messages in two ways: as a Toast centred on screen, or as a floating window built on
 * BaseFloatWindow that hides itself after a delay. Both paths inflate the same data-bound toast
 * layout through bindToastLayout and set its message, but only the Toast path also sets a
 * drawable. Each show method displays the message at once and returns the Toast or window, so a
 * caller can cancel or hide it early.
 */
package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.ToastBinding;

public class LBEToast {

  public static Toast show2(Context context, int resId, int duration) {
    return show4(context, context.getString(resId), null, duration);
  }

  public static Toast show3(Context context, String message, int duration) {
    return show4(context, message, null, duration);
  }

  public static Toast show4(Context context, String message, Drawable drawable, int duration) {
    ToastBinding toastBinding = bindToastLayout(context);
    toastBinding.setMessage(message);
    toastBinding.setDrawable(drawable);
    // Duration goes straight to Toast.setDuration, so it is a Toast length constant here, unlike
    // showFloatWindow, where it is a delay in milliseconds.
    Toast toast = new Toast(context);
    toast.setView(toastBinding.getRoot());
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(duration);
    toast.show();
    return toast;
  }

  private static ToastBinding bindToastLayout(Context context) {
    // Inflated with a null parent, so the root takes its layout params from the toast or window it
    // is placed in.
    return DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.toast, null));
  }

  public static BaseFloatWindow showFloatWindow(Context context, int resId, int duration) {
    return showFloatWindow(context, context.getResources().getString(resId), duration);
  }

  /**
   * Duration here is the number of milliseconds before the window hides itself.
   */
  public static BaseFloatWindow showFloatWindow(Context context, String message, int duration) {
    ToastWindow toastWindow = ToastWindow.show(context, message, duration);
    return toastWindow;
  }

  private static class ToastWindow extends BaseFloatWindow {

    private String message;
    private int duration;
    /**
     * Bound to the looper of the thread that creates the window, so the auto-hide runnable runs on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable delayRunnable = new Runnable() {
      @Override
      public void run() {
        hide();
      }
    };

    ToastBinding toastBinding;

    public static ToastWindow show(Context context, String message, int duration) {
      ToastWindow toastWindow = new ToastWindow(context, message, duration);
      toastWindow.show();
      return toastWindow;
    }

    public ToastWindow(Context context, String message, int duration) {
      super(context);
      this.message = message;
      this.duration = duration;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
      toastBinding = bindToastLayout(MusicApp.getInstance());
      toastBinding.setMessage(message);
      return toastBinding.getRoot();
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams() {
      // FLAG_NOT_TOUCHABLE sends touches through to whatever lies beneath, so the message never
      // blocks input.
      int flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      // TYPE_SYSTEM_ERROR draws the window above other windows; adding a window of this type needs
      // the platform's system-alert permission.
      WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
          flags, PixelFormat.TRANSLUCENT);
      windowParams.gravity = Gravity.CENTER;
      windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      windowParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

      return windowParams;
    }

    @Override
    public synchronized void show() {
      super.show();
      // toastBinding stays null until onCreateView has run; once it is set, the message is pushed
      // again, so a window shown again shows the current text.
      if (toastBinding != null) {
        toastBinding.setMessage(message);
      }
      // Removing the pending hide before posting restarts the timer, so calling show on a visible
      // window keeps it up for a full duration from now.
      handler.removeCallbacks(delayRunnable);
      handler.postDelayed(delayRunnable, duration);
      setEnableBackEvent(true);
    }

    @Override
    public void hide() {
      // Cancelling the pending runnable stops a running timer from calling hide again on a window
      // that is already hidden.
      handler.removeCallbacks(delayRunnable);
      super.hide();
    }
  }
}
