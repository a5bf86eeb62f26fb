/*
 * Implements the engine by asking the builder's request-observable factory for a fresh observable
 * on each call. exec adds the builder's network scheduler, execWithNoScheduler leaves threading to
 * the subscriber, and execSync hands the factory to an RxSyncCall.
 */
package com.dortefen.commoncode.network.rx.engine.impl;

import com.dortefen.commoncode.network.rx.RxCall;
import com.dortefen.commoncode.network.rx.RxHttpEngineBuilder;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxSyncCall;
import com.dortefen.commoncode.network.rx.engine.RxHttpEngine;

import rx.Observable;

public class RxHttpEngineImpl implements RxHttpEngine {
    private RxHttpEngineBuilder mBuilder;

    public RxHttpEngineImpl(RxHttpEngineBuilder builder) {
        mBuilder = builder;
    }

    @Override
    public <T> Observable<T> exec(RxRequest<T> request) {
        Observable<T> rxCall = mBuilder.getRequestObservableFactory().createRequestObservable(request);
        // With no scheduler configured, the observable runs on whichever thread subscribes to it.
        if (mBuilder.getNetworkScheduler() != null) {
            rxCall = rxCall.subscribeOn(mBuilder.getNetworkScheduler());
        }
        return rxCall;
    }

    @Override
    public <T> RxCall<T> execSync(RxRequest<T> request) {
        // Nothing is built or run until exec is called on the returned object.
        return new RxSyncCall<>(mBuilder.getRequestObservableFactory(), request);
    }

    @Override
    public <T> Observable<T> execWithNoScheduler(RxRequest<T> request) {
        Observable<T> rxCall = mBuilder.getRequestObservableFactory().createRequestObservable(request);
        return rxCall;
    }
}
