package com.dortefen.rx.bus;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1 over a serialized PublishSubject.
 */
public class RxBus<T> {

    private final Subject<T, T> mSubject;

    private RxBus(Subject<T, T> subject) {
        mSubject = subject;
    }

    // Thread-safe: posts from several threads are serialized.
    public static <T> RxBus<T> createSimple() {
        // PublishSubject replays nothing: subscribers get only events posted after they subscribe.
        return new RxBus<>(PublishSubject.<T>create().toSerialized());
    }
}
