/*
 * Puts the process-wide MemoryCacheWrapper in front of a DiskCacheWrapper. A memory hit skips the
 * disk read entirely.
 */
package car.wuba.saas.cache.core;

import car.wuba.saas.cache.bean.CacheResource;

/**
 * describe :内存+磁盘两级缓存:先读内存,内存没有时读磁盘并回填内存;写和删两级同时进行
 */
public class TwoLayerWrapper implements CacheWrapper {

    private final CacheWrapper memory = MemoryCacheWrapper.get();
    private final CacheWrapper disk = new DiskCacheWrapper();

    @Override
    public <T> CacheResource<T> get(String key, Class<T> clazz) {
        CacheResource<T> resource = memory.get(key, clazz);
        if (resource == null) {
            resource = disk.get(key, clazz);
            if (resource != null) {
                // Refilling memory makes the next read of this key a memory hit.
                memory.put(key, resource);
            }
        }
        return resource;
    }

    /**
     * @return 磁盘写入成功为true(内存总能写入)
     */
    @Override
    public <T> boolean put(String key, CacheResource<T> resource) {
        memory.put(key, resource);
        // Memory is written first, so a failed disk write still leaves the value readable from
        // memory.
        return disk.put(key, resource);
    }

    @Override
    public void remove(String key) {
        memory.remove(key);
        disk.remove(key);
    }

    @Override
    public void clear() {
        // Both layers are shared: this empties the memory cache used by every MemoryCacheWrapper
        // user and wipes the shared disk cache.
        memory.clear();
        disk.clear();
    }
}
