/*
 * Runs an RxRequest either as an Observable, with or without a scheduler, or as a directly
 * executed call.
 */
package com.dortefen.commoncode.network.rx.engine;

import com.dortefen.commoncode.network.rx.RxCall;
import com.dortefen.commoncode.network.rx.RxRequest;

import rx.Observable;

public interface RxHttpEngine {
    <T> Observable<T> exec(RxRequest<T> request);

    <T> RxCall<T> execSync(RxRequest<T> request);

    <T> Observable<T> execWithNoScheduler(RxRequest<T> request);
}
