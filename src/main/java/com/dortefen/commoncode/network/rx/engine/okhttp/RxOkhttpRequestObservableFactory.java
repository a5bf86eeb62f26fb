/*
 * Builds an Observable that does no work until it is subscribed. The constructor stores the
 * builder's common headers in the shared OkHttpHandler, and each subscription builds its own
 * RxOkhttpCall on that handler. The subscription then calls exec in a loop until a result comes or
 * the retries run out. It emits either onNext followed by onCompleted, or onError, and emits
 * nothing once unsubscribed.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import com.dortefen.commoncode.network.rx.RxHttpEngineBuilder;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxRequestObservableFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The default factory: each subscription runs the request through an {@link RxOkhttpCall} on the subscribing
 * thread, running it again up to the request's retry times on failure; unsubscribing cancels the call.
 */
public class RxOkhttpRequestObservableFactory implements RxRequestObservableFactory {

    public RxOkhttpRequestObservableFactory(RxHttpEngineBuilder builder) {
        // RxOkhttpCall takes the common headers from the shared handler
        OkHttpHandler.getInstance().setCommonHeader(builder.getCommonHeader());
    }

    @Override
    public <T> Observable<T> createRequestObservable(final RxRequest<T> request) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                final RxOkhttpCall<T> call = new RxOkhttpCall<>(OkHttpHandler.getInstance(), request);
                // The cancel hook is registered before the first exec, so unsubscribing during a
                // blocking exec cancels the call in flight.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        call.cancel();
                    }
                }));
                // This counts extra attempts, not total attempts.
                int retries = request.getRetryTimes();
                // When a cancelled call fails, control comes back to this test, which ends the
                // loop without emitting anything.
                while (!subscriber.isUnsubscribed()) {
                    T result;
                    try {
                        result = call.exec();
                    } catch (Throwable t) {
                        // The decrement comes after the test, so a retry count of 2 fails twice
                        // with continue (2 to 1, 1 to 0) and reports the third failure. A count of
                        // 0 or less never retries.
                        if (retries-- > 0) {
                            continue;
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                        return;
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                    return;
                }
            }
        });
    }
}
