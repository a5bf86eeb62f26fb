package car.wuba.saas.router;

import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterLoader;
import car.wuba.saas.router.core.RouterParser;
import car.wuba.saas.router.core.RouterProxy;
import car.wuba.saas.router.core.call.AsyncCall;
import car.wuba.saas.router.core.call.RealCall;
import car.wuba.saas.router.core.callback.RouterCallback;

import rx.Observable;

/**
 * The router: route("CarRouter://&lt;provider&gt;/&lt;service&gt;", action, json) calls the action of a
 * registered module at once; the Observable (or, async, the callback) carries its answer, or code 2/3
 * for a bad uri or a route nobody registered.
 */
public class Router {
    private static Router instance;

    private Router() {
        // Loads the registered modules once, on the first get().
        RouterLoader.init();
    }

    /**
     * Synchronized so two threads cannot each build a router and load it twice.
     */
    public static synchronized Router get() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    public Observable<RouterResult> route(String uri, String method, String json) {
        return RealCall.newCall().call(new RouterProxy(null), RouterParser.toUri(uri, method, json));
    }

    public void route(String uri, String method, String json, RouterCallback callback) {
        // Returns at once; the answer comes only through the callback.
        AsyncCall.newCall().call(new RouterProxy(callback), RouterParser.toUri(uri, method, json));
    }
}
