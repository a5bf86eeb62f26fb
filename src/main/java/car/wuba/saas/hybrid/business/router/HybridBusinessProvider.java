/*
 * Registers HybridBusinessService as this provider's only service under the key
 * "HybridBusinessProvider", so router calls addressed to that provider reach the hybrid
 * container's actions.
 */
package car.wuba.saas.hybrid.business.router;

import car.wuba.saas.router.annotation.Provider;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.service.IService;

import java.util.Collections;
import java.util.List;

/**
 * The hybrid container's routes (CarRouter://HybridBusinessProvider/...).
 */
@Provider(key = "HybridBusinessProvider")
public class HybridBusinessProvider implements IProvider {

    @Override
    public List<Class<? extends IService>> registerServices() {
        return Collections.<Class<? extends IService>>singletonList(HybridBusinessService.class);
    }
}
