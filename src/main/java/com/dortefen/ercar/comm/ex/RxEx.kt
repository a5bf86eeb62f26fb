/*
 * Wraps RxJava's three-callback subscribe so callers pass only the handlers they need. Any handler
 * left out defaults to an empty lambda.
 */
package com.dortefen.ercar.comm.ex

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * rx扩展包
 */


fun <T> Observable<T>.subscribeEx(
    onNext: (t: T) -> Unit = {},
    onError: (t: Throwable) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable {
    return subscribe(
        {
            onNext(it)
        },
        {
            onError(it)
        },
        {
            onComplete()
        }
    )
}
