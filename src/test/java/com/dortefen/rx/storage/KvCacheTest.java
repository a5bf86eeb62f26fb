/*
 * Checks KvCache engines backed by StorageFilePersistent, which keeps each key in a file of its
 * own under the app's files directory. KvCache.init has to run before prepareEngine, which is why
 * setUp calls it. A second engine built from a new StorageFilePersistent reads what the first one
 * wrote, so the values clearly live in the files and not in the engine. Freshness follows each
 * file's last-modified time, which the test moves back to make entries look older.
 */
package com.dortefen.rx.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortefen.rx.storage.module.file.StorageFileConfig;
import com.dortefen.rx.storage.module.file.StorageFilePersistent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** KvCache over file storage, with engines made as RxDataManager.createFilePersistent makes them. */
@RunWith(RobolectricTestRunner.class)
public class KvCacheTest {

    /**
     * One hour in milliseconds, the unit that setFreshTime, setExpireTime and setLastModified take
     * here.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Plain object with a name and a price, stored by type through putAsync and read back with
     * getAsync.
     */
    public static class Car {
        String name;
        int price;
    }

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KvCache.init(app); // RxDataManager.prepareStorageInMainProcess
    }

    @Test
    public void fileEngineWritesValuesAndObjectsToFilesAndReadsThemBack() {
        StorageFilePersistent files = new StorageFilePersistent(new StorageFileConfig());
        KvCache.KvCacheEngine engine = KvCache.prepareEngine(files);
        Car car = new Car();
        car.name = "Passat 1.8T";
        car.price = 12;
        assertTrue(engine.putIntSync("kv.count", 7));
        // putAsync takes only the object, and getAsync(Car.class) finds it again, so the entry is
        // found by its type rather than by a key.
        assertTrue(engine.putAsync(car).toBlocking().single());

        // getStorageNameByKey gives the file path used for a key, so the test can check the file
        // directly.
        File file = new File(files.getStorageNameByKey("kv.count"));
        assertTrue(file.getPath().startsWith(new File(app.getFilesDir(), "storage").getPath()));
        assertTrue(file.isFile());

        // This engine is built separately from the first one, so the reads that succeed below show
        // that the values survived on disk.
        KvCache.KvCacheEngine later = KvCache.prepareEngine(new StorageFilePersistent(new StorageFileConfig()));
        assertEquals(7, later.getIntSync("kv.count", 0));
        Car back = later.getAsync(Car.class).toBlocking().single();
        assertEquals("Passat 1.8T", back.name);
        assertEquals(12, back.price);
        // A key that was never written returns the caller's default, here 5.
        assertEquals(5, later.getIntSync("kv.none", 5));
        assertTrue(later.deleteSync("kv.count"));
        // deleteSync removes the file itself, and after that the key reads as the default again.
        assertFalse(file.exists());
        assertEquals(5, later.getIntSync("kv.count", 5));
    }

    @Test
    public void staleValueIsServedOnceAndExpiredValueNotAtAll() {
        // Entries less than one hour old are fresh, those between one and 24 hours old are stale,
        // and older ones are expired.
        StorageFilePersistent files = new StorageFilePersistent(new StorageFileConfig()
                .setFreshTime(HOUR).setExpireTime(24 * HOUR));
        KvCache.KvCacheEngine engine = KvCache.prepareEngine(files);
        engine.putStringSync("kv.fresh", "f");
        engine.putStringSync("kv.stale", "s");
        engine.putStringSync("kv.expired", "e");
        // Two hours is past the fresh time but within the expire time; 25 hours is past the expire
        // time.
        age(files, "kv.stale", 2 * HOUR);
        age(files, "kv.expired", 25 * HOUR);

        assertEquals("f", engine.getStringSync("kv.fresh"));
        assertEquals("f", engine.getStringSync("kv.fresh"));
        // A stale value is returned once and then dropped, so the second read falls back to the
        // one-argument getter's default.
        assertEquals("s", engine.getStringSync("kv.stale"));
        assertEquals("", engine.getStringSync("kv.stale"));
        // An expired value is never returned, not even once, and containSync reports the key as
        // absent.
        assertEquals("gone", engine.getStringSync("kv.expired", "gone"));
        assertFalse(engine.containSync("kv.expired"));
    }

    private static void age(StorageFilePersistent files, String key, long millis) {
        File file = new File(files.getStorageNameByKey(key));
        // setLastModified returns false when it cannot set the time, and the ageing would then
        // have no effect, hence the assertion.
        assertTrue(file.setLastModified(System.currentTimeMillis() - millis));
    }
}
