/*
 * Checks the static app info AppCommonInfo holds after the manifest's application has started,
 * along with the state MsaSDK kept from its init. The second test writes an Integer CHANNEL into
 * the app's manifest metadata through the package manager shadow. It then reruns ChannelTool.init
 * and AppCommonInfo.onCreate in that order and expects the channel id as the text "1024".
 */
package com.dortefen.commons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool;
import com.dortefen.commons.msa.MsaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app info and the MSA ids the app start leaves. */
@RunWith(RobolectricTestRunner.class)
public class AppCommonInfoTest {

    @Test
    public void theAppStartSetsTheAppInfoAndLeavesNoOaid() {
        Application app = RuntimeEnvironment.getApplication();

        // The channel id is expected to be ChannelTool's value, not a separate lookup.
        assertEquals(ChannelTool.channelID, AppCommonInfo.sChannelId);
        assertEquals("com.dortefen.ercar", AppCommonInfo.sPackageName);
        assertEquals(app.getApplicationInfo().dataDir, AppCommonInfo.sDatadir);
        assertEquals(app.getCacheDir().getPath(), AppCommonInfo.sInternalCachePath);
        assertEquals("2.12.1", AppCommonInfo.sLogInfo.getVersion());
        assertEquals(app, AppEnv.sAppContext);
        // MsaSDK.init ran at attachBaseContext; the MSA stand-in said "device not supported", so no ids
        assertEquals(1008612, (int) ReflectionHelpers.getStaticField(MsaSDK.class, "sCode"));
        assertEquals("", MsaSDK.getOaid());
    }

    /** A numeric CHANNEL in the manifest arrives as an Integer and is still the channel id. */
    @Test
    public void aNumericManifestChannelIsTheChannelId() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("CHANNEL", 1024);
        // Replaces the metadata on the package info that the package manager hands out, which is
        // where the init calls read CHANNEL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        // ChannelTool must read the new metadata before AppCommonInfo.onCreate, since the channel
        // id is expected to follow ChannelTool.
        ChannelTool.init(app);
        AppCommonInfo.onCreate(app);

        assertEquals("1024", AppCommonInfo.sChannelId);
    }
}
