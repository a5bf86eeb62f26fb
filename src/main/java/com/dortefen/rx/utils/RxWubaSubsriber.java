package com.dortefen.rx.utils;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for callers that only handle onNext: completion is ignored and errors are logged.
 */
public abstract class RxWubaSubsriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only logged; no further onNext arrives after an error.
        Log.e("RxWubaSubsriber", "stream failed", e);
    }
}
