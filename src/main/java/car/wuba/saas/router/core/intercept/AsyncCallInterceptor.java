/*
 * Runs the action like CallInterceptor but subscribes to its Observable at once and sends each
 * emission to the callback, while the chain immediately gets code 8. Code 1 goes to
 * onRouterSuccess. Any other code or a null result goes to onRouterFail, and so does an error, as
 * code 4 with its message.
 */
package car.wuba.saas.router.core.intercept;

import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.callback.RouterCallback;

import rx.Observable;
import rx.Subscriber;

/**
 * Last step of an async route: calls the action like CallInterceptor, delivers what its Observable
 * emits (whenever it does) to the callback, and answers the chain "pending".
 */
public class AsyncCallInterceptor extends CallInterceptor {
    /**
     * With a null callback the action still runs, but its results are dropped.
     */
    private final RouterCallback callback;

    public AsyncCallInterceptor(RouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public Observable<RouterResult> intercept(Chain chain) {
        // The subscription is made inside intercept and no scheduler is set, so an action that
        // emits synchronously reaches the callback before the pending answer is returned.
        super.intercept(chain).subscribe(new Subscriber<RouterResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // String.valueOf turns a null message into the text "null".
                    callback.onRouterFail(new RouterResult(RouterResult.CODE_FAIL, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onNext(RouterResult result) {
                if (callback == null) {
                    return;
                }
                if (result != null && result.getCode() == RouterResult.CODE_SUCCESS) {
                    callback.onRouterSuccess(result);
                } else {
                    callback.onRouterFail(result);
                }
            }
        });
        // Callers of the chain see only this answer; the real result arrives through the callback.
        return Observable.just(new RouterResult(RouterResult.CODE_PENDING, null));
    }
}
