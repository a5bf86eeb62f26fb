package car.wuba.saas.router.core.callback;

import car.wuba.saas.router.bean.RouterResult;

/**
 * Answer of an async route: success for code 1, failure for any other code (result may be null).
 */
public interface RouterCallback {

    void onRouterSuccess(RouterResult result);

    /**
     * result is null when the action's Observable emitted null.
     */
    void onRouterFail(RouterResult result);
}
