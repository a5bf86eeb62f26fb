package car.wuba.saas.router.provider;

import java.util.ServiceLoader;

/**
 * The modules' providers, found through java.util.ServiceLoader.
 */
public final class ProviderLoader {
    /**
     * Created once when the class loads. A ServiceLoader caches the providers it makes and is not
     * thread-safe.
     */
    public static final ServiceLoader<IProvider> loader = ServiceLoader.load(IProvider.class);

    private ProviderLoader() {
    }
}
