/*
 * RxJava 2 helpers. One disposes a subscription only when that is still needed. The others build
 * transformers for Observable, Flowable and Single that run upstream work on the IO scheduler and
 * deliver results on the Android main thread, applied with compose.
 */
package com.dortefen.ercar.utils

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object RxUtils {


    fun dispose(disposable: Disposable?) {
        // A null or already disposed subscription is left alone.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    fun <T> observableToMain():ObservableTransformer<T, T>? {
        // subscribeOn moves the subscription and source work to the IO pool. observeOn then
        // switches emissions to the main thread, so subscribers can update views. Each call builds
        // a new transformer.
        return ObservableTransformer<T, T> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> flowableToMain():FlowableTransformer<T, T>? {
        return FlowableTransformer<T, T> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> singleToMain():SingleTransformer<T, T>? {
        return SingleTransformer<T, T> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
