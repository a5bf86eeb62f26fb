/*
 * Wraps a CacheWrapper behind RxJava 1 observables and passes every caller key through
 * Encrypt.getEncryptKey before it reaches the store. get, put and remove do their work on the io
 * scheduler once subscribed, while putSyn and clear run on the calling thread. Each write stores a
 * CacheResource stamped with the current time and a lifetime. get checks that resource's expiry on
 * the way out, can blank the data and schedules a removal. A null wrapper is tolerated: reads
 * yield null and writes report false. The nested factory picks the wrapper implementation from a
 * CacheType.
 */
package car.wuba.saas.cache.core;

import android.content.Context;

import car.wuba.saas.cache.bean.CacheResource;
import car.wuba.saas.cache.bean.CacheType;
import car.wuba.saas.cache.bean.ExpirationPolicies;
import car.wuba.saas.cache.encrypt.Encrypt;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * describe :CacheWrapper的统一管理,使其对外屏蔽底层使用方式
 */
public class CacheManager {

    /**
     * Backing store; may be null, and then every operation gives a null or false result instead of
     * failing.
     */
    private CacheWrapper wrapper;
    /**
     * Must be non-null, because every method except clear calls getEncryptKey on it without a
     * check.
     */
    private Encrypt encrypt;

    public CacheManager(CacheWrapper wrapper, Encrypt encrypt) {
        this.wrapper = wrapper;
        this.encrypt = encrypt;
    }

    /**
     * Emits exactly one value, which may be null when no wrapper exists or nothing is stored. An
     * expired entry still yields its data under any policy except ReturnNull. Nothing runs until
     * subscription.
     */
    public <T> Observable<T> get(final String key, CacheType cacheType, final Class<T> clazz, final ExpirationPolicies expirationPolicies) {
        return Observable.create(new Observable.OnSubscribe<CacheResource<T>>() {
            @Override
            public void call(Subscriber<? super CacheResource<T>> subscriber) {

                String encryptKey = encrypt.getEncryptKey(key);
                subscriber.onNext(wrapper == null ? null : wrapper.<T>get(encryptKey, clazz));
                subscriber.onCompleted();
            }
        })
                .filter(new Func1<CacheResource<T>, Boolean>() {
                    @Override
                    public Boolean call(CacheResource<T> tCacheResource) {
                        // A null resource skips this block and is turned into null by the map
                        // step.
                        if (tCacheResource != null && tCacheResource.isExpired()) {
                            // Clearing the data changes the resource object the wrapper returned,
                            // so the map step below returns null for it.
                            if (expirationPolicies == ExpirationPolicies.ReturnNull) {
                                tCacheResource.setData(null);
                            }
                            // remove gets the raw key because it applies getEncryptKey itself;
                            // passing encryptKey would encrypt it twice. The removal runs
                            // separately on io and may finish after this read has emitted.
                            remove(key).subscribe();
                        }
                        // Returning true keeps every item, so this filter never drops the single
                        // emission and serves only for its expiry side effects.
                        return true;
                    }
                })
                .map(new Func1<CacheResource<T>, T>() {
                    @Override
                    public T call(CacheResource<T> tCacheResource) {
                        // Unwraps the resource; a missing resource or one cleared above both give
                        // null.
                        return tCacheResource == null ? null : tCacheResource.getData();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits true only when a wrapper exists and its put reports success; runs on io once
     * subscribed.
     */
    public <T> Observable<Boolean> put(final String key, final T value, final long last, final TimeUnit timeUnit) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                String encryptKey = encrypt.getEncryptKey(key);
                // Records the creation time next to last and timeUnit; get later decides expiry
                // through isExpired.
                CacheResource<T> resource = new CacheResource<T>(value, System.currentTimeMillis(), last, timeUnit);
                boolean result = wrapper == null ? false : wrapper.<T>put(encryptKey, resource);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Same work as put, but on the caller's thread with a direct return value.
     */
    public <T> Boolean putSyn(String key, final T value, long last, TimeUnit timeUnit) {

        String encryptKey = encrypt.getEncryptKey(key);
        CacheResource<T> resource = new CacheResource<T>(value, System.currentTimeMillis(), last, timeUnit);
        return wrapper == null ? false : wrapper.<T>put(encryptKey, resource);
    }

    /**
     * Encrypts the key the same way put and get do, so it targets the same stored entry; with a
     * null wrapper nothing is removed.
     */
    public Observable<Boolean> remove(final String key) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                String encryptKey = encrypt.getEncryptKey(key);

                if (wrapper != null) {
                    wrapper.remove(encryptKey);
                }

                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /*
    清除整个cache
     */
    public void clear() {

        // Runs synchronously on the calling thread, unlike the Observable-based methods.
        if (wrapper != null) {
            wrapper.clear();
        }
    }

    /**
     * Maps a CacheType to a wrapper; DISK, SHARED and TWO_LAYER construct a new instance on each
     * call, while MEMORY goes through MemoryCacheWrapper.get().
     */
    public static class CacheWrapperFactory implements CacheWrapper.Factory2 {
        @Override
        public CacheWrapper create(Context context, CacheType type, String cacheDir) {
            if (type == CacheType.DISK) {
                return new DiskCacheWrapper();
            } else if (type == CacheType.MEMORY) {
                return MemoryCacheWrapper.get();
            } else if (type == CacheType.SHARED) {
                return new ShareCacheWrapper(context, cacheDir);
            } else if (type == CacheType.TWO_LAYER) {
                return new TwoLayerWrapper();
            }
            // Any other type gives null, which CacheManager accepts: get then emits null and put
            // reports false.
            return null;
        }
    }
}
