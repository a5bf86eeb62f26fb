/*
 * Registers a single service class, ReactNativeService, under this provider's key; the router maps
 * the route's path segment onto it.
 */
package car.wuba.saas.rn.router;

import car.wuba.saas.router.annotation.Provider;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.service.IService;

import java.util.ArrayList;
import java.util.List;

/**
 * The React Native module's entry to the router: CarRouter://reactNativeProvider/reactNativeForMain.
 */
@Provider(key = "reactNativeProvider")
public class ReactNativeProvider implements IProvider {

    @Override
    public List<Class<? extends IService>> registerServices() {
        // A new list is built on each call.
        List<Class<? extends IService>> services = new ArrayList<>();
        services.add(ReactNativeService.class);
        return services;
    }
}
