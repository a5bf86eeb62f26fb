package car.wuba.saas.http.subscribe;

import car.wuba.saas.http.RxHttpClient;

import rx.Subscriber;

/**
 * Subscriber for RxHttpClient: the result goes to onSuccess; a failure to onFail with the HTTP
 * status, or -1 when no reply came (network, parse).
 */
public abstract class RxHttpSubscribe<T> extends Subscriber<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onFail(int code, String msg);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof RxHttpClient.HttpCodeException ? ((RxHttpClient.HttpCodeException) e).code : -1;
        // String.valueOf keeps msg non-null, so a missing message arrives as "null".
        onFail(code, String.valueOf(e.getMessage()));
    }

    @Override
    public void onCompleted() {
    }
}
