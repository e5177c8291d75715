package com.zenralix.youtunes.network;

import g.c_2;
import g.j;
import g.c.b_2;

public class RequestScheduler {

    public static <T> j subscribeIoThenMainWithError(
            c_2<T> observable, b_2<T> onNext,
            b_2<Throwable> onError) {
        return observable.b(g.g.a_2.c()).a(g.a.b.a_2.a())
                .a(onNext, onError);
    }

    /**
     * No onError is supplied here, unlike the other two methods.
     */
    public static <T> j subscribeIoThenMain(c_2<T> observable,
                                            b_2<T> onNext) {
        return observable.b(g.g.a_2.c())
                .a(g.a.b.a_2.a())
                .a(onNext);
    }

    public static <T> j subscribeOnBackground(c_2<T> observable, b_2<T> onNext, b_2<Throwable> onError) {
        // Both calls here take g.g.a_2.a(), while the other methods pair g.g.a_2.c() with
        // g.a.b.a_2.a().
        return observable.b(g.g.a_2.a())
                .a(g.g.a_2.a())
                .a(onNext, onError);
    }
}
