package car.wuba.saas.router.core.intercept;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;

import rx.Observable;

/**
 * One step of a route: answers the request itself or passes it on with chain.process().
 */
public interface Interceptor {

    /**
     * Returns its own result, or chain.process() to let the later steps answer.
     */
    Observable<RouterResult> intercept(Chain chain);

    interface Chain {
        RouterRequest getRequest();

        Observable<RouterResult> process();
    }
}
