package com.tonyodev.fetch2rx;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/** Stand-in for Fetch2Rx's Convertible (not served here): a result as an RxJava 2 source. */
public class Convertible<T> {
    private final Observable<T> observable;

    Convertible(Observable<T> observable) {
        this.observable = observable;
    }

    public Observable<T> asObservable() {
        return observable;
    }

    public Flowable<T> asFlowable() {
        return observable.toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }
}
