/*
 * Round-trips an object through a CacheManager built over the wrapper the factory makes for each
 * cache type, then checks how the two expiration policies treat a disk entry whose lifetime has
 * already run out. setUp makes RxJava's IO work run on the calling thread and points
 * java.io.tmpdir at the app's cache directory. tearDown empties the disk and the shared memory
 * wrapper and puts both settings back, so no test sees another's entries. Each call to manager()
 * builds a new manager, so a value found by get can only have come through the wrapper's store and
 * never through a field of an earlier manager.
 */
package car.wuba.saas.cache.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import car.wuba.saas.cache.bean.CacheType;
import car.wuba.saas.cache.bean.ExpirationPolicies;
import car.wuba.saas.cache.encrypt.Encrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** CacheManager put/get/remove over each wrapper the factory makes, and expiry. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * A small object stored and read back as Car.class; the reads check only its price.
     */
    static class Car {
        String name;
        int price;

        Car(String name, int price) {
            this.name = name;
            this.price = price;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Keeps the JVM's own tmpdir so tearDown can restore it after setUp redirects it.
     */
    private String tmpdir;

    @Before
    public void setUp() {
        // With the IO scheduler replaced by the immediate one, each Observable emits on the test
        // thread, so toBlocking().single() returns without waiting on another thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // as Android's ActivityThread does at the app's start
        tmpdir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", context.getCacheDir().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Both layers are emptied, because MemoryCacheWrapper.get() hands out one shared instance
        // whose entries would otherwise outlive the test.
        new DiskCacheWrapper().clear();
        MemoryCacheWrapper.get().clear();
        System.setProperty("java.io.tmpdir", tmpdir);
        RxJavaHooks.reset();
    }

    /**
     * Every type gets the same name, "saas_cache"; which wrapper backs the manager is chosen by
     * the factory from the type alone.
     */
    private CacheManager manager(CacheType type) {
        return new CacheManager(new CacheManager.CacheWrapperFactory().create(context, type, "saas_cache"), new Encrypt());
    }

    @Test
    public void putGetRemoveThroughEveryWrapper() {
        for (CacheType type : CacheType.values()) {
            // The type is in the key, e.g. "car/list?city=bj DISK", so one type's entry can't
            // satisfy another type's read.
            String key = "car/list?city=bj " + type;
            assertTrue(manager(type).put(key, new Car("audi", 12), 1, TimeUnit.HOURS).toBlocking().single());
            // Once memory is cleared, the TWO_LAYER read below can only succeed through the disk
            // copy.
            if (type == CacheType.TWO_LAYER) {
                MemoryCacheWrapper.get().clear(); // the disk layer answers and refills memory
            }
            Car car = manager(type).get(key, type, Car.class, ExpirationPolicies.ReturnNull).toBlocking().single();
            // The type is the assertion message, so a failure names the wrapper that lost the
            // value.
            assertEquals(type + "", 12, car.price);
            manager(type).remove(key).toBlocking().single();
            // After remove, a ReturnNull read must give null instead of the stored Car.
            assertNull(manager(type).get(key, type, Car.class, ExpirationPolicies.ReturnNull).toBlocking().single());
        }
    }

    @Test
    public void expiredEntryIsNullOrReturnedOnceThenGone() {
        CacheManager cache = manager(CacheType.DISK);
        // A lifetime of 0 seconds makes the entry expired by the time it is read.
        cache.putSyn("a", "old", 0, TimeUnit.SECONDS);
        assertNull(cache.get("a", CacheType.DISK, String.class, ExpirationPolicies.ReturnNull).toBlocking().single());
        // Written again so the ReturnExpired read starts from a fresh expired entry, whatever the
        // ReturnNull read did with the first one.
        cache.putSyn("a", "old", 0, TimeUnit.SECONDS);
        // ReturnExpired hands back the stale "old" once; the next identical read gets null, so the
        // entry is gone after being returned.
        assertEquals("old", cache.get("a", CacheType.DISK, String.class, ExpirationPolicies.ReturnExpired).toBlocking().single());
        assertNull(cache.get("a", CacheType.DISK, String.class, ExpirationPolicies.ReturnExpired).toBlocking().single());
    }
}
