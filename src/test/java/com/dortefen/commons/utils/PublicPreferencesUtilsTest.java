/*
 * Works on the SharedPreferences file named PublicPreferencesProvider.PRE_NAME, opened directly
 * through file() so the checks see what really landed there. The first test sets the provider's
 * static sInSameProcess flag to false, so the utils go through the provider path. It restores the
 * flag in finally so later tests see its real value. The second test stores a boolean key as text,
 * then checks that a read gives true and rewrites the key as a boolean.
 */
package com.dortefen.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The shared params, read and written through PublicPreferencesProvider from other processes. */
@RunWith(RobolectricTestRunner.class)
public class PublicPreferencesUtilsTest {

    private static SharedPreferences file() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(PublicPreferencesProvider.PRE_NAME, Context.MODE_PRIVATE);
    }

    /** In a process where the provider was not created, values go through the manifest's provider into its file. */
    @Test
    public void anotherProcessWritesAndReadsThroughTheProvider() {
        // The value is saved so the finally block can put it back even if an assertion fails.
        boolean inProviderProcess = ReflectionHelpers.getStaticField(PublicPreferencesProvider.class, "sInSameProcess");
        ReflectionHelpers.setStaticField(PublicPreferencesProvider.class, "sInSameProcess", false);
        try {
            PublicPreferencesUtils.saveCityId("12");
            PublicPreferencesUtils.saveActionLogHasLog(true);
            PublicPreferencesUtils.saveDspSpmExpire(1700000000000L);

            assertEquals("12", PublicPreferencesUtils.getCityId());
            assertTrue(PublicPreferencesUtils.getActionLogHasLog());
            assertEquals(1700000000000L, PublicPreferencesUtils.getDspSpmExpire());
            // The same values are read straight from the file, showing the provider wrote into it
            // and not only into some cache.
            assertEquals("12", file().getString("city_id", null));
            assertTrue(file().getBoolean("actionlog_haslog", false));
        } finally {
            ReflectionHelpers.setStaticField(PublicPreferencesProvider.class, "sInSameProcess", inProviderProcess);
        }
    }

    /** In the provider's process a key stored as text is read as a boolean and rewritten as one. */
    @Test
    public void aBooleanStoredAsTextIsRepairedOnRead() {
        // commit writes synchronously, so the text value is stored before the read.
        file().edit().putString("actionlog_haslog", "true").commit();

        assertTrue(PublicPreferencesUtils.getActionLogHasLog());
        // SharedPreferences.getBoolean throws ClassCastException on a key holding a String, so
        // this passes only if the read rewrote the key as a boolean.
        assertTrue(file().getBoolean("actionlog_haslog", false));
    }
}
