/*
 * Keeps the CacheResource objects themselves in one process-wide LruCache with no serialization.
 * get hands back the stored object, so setData on it changes what later readers see.
 */
package car.wuba.saas.cache.core;

import android.util.LruCache;

import car.wuba.saas.cache.bean.CacheResource;

/**
 * describe :内存缓存,进程内共用一个实例,最多保留MAX_ENTRIES条,超出时丢弃最久未用的
 */
public class MemoryCacheWrapper implements CacheWrapper {

    private static final int MAX_ENTRIES = 100;
    private static final MemoryCacheWrapper INSTANCE = new MemoryCacheWrapper();

    /**
     * The default sizeOf counts each entry as 1, so MAX_ENTRIES is a count of entries, not bytes.
     */
    private final LruCache<String, CacheResource<?>> cache = new LruCache<>(MAX_ENTRIES);

    private MemoryCacheWrapper() {
    }

    public static MemoryCacheWrapper get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> CacheResource<T> get(String key, Class<T> clazz) {
        // The cast does not check clazz. A value stored under this key with another type fails
        // only where the caller uses it.
        return (CacheResource<T>) cache.get(key);
    }

    @Override
    public <T> boolean put(String key, CacheResource<T> resource) {
        cache.put(key, resource);
        return true;
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }
}
