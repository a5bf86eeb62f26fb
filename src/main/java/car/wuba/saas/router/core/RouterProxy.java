package car.wuba.saas.router.core;

import car.wuba.saas.router.core.callback.RouterCallback;
import car.wuba.saas.router.core.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * One route's settings: its own interceptor list (the call appends the built-in ones to it) and,
 * for an async route, its callback.
 */
public class RouterProxy {
    /**
     * Each route gets a fresh proxy, so interceptors added here never reach another route.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Null for a sync route.
     */
    private final RouterCallback callback;

    public RouterProxy(RouterCallback callback) {
        this.callback = callback;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public RouterCallback getCallback() {
        return callback;
    }
}
