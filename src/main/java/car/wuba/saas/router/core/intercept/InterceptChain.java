package car.wuba.saas.router.core.intercept;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;

import java.util.List;

import rx.Observable;

/**
 * The chain at one index: process() runs the interceptor after it; past the end nothing answered
 * and the route is not found.
 */
public class InterceptChain implements Interceptor.Chain {
    /**
     * The list is shared by every chain of one request. index is the interceptor now running, so a
     * chain at -1 starts with the first one.
     */
    private final List<Interceptor> interceptors;
    private final int index;
    private final RouterRequest request;

    public InterceptChain(List<Interceptor> interceptors, int index, RouterRequest request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public RouterRequest getRequest() {
        return request;
    }

    @Override
    public Observable<RouterResult> process() {
        int next = index + 1;
        if (next >= interceptors.size()) {
            // Reached when the last interceptor passed the request on, or when the list is empty.
            return Observable.just(new RouterResult(RouterResult.CODE_NOT_FOUND, null));
        }
        // Each step gets a new chain one further along; this chain stays as it is.
        return interceptors.get(next).intercept(new InterceptChain(interceptors, next, request));
    }
}
