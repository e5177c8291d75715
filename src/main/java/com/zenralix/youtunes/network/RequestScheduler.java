package com.zenralix.youtunes.network;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RequestScheduler {

    public static <T> Subscription subscribeIoThenMainWithError(
            Observable<T> observable, Action1<T> onNext,
            Action1<Throwable> onError) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * No onError is supplied here, unlike the other two methods.
     */
    public static <T> Subscription subscribeIoThenMain(Observable<T> observable,
                                            Action1<T> onNext) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    public static <T> Subscription subscribeOnBackground(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        // Both calls here take Schedulers.newThread(), while the other methods pair Schedulers.io() with
        // AndroidSchedulers.mainThread().
        return observable.subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(onNext, onError);
    }
}
