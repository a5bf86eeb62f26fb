/*
 * Runs a request as a direct call: exec subscribes a SyncSubscriber to the observable built for
 * the request, then returns the value it recorded or throws the error it recorded, and cancel
 * unsubscribes it.
 */
package com.dortefen.commoncode.network.rx;

import com.dortefen.commoncode.network.rx.subscriber.SyncSubscriber;

import rx.Observable;

public class RxSyncCall<T> implements RxCall<T> {
    private RxRequestObservableFactory mRequestFactory;
    private RxRequest<T> mRequest;
    private Observable<T> mRealCall;
    private SyncSubscriber<T> mSubscriber;

    public RxSyncCall(RxRequestObservableFactory requestFactory, RxRequest<T> request) {
        mRequestFactory = requestFactory;
        mRequest = request;
    }

    @Override
    public T exec() throws Throwable {
        if (mRequestFactory == null || mRequest == null) {
            return null;
        }

        // The observable is built once and subscribed again on each exec.
        if (mRealCall == null) {
            mRealCall = mRequestFactory.createRequestObservable(mRequest);
        }

        // A cancelled subscriber is replaced and reset clears the previous outcome; the outcome is
        // read as soon as subscribe returns.
        if (mSubscriber == null || mSubscriber.isUnsubscribed()) {
            mSubscriber = new SyncSubscriber<>();
        }
        mSubscriber.reset();
        mRealCall.subscribe(mSubscriber);

        if (!mSubscriber.isSuccessful()) {
            throw mSubscriber.getError();
        }
        return mSubscriber.getResult();
    }

    @Override
    public void cancel() {
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }
}
