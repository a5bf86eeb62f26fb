/*
 * Routes a URI and returns the resulting Observable to the caller instead of subscribing to it.
 * The URI is logged, parsed into a RouterRequest that keeps the full URL, and sent through the
 * proxy's interceptors followed by URL, pattern and call interceptors. The chain is the same as in
 * AsyncCall except for its last interceptor, and here the caller decides when and how to
 * subscribe.
 */
package car.wuba.saas.router.core.call;

import android.net.Uri;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterParser;
import car.wuba.saas.router.core.RouterProxy;
import car.wuba.saas.router.core.intercept.CallInterceptor;
import car.wuba.saas.router.core.intercept.InterceptChain;
import car.wuba.saas.router.core.intercept.Interceptor;
import car.wuba.saas.router.core.intercept.PatternInterceptor;
import car.wuba.saas.router.core.intercept.URLInterceptor;
import car.wuba.saas.router.log.RouterLogger;

import java.util.List;

import rx.Observable;

public class RealCall implements Call {
    public static Call newCall() {
        return new RealCall();
    }

    @Override
    public Observable<RouterResult> call(RouterProxy routerProxy, Uri uri) {
        RouterLogger.log(uri.toString());
        RouterRequest request = RouterParser.parseUri2Request(uri);
        request.setFullUrl(uri.toString());
        return getResultFromChain(routerProxy, request);
    }

    private Observable<RouterResult> getResultFromChain(RouterProxy routerProxy, RouterRequest request) {
        // The built-in interceptors are appended to the list the proxy returns, with
        // CallInterceptor last.
        List<Interceptor> list = routerProxy.getInterceptors();
        list.add(new URLInterceptor());
        list.add(new PatternInterceptor());
        list.add(new CallInterceptor());
        Interceptor.Chain chain = new InterceptChain(list, -1, request);
        return chain.process();
    }
}
