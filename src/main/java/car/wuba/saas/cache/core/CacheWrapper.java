/*
 * Common contract of the storage kinds: get, put, remove and clear by an already transformed key.
 * Factory2 picks an implementation for each CacheType.
 */
package car.wuba.saas.cache.core;

import android.content.Context;

import car.wuba.saas.cache.bean.CacheResource;
import car.wuba.saas.cache.bean.CacheType;

/**
 * describe :一种缓存存储方式,CacheManager经由它读写删;key已由Encrypt转换
 */
public interface CacheWrapper {

    /**
     * @return 没有缓存或读取失败时为null
     */
    <T> CacheResource<T> get(String key, Class<T> clazz);

    /**
     * @return 写入成功为true
     */
    <T> boolean put(String key, CacheResource<T> resource);

    /**
     * In the shown implementations, removing a key that is not stored does nothing.
     */
    void remove(String key);

    void clear();

    /**
     * 按CacheType创建CacheWrapper,cacheDir为需要存放位置的存储所用
     */
    interface Factory2 {
        CacheWrapper create(Context context, CacheType type, String cacheDir);
    }
}
