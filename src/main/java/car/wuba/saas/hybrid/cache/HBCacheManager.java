/*
 * Singleton that uses the holder-class idiom, so the one DefaultWebResLoader is created when
 * getInstance first loads SingleTon.
 */
package car.wuba.saas.hybrid.cache;

/**
 * Holds the resource loader every hybrid page shares.
 */
public class HBCacheManager {
    private final HBLoader webResLoader = new DefaultWebResLoader();

    private HBCacheManager() {
    }

    public static HBCacheManager getInstance() {
        return SingleTon.INSTANCE;
    }

    private static class SingleTon {
        private static final HBCacheManager INSTANCE = new HBCacheManager();
    }

    public HBLoader getWebResLoader() {
        return webResLoader;
    }
}
