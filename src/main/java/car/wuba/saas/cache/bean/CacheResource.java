/*
 * Holds a cached value together with its write time and its life span. The life span is converted
 * to milliseconds once, so isExpired only has to subtract.
 */
package car.wuba.saas.cache.bean;

import java.util.concurrent.TimeUnit;

/**
 * describe :一条缓存:数据、写入时间和有效时长(毫秒)
 */
public class CacheResource<T> {

    private T data;
    private long saveTime;
    private long lifeMillis;

    public CacheResource(T data, long saveTime, long last, TimeUnit timeUnit) {
        this.data = data;
        this.saveTime = saveTime;
        // For example, last 5 with TimeUnit.MINUTES gives 300000 ms.
        this.lifeMillis = timeUnit.toMillis(last);
    }

    /**
     * 写入时间加上有效时长已到(含当前这一毫秒)即为过期
     */
    public boolean isExpired() {
        // Saved at 1000 with a life of 500, the entry counts as expired from 1500 on. A life of 0
        // or less is expired at once.
        return System.currentTimeMillis() - saveTime >= lifeMillis;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
