/*
 * Chooses what a read does when it finds an expired entry.
 */
package car.wuba.saas.cache.bean;

/**
 * describe :读到过期缓存时的处理方式:ReturnNull返回null,ReturnExpired仍返回一次旧数据;两者都会删除该条缓存
 */
public enum ExpirationPolicies {
    ReturnNull, ReturnExpired
}
