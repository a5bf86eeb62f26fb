package com.dortefen.commoncode.network.rx;

/**
 * One request that can be run (blocking, on the calling thread) and cancelled.
 */
public interface RxCall<T> {

    /** Runs the request and returns the parsed result; may be called again to retry. */
    T exec() throws Throwable;

    /**
     * Stops a running exec; RxOkhttpRequestObservableFactory calls it when the subscriber
     * unsubscribes.
     */
    void cancel();
}
