/*
 * Rejects with code 2 any request whose scheme is not CarRouter or whose provider, service or
 * method is empty; otherwise it passes the request on.
 */
package car.wuba.saas.router.core.intercept;

import android.text.TextUtils;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.log.RouterLogger;

import rx.Observable;

/**
 * Lets on only a "CarRouter://&lt;provider&gt;/&lt;service&gt;" uri with an action name.
 */
public class URLInterceptor implements Interceptor {
    private static final String SCHEME = "CarRouter";

    @Override
    public Observable<RouterResult> intercept(Chain chain) {
        RouterRequest request = chain.getRequest();
        if (!SCHEME.equalsIgnoreCase(request.getScheme()) || TextUtils.isEmpty(request.getProvider())
                || TextUtils.isEmpty(request.getService()) || TextUtils.isEmpty(request.getMethod())) {
            RouterLogger.log("bad route: " + request.getFullUrl());
            return Observable.just(new RouterResult(RouterResult.CODE_BAD_URI, null));
        }
        return chain.process();
    }
}
