/*
 * Records the last emitted value and any error for reading after the stream ends. reset clears
 * both for reuse, and isSuccessful only checks that no error arrived, so it is true even when
 * nothing was emitted.
 */
package com.dortefen.commoncode.network.rx.subscriber;

import rx.Subscriber;

public class SyncSubscriber<T> extends Subscriber<T> {

    private T mResult;
    private Throwable mError;

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        mError = e;
    }

    @Override
    public void onNext(T t) {
        mResult = t;
    }

    public Throwable getError() {
        return mError;
    }

    public T getResult() {
        return mResult;
    }

    public void reset() {
        mResult = null;
        mError = null;
    }

    public boolean isSuccessful() {
        return mError == null;
    }
}
