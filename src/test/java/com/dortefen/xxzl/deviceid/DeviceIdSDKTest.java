/*
 * Runs the device id flow against StandInServer, which is started before each test and stopped
 * after it. The first test takes the service intent that DeviceIdSDK.init queued when the
 * application started and handles it in HttpService. It then idles the main looper until the
 * update listener fires, and checks the saved ids and the report the server received. The second
 * test calls HttpConnection directly to show what JsonCallback2 receives for an HTTP error and for
 * a refused token.
 */
package com.dortefen.xxzl.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.info.GetRequest;
import com.dortefen.xxzl.deviceid.info.HttpError;
import com.dortefen.xxzl.deviceid.info.JsonCallback2;
import com.dortefen.xxzl.deviceid.info.PlainDataReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.DeviceIdRoutes;
import server.StandInServer;

/** The device id service the app start asks for fetches token, reports, gets the sid, saves and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdSDKTest {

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
    public void theServiceStartedByTheAppFetchesSavesAndBroadcastsTheIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> updates = new ArrayList<>();
        // Records only the new id from each update, so updates can be compared with the saved
        // device id.
        DeviceIdSDK.addUpdateListener(app, (oldId, newId) -> updates.add(newId));
        // DeviceIdRoutes.reports is server state that outlives a single request, so its size is
        // taken first and later indices count from it.
        int reports = DeviceIdRoutes.reports.size();

        // the intent DeviceIdSDK.init queued at the app start, handled as the service would
        Intent intent = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work on this thread, as the framework would on the
        // service's worker thread.
        Robolectric.buildIntentService(HttpService.class, intent).create().handleIntent();

        // Waits for up to 10 s while the network work runs elsewhere; idling the main looper lets
        // callbacks posted there reach the listener.
        long end = System.currentTimeMillis() + 10000;
        while (updates.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(DeviceIdSDK.getXxxzlSId(app).startsWith("sid-"));
        assertEquals(reports + 1, DeviceIdRoutes.reports.size());
        // Index reports is the first report added by this flow.
        byte[] body = DeviceIdRoutes.reports.get(reports);
        assertTrue("sent encoded (KeyedCodec)", body[0] < 10);
        String deviceId = DeviceIdSDK.getDeviceId(app);
        assertTrue(deviceId.startsWith("dev-"));
        // The smart id shares the device id's suffix after the four-character "dev-" prefix, e.g.
        // "dev-X" goes with "smart-X".
        assertEquals("smart-" + deviceId.substring(4), DeviceIdSDK.getSmartId(app));
        // Exactly one update arrived, and it carries the saved device id.
        assertEquals(1, updates.size());
        assertEquals(deviceId, updates.get(0));
    }

    /** What the sid retry rests on: an HTTP error gives no JSON, a refused token its server code with the JSON. */
    @Test
    public void httpErrorsAndServerCodesReachTheCallback() throws Exception {
        // An unknown path gives HTTP 404 and no JSON.
        Object[] notFound = get("/nothing");
        assertEquals(404, ((HttpError) notFound[0]).code);
        assertNull(notFound[1]);

        // For a token the server never issued, its code 1 comes back as the error together with
        // the JSON body, which has no data.
        Object[] refused = get("/getDeviceId?token=never-issued");
        assertEquals(1, ((HttpError) refused[0]).code);
        assertEquals(1, ((JSONObject) refused[1]).getInt("code"));
        assertFalse(((JSONObject) refused[1]).has("data"));
    }

    private static Object[] get(String path) throws InterruptedException {
        // Slot 0 holds the error and slot 1 the JSON, both written by the connection's callback.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        new HttpConnection(new GetRequest(path), new PlainDataReceiver()).setCallback(new JsonCallback2() {
            @Override
            public void onParsed(HttpConnection conn, HttpError error, JSONObject json) {
                result[0] = error;
                result[1] = json;
                done.countDown();
            }
        }).start();
        // Waits up to 10 s for the callback; after await returns, the array writes made on the
        // callback's thread are visible here.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}
