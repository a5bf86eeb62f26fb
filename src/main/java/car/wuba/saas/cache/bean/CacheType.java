/*
 * Names the four storage kinds a cache can be configured to use.
 */
package car.wuba.saas.cache.bean;

/**
 * describe :缓存的存放方式,由CacheWrapperFactory映射到对应的CacheWrapper
 */
public enum CacheType {
    DISK, MEMORY, SHARED, TWO_LAYER
}
