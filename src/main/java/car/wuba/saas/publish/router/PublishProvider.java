/*
 * Registers the publish module with the router under the key publishProvider by listing the
 * services it offers.
 */
package car.wuba.saas.publish.router;

import car.wuba.saas.router.annotation.Provider;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.service.IService;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish module's entry to the router: CarRouter://publishProvider/publishForMainService.
 */
@Provider(key = "publishProvider")
public class PublishProvider implements IProvider {

    @Override
    public List<Class<? extends IService>> registerServices() {
        // Builds a new list on each call holding only PublishForMainService; another class added
        // here becomes reachable through the router.
        List<Class<? extends IService>> services = new ArrayList<>();
        services.add(PublishForMainService.class);
        return services;
    }
}
