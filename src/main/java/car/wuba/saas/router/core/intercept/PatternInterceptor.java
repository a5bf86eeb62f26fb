/*
 * Answers code 3 unless RouterLoader knows the provider and service pair and finds the named
 * action on it; otherwise it passes the request on with chain.process().
 */
package car.wuba.saas.router.core.intercept;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterLoader;
import car.wuba.saas.router.log.RouterLogger;

import rx.Observable;

/**
 * Lets on only a route whose provider, service and action are registered.
 */
public class PatternInterceptor implements Interceptor {

    @Override
    public Observable<RouterResult> intercept(Chain chain) {
        RouterRequest request = chain.getRequest();
        // The check short-circuits: getService runs only after isHasService has confirmed the
        // pair, so getMethod never receives an unknown service.
        if (!RouterLoader.isHasService(request.getProvider(), request.getService())
                || RouterLoader.getMethod(RouterLoader.getService(request.getProvider(), request.getService()),
                request.getMethod()) == null) {
            RouterLogger.log("not found: " + request.getFullUrl());
            return Observable.just(new RouterResult(RouterResult.CODE_NOT_FOUND, null));
        }
        return chain.process();
    }
}
