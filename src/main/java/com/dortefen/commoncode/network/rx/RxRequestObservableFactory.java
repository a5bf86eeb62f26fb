package com.dortefen.commoncode.network.rx;

import rx.Observable;

/**
 * Turns a request into an Observable that runs it on subscription and emits its parsed result.
 */
public interface RxRequestObservableFactory {
    <T> Observable<T> createRequestObservable(RxRequest<T> request);
}
