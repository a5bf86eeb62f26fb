/*
 * Checks the /getVinCode bridge call across three outcomes: a VIN typed on
 * PublishScanVINCodeActivity, a result carrying a picture file, and a cancelled screen. Each round
 * posts the call and takes the intent the page started for a result. A result is then fed back to
 * page.activity through receiveResult. The page's last javascript: URL shows state, vinCode and
 * picUrl. StandInServer is started before each test and stopped after it.
 */
package car.wuba.saas.component;

import static car.wuba.saas.publish.PublishTests.await;
import static car.wuba.saas.publish.PublishTests.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import car.wuba.saas.component.actions.hb_action.impls.HybridVINCodeAction;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.activity.PublishScanVINCodeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** A page's /getVinCode opens the VIN screen (VinCodeEvent); the code, then the picture's address, come back. */
@RunWith(RobolectricTestRunner.class)
public class VinCodeActionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theVinEnteredOnTheScanScreenReachesThePage() throws Exception {
        final HybridPage page = new HybridPage("https://m.example.com/publish");
        // The vin supplied here comes back unchanged as vinCode once manual entry is confirmed.
        page.post("/getVinCode", "{\"callback\":\"onVin\",\"vin\":\"LSVAU2180N2183294\"}");
        ShadowActivity.IntentForResult scan = shadowOf(page.activity).getNextStartedActivityForResult();
        // The request code is how the page matches the later result to this action.
        assertEquals(HybridVINCodeAction.VIN_REQUEST_CODE, scan.requestCode);
        // The scan screen is built from the very intent the page started, so it sees the same
        // extras.
        Activity screen = Robolectric.buildActivity(PublishScanVINCodeActivity.class, scan.intent).setup().get();
        screen.findViewById(R.id.tv_manual_input).performClick();
        // Confirms the dialog that the manual-input tap opened; that confirmation sets the
        // screen's result.
        tapDialog("确认");
        // The screen's own result code and intent are handed back to the page, as the system does
        // when a started-for-result screen finishes.
        shadowOf(page.activity).receiveResult(scan.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A code alone gives state 0 and an empty picUrl.
        assertEquals("javascript:onVin({\"picUrl\":\"\",\"state\":\"0\",\"vinCode\":\"LSVAU2180N2183294\"})", page.lastJs());

        // a scan with its picture: the code first, then the uploaded picture's address; the local copy goes
        page.post("/getVinCode", "{\"callback\":\"onVin\"}");
        scan = shadowOf(page.activity).getNextStartedActivityForResult();
        // Writes three bytes to a cache file, so the path passed back points at an existing file.
        File pic = new File(page.activity.getCacheDir(), "vin.jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        shadowOf(page.activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra(HybridVINCodeAction.VIN_RESPONSE_CODE, "LFV3A23C5E3035781")
                .putExtra(HybridVINCodeAction.VIN_RESPONSE_PIC_PATH, pic.getPath()));
        // The code is answered at once, before any picture address is known.
        assertTrue(page.lastJs(), page.lastJs().contains("\"vinCode\":\"LFV3A23C5E3035781\""));
        // A second reply arrives asynchronously, with vinCode empty and picUrl on an img1 to img8
        // host, so await polls until it shows.
        await(() -> page.lastJs().matches("javascript:onVin\\(\\{\"picUrl\":\"https://img[1-8]\\.example/p1/big/\\w+\\.jpg\","
                + "\"state\":\"0\",\"vinCode\":\"\"}\\)"));
        // Once the address has been answered, the local picture file is gone.
        assertFalse(pic.exists());

        // closed without a code: failed
        page.post("/getVinCode", "{\"callback\":\"onVin\"}");
        // RESULT_CANCELED with no data intent.
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // State -1 with both fields empty marks the failure.
        assertEquals("javascript:onVin({\"picUrl\":\"\",\"state\":\"-1\",\"vinCode\":\"\"})", page.lastJs());
    }
}
