package com.dortefen.rx.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1: a posted event goes to everyone subscribed at that moment.
 */
public class RxBus<T> {

    private final Subject<T, T> mSubject;

    private RxBus(Subject<T, T> subject) {
        mSubject = subject;
    }

    // Thread-safe: posts from several threads are serialized.
    public static <T> RxBus<T> createSimple() {
        return new RxBus<>(PublishSubject.<T>create().toSerialized());
    }

    public void post(T event) {
        mSubject.onNext(event);
    }

    public <E extends T> Observable<E> toObservable(Class<E> type) {
        return mSubject.ofType(type);
    }
}
