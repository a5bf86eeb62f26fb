/*
 * Checks KvCache engines built on SPPersistent, which keep their values in a SharedPreferences
 * file of the given name. In the main process the engine uses the preferences directly. When the
 * pid differs from the one recorded by KvCache.init, the engine works through StorageProvider, yet
 * the same preferences file changes. Each test reads app.getSharedPreferences under the same name
 * to show where the data ended up.
 */
package com.dortefen.rx.storage.module.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.dortefen.rx.storage.KvCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** KvCache over SharedPreferences, directly in the main process and through StorageProvider elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SPPersistentTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KvCache.init(app); // the main process records its pid
    }

    @Test
    public void mainProcessEngineUsesTheNamedPreferences() {
        // setCustomName picks the preferences file, so this engine and prefs below work on the
        // same "rx_main" data.
        KvCache.KvCacheEngine engine = KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig().setCustomName("rx_main")));
        SharedPreferences prefs = app.getSharedPreferences("rx_main", Context.MODE_PRIVATE);
        assertTrue(engine.putBooleanSync("push", true));
        // The boolean is stored as the string "true", so other readers of the file must use
        // getString, not getBoolean.
        assertEquals("true", prefs.getString("push", null));
        prefs.edit().putLong("visits", 4L).commit();
        // A long written directly through the preferences is read back by the engine as well.
        assertEquals(4L, engine.getLongSync("visits", 0L));
        // The key is missing, so the default 3.5 comes back; a delta of 0 requires an exact match.
        assertEquals(3.5, engine.getDoubleSync("none", 3.5), 0);
        assertTrue(engine.deleteSync("push"));
        assertFalse(engine.containSync("push"));
    }

    @Test
    public void otherProcessEngineGoesThroughStorageProvider() {
        // Moving the pid by one makes this process look different from the main process whose pid
        // setUp recorded.
        ShadowProcess.setPid(Process.myPid() + 1);
        KvCache.registContext(app); // RxDataManager.prepareStorageInSubProcess
        // The engine is prepared after registContext, under the shifted pid, so it takes the
        // StorageProvider route.
        KvCache.KvCacheEngine engine = KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig().setCustomName("rx_shared")));
        SharedPreferences prefs = app.getSharedPreferences("rx_shared", Context.MODE_PRIVATE);
        prefs.edit().putString("city", "bj").commit();

        assertEquals("bj", engine.getStringSync("city"));
        assertTrue(engine.containSync("city"));
        assertEquals("none", engine.getStringSync("missing", "none"));
        assertFalse(engine.containSync("missing"));
        // A value holding a slash and a space passes through the provider route unchanged.
        assertTrue(engine.putStringSync("path", "a/b c"));
        assertEquals("a/b c", prefs.getString("path", null));
        assertTrue(engine.deleteSync("city"));
        assertFalse(prefs.contains("city"));
    }
}
