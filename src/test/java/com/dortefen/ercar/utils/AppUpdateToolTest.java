/*
 * Runs AppUpdateTool against StandInServer's /version reply, whose version the dialogs show as
 * 2.13.0. One test calls the checks with different local versions and follows the toast, the
 * optional and forced dialogs, the download dialog and the install intent. The other test calls
 * checkVersion alone. tearDown calls onDestroy on the singleton before stopping the server,
 * because INSTANCE is shared by every test.
 */
package com.dortefen.ercar.utils;

import static com.dortefen.ercar.Screens.await;
import static com.dortefen.ercar.Screens.tap;
import static com.dortefen.ercar.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.dortefen.ercar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import server.StandInServer;

/** The update check asks /version, shows the dialog the reply calls for, downloads and installs the APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateToolTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        AppUpdateTool.INSTANCE.onDestroy();
        server.stop();
    }

    @Test
    public void theReplyPicksTheDialogAndTheForcedUpdateInstallsTheApk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A local version of 2.13.0 equals the server's, so the check only shows the up-to-date
        // toast.
        AppUpdateTool.INSTANCE.checkUpdateService(activity, "1", "2.13.0", true);
        await(() -> "当前已为最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Local 2.12.1 is behind and gets a dialog with a dismiss button; tapping it closes the
        // dialog.
        AppUpdateTool.INSTANCE.checkUpdate(activity, "1", "2.12.1", false);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog normal = ShadowDialog.getLatestDialog();
        assertTrue(texts(normal.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本", "2.13.0", "稍后再说", "立即升级")));
        tap(normal.getWindow().getDecorView(), "稍后再说");
        assertFalse(normal.isShowing());

        // Local 2.11.0 gets a dialog that cannot be cancelled and has no dismiss button; the wait
        // compares against normal so that the earlier dialog is not taken for it.
        AppUpdateTool.INSTANCE.checkUpdate(activity, "1", "2.11.0", false);
        await(() -> ShadowDialog.getLatestDialog() != normal);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(texts(forced.getWindow().getDecorView()).contains("稍后再说"));
        tap(forced.getWindow().getDecorView(), "立即升级");

        Dialog download = ShadowDialog.getLatestDialog();
        assertNotSame(forced, download);
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = installIntent(activity)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.dortefen.ercar.fileProvider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file at FileUtils.getApkFilePath holds all 300000 bytes by the time the install
        // intent is seen.
        assertEquals(300000, new File(FileUtils.getApkFilePath()).length());
        // The download dialog reaches progress 100 and is then no longer showing.
        await(() -> ((ProgressBar) download.findViewById(R.id.pb_download)).getProgress() == 100);
        assertFalse(download.isShowing());
    }

    /**
     * Drains the started activities in order and returns the first ACTION_VIEW intent, dropping
     * any started before it, or null when none has started yet so that await keeps polling.
     */
    private static Intent installIntent(Activity activity) {
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
             started = shadowOf(activity).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) return started;
        }
        return null;
    }

    @Test
    public void anyDifferenceFromTheServersVersionIsAnUpdate() {
        // checkVersion(local, server) traced: 2.12.1 against 2.13.0 or 2.12.0 is true, so a lower
        // server version also counts; 2.12 against 2.12.1 is true but 2.12.1 against 2.12 is
        // false; equal versions and the single-part pair 2 against 3 are false.
        AppUpdateTool tool = AppUpdateTool.INSTANCE;
        assertTrue(tool.checkVersion("2.12.1", "2.13.0"));
        assertTrue(tool.checkVersion("2.12.1", "2.12.0"));
        assertTrue(tool.checkVersion("2.12", "2.12.1"));
        assertFalse(tool.checkVersion("2.12.1", "2.12.1"));
        assertFalse(tool.checkVersion("2.12.1", "2.12"));
        assertFalse(tool.checkVersion("2", "3"));
    }
}
