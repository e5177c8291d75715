/*
 * Subscribes Observables with fixed thread choices. The two main-thread helpers run upstream work
 * on Rx's io scheduler and deliver both onNext and onError on the Android main thread.
 * subscribeOnBackground uses new threads for both steps. Each method returns the Subscription,
 * which callers keep so they can unsubscribe, for example when a screen goes away.
 */
package com.zenralix.youtunes.network;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RequestScheduler {

    /**
     * The caller's onError also runs on the main thread, so both callbacks may update the UI.
     */
    public static <T> Subscription subscribeIoThenMainWithError(
            Observable<T> observable, Action1<T> onNext,
            Action1<Throwable> onError) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * No caller onError is supplied here; errors are logged, unlike the other two methods.
     */
    public static <T> Subscription subscribeIoThenMain(Observable<T> observable,
                                            Action1<T> onNext) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        android.util.Log.e("RequestScheduler", "Request failed", throwable);
                    }
                });
    }

    /**
     * Neither callback runs on the main thread, so onNext and onError must not touch views
     * directly.
     */
    public static <T> Subscription subscribeOnBackground(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        // Both calls here take Schedulers.newThread(), while the other methods pair Schedulers.io() with
        // AndroidSchedulers.mainThread().
        return observable.subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(onNext, onError);
    }
}
