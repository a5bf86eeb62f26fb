/*
 * Routes a URI for a caller that expects a callback instead of a return value. The URI is parsed
 * into a RouterRequest that keeps the full URL, then sent through an interceptor chain: the
 * proxy's interceptors, then URL, pattern and async-call interceptors. The resulting Observable is
 * subscribed here, and AsyncCallResult turns the emitted RouterResult into a success or failure
 * call on the proxy's callback.
 */
package car.wuba.saas.router.core.call;

import android.net.Uri;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterParser;
import car.wuba.saas.router.core.RouterProxy;
import car.wuba.saas.router.core.callback.RouterCallback;
import car.wuba.saas.router.core.intercept.AsyncCallInterceptor;
import car.wuba.saas.router.core.intercept.InterceptChain;
import car.wuba.saas.router.core.intercept.Interceptor;
import car.wuba.saas.router.core.intercept.PatternInterceptor;
import car.wuba.saas.router.core.intercept.URLInterceptor;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AsyncCall implements Call.NamedRunnable {
    public static AsyncCall newCall() {
        return new AsyncCall();
    }

    @Override
    public void call(RouterProxy routerProxy, Uri uri) {
        RouterRequest request = RouterParser.parseUri2Request(uri);
        request.setFullUrl(uri.toString());
        Observable<RouterResult> result = getResultFromChain(routerProxy, request);
        // A null Observable from the chain means nothing is subscribed and the callback is never
        // called.
        if (null != result)
            result.subscribe(new AsyncCallResult(routerProxy.getCallback()));
    }

    private Observable<RouterResult> getResultFromChain(RouterProxy routerProxy, RouterRequest request) {
        // The three built-in interceptors are appended to the list the proxy returns, in this
        // order, and the chain starts at index -1.
        List<Interceptor> list = routerProxy.getInterceptors();
        list.add(new URLInterceptor());
        list.add(new PatternInterceptor());
        list.add(new AsyncCallInterceptor(routerProxy.getCallback()));
        Interceptor.Chain chain = new InterceptChain(list, -1, request);
        return chain.process();
    }

    /**
     * Maps each emitted result to the callback: a null result goes to onRouterFail with null, code
     * 1 goes to onRouterSuccess, and every other code except 8 goes to onRouterFail. Nothing
     * happens when no callback was given.
     */
    private static class AsyncCallResult implements Action1<RouterResult> {

        private RouterCallback callback;

        public AsyncCallResult(RouterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(RouterResult result) {
            if (null == callback) {
                return;
            }
            if (null == result){
                callback.onRouterFail(result);
                return;
            }
            // code 8: result is still pending, report nothing yet
            if(result.getCode() == 8){
                return;
            }

            if (result.getCode() == 1) {
                this.callback.onRouterSuccess(result);
            } else {
                this.callback.onRouterFail(result);
            }
        }
    }
}
