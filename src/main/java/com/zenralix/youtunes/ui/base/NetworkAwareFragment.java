/*
 * Base fragment that mirrors part of LBEActivity for fragments: an opt-in connectivity receiver, a
 * stopped flag, progress dialog helpers, Glide image clearing and blurred backgrounds. When
 * isConnectivityAware() returns true, onCreate registers the receiver on the host activity and
 * onDestroy unregisters it there, so both calls need an attached activity. The blur subscription
 * is tied to the view and cancelled in onDestroyView, while the receiver lives until onDestroy.
 */
package com.zenralix.youtunes.ui.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.widgets.drawable.BitmapHolderDrawable;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

import rx.Subscription;

public class NetworkAwareFragment extends Fragment {
    /**
     * Created once in onCreate and registered through the host activity rather than the fragment.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * True from onStop or onSaveInstanceState until the next onStart or onResume.
     */
    private boolean stopped = false;
    private Subscription blurSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isConnectivityAware()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (connectivityReceiver == null) {
                connectivityReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context c, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                            // Uses the host activity at delivery time; because the receiver is
                            // removed in onDestroy, before the fragment detaches, broadcasts
                            // arrive while an activity is attached.
                            ConnectivityManager connMgr = (ConnectivityManager)
                                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
                            // Any available active network reports true, whatever its type; no
                            // network or an unavailable one reports false.
                            if (netInfo != null && netInfo.isAvailable()) {
                                String name = netInfo.getTypeName();
                                int netType = netInfo.getType();
                                if (netType == ConnectivityManager.TYPE_WIFI ||
                                        netType == ConnectivityManager.TYPE_ETHERNET ||
                                        netType == ConnectivityManager.TYPE_MOBILE) {
                                    //connect network
                                    onConnectivityChanged(true);
                                } else {
                                    onConnectivityChanged(true);
                                }
                            } else {
                                //not connect network
                                onConnectivityChanged(false);
                            }
                        }
                    }
                };
            }
            getActivity().registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Opt-in hook read in both onCreate and onDestroy; it must return the same value at both
     * points for the receiver to be removed.
     */
    public boolean isConnectivityAware() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marked stopped once state is saved as well, so isStopped() is already true before onStop
        // arrives.
        stopped = true;
        super.onSaveInstanceState(outState);
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels any pending blur when the view goes away, so its callback does not run against a
        // torn-down view hierarchy.
        unsubscribeSafely(blurSubscription);
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isConnectivityAware() && connectivityReceiver != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Hook for subclasses; it receives true when an active network is available and false
     * otherwise.
     */
    public void onConnectivityChanged(boolean b) {

    }

    public void unsubscribeSafely(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public ProgressDialog showProgressDialog(String message) {
        // Requires the fragment to be attached, since the dialog is built on getActivity(); the
        // user cannot cancel it, so the caller must dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog(ProgressDialog progressDialog) {
        // Null or already hidden dialogs are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void clearImage(View imageHolder) {
        if (imageHolder != null) {
            // Glide.clear cancels any pending load for the view and releases its resource; a null
            // view is skipped.
            Glide.clear(imageHolder);
        }
    }

    /**
     * Follows the same flow as LBEActivity.bindBlurredBackground. Each drawable set on the view is
     * unwrapped to a bitmap, blurred on the computation scheduler and delivered to the callback on
     * the main thread.
     */
    public void bindBlurredBackground(RoundedImageView imageView, final LBEActivity.BitmapCallback callback) {
        imageView.setOnImageSetCallback(new RoundedImageView.ImageSetCallback() {
            @Override
            public void onImageSet(RoundedImageView imageView, Drawable drawable) {
                if (drawable != null) {
                    Bitmap bitmap = null;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof BitmapHolderDrawable) {
                        bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                    }

                    if (bitmap != null) {
                        final Bitmap finalBitmap = bitmap;
                        // Only the newest image's blur is kept; the previous job is cancelled.
                        unsubscribeSafely(blurSubscription);
                        blurSubscription = rx.Observable.just(finalBitmap).map(new rx.functions.Func1<Bitmap, Bitmap>() {
                            @Override
                            public Bitmap call(Bitmap bitmap) {
                                // Glide's bitmap pool backs the resource, and ImageHelper's blur
                                // transformations are applied at the source bitmap's size.
                                com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(MusicApp.getInstance()).getBitmapPool();
                                return (Bitmap) new com.bumptech.glide.load.MultiTransformation<>(ImageHelper.createBlurBgTransformations())
                                        .transform(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, bitmapPool),
                                                bitmap.getWidth(), bitmap.getHeight()).get();
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.computation())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.functions.Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap bitmap) {
                                        // A null callback drops the result; errors are passed to
                                        // NetworkErrorReporter.
                                        if (callback != null) {
                                            callback.onBitmapReady(bitmap);
                                        }
                                    }
                                }, new NetworkErrorReporter());
                    }
                }
            }
        });
    }

}
