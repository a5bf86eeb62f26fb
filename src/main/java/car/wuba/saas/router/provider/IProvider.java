package car.wuba.saas.router.provider;

import car.wuba.saas.router.service.IService;

import java.util.List;

/**
 * A module's entry to the router: named by its Provider key, listed in
 * META-INF/services/car.wuba.saas.router.provider.IProvider, it hands over its service classes.
 */
public interface IProvider {

    /**
     * Returns the module's IService classes; each needs a public no-arg constructor.
     */
    List<Class<? extends IService>> registerServices();
}
