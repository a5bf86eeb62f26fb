/*
 * Posts each media or VIN action to a HybridPage and follows the screen it starts. opened() checks
 * the request code and screen class. The test then builds that screen from the same intent with
 * Robolectric and drives its views. back() passes the finished screen's result to the page's
 * activity, and the page's callback gets the reply. StandInServer runs for every test. Uploads
 * reach it, and get() fetches an uploaded picture back by its networkPath so its decoded size can
 * be compared with what was picked.
 */
package car.wuba.saas.component;

import static car.wuba.saas.media.MediaTestKit.row;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static car.wuba.saas.publish.PublishTests.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.view.activity.MediaManagerActivity;
import car.wuba.saas.media.video.view.activity.MediaWebPicSelectorActivity;
import car.wuba.saas.media.video.wbvideo.CustomRecorderActivity;
import car.wuba.saas.publish.activity.PublishScanVINCodeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * The media actions (registered at the app's start) open the media or VIN screen for the page, and what
 * the screen hands back reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaActionsTest {

    /**
     * Holds the JPEG written for the upload test; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A server per test, started before and stopped after it.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void photoSelectAnswersThePicturesTickedOnTheSelector() {
        HybridPage page = new HybridPage("https://m.example.com/car/1001");
        // The images list is itself a JSON string nested in the jumpParameter, and maxSelectedNum
        // is a string.
        page.post("/photoSelect", "{\"callback\":\"onPick\",\"data\":{\"jumpParameter\":{\"title\":\"车辆图片\",\"maxSelectedNum\":\"2\","
                + "\"images\":\"[{\\\"imgUrl\\\":\\\"https://img1.example/p1/big/a.jpg\\\"},{\\\"imgUrl\\\":\\\"https://img1.example/p1/big/b.jpg\\\"}]\"}}}");
        ShadowActivity.IntentForResult opened = opened(page, 104, MediaWebPicSelectorActivity.class);
        Activity screen = Robolectric.buildActivity(MediaWebPicSelectorActivity.class, opened.intent).setup().get();
        // Only the second row's checkbox is ticked before the header's right text confirms the
        // choice.
        row(screen, (RecyclerView) screen.findViewById(car.wuba.saas.media.R.id.rv), 1)
                .findViewById(car.wuba.saas.media.R.id.cb).performClick();
        screen.findViewById(car.wuba.saas.ui.R.id.ui_header_right_text).performClick();
        back(page, opened, screen);
        // Both images come back, with isSelected 1 only for the ticked second one.
        assertEquals("javascript:onPick([{\"imgUrl\":\"https://img1.example/p1/big/a.jpg\",\"isSelected\":0},"
                + "{\"imgUrl\":\"https://img1.example/p1/big/b.jpg\",\"isSelected\":1}])", page.lastJs());
    }

    @Test
    public void picselectAnswersWhatTheManagerKeeps() {
        HybridPage page = new HybridPage("https://m.example.com/publish");
        page.post("/picselect", "{\"callback\":\"onPics\",\"maxNum\":3,\"data\":{\"paramname\":\"pics\",\"paramid\":\"7\","
                + "\"imgarr\":[{\"networkPath\":\"https://img3.example/p1/big/online.jpg\"}]}}");
        ShadowActivity.IntentForResult opened = opened(page, 103, MediaManagerActivity.class);
        Activity screen = Robolectric.buildActivity(MediaManagerActivity.class, opened.intent).setup().get();
        // Confirming with nothing changed hands back the one online picture as it came in.
        screen.findViewById(car.wuba.saas.media.R.id.bt_upload).performClick();
        back(page, opened, screen);
        // paramid and paramname are echoed from the request, and videoArr is empty because no
        // video was given.
        assertEquals("javascript:onPics({\"imgarr\":[{\"networkPath\":\"https://img3.example/p1/big/online.jpg\"}],"
                + "\"paramid\":\"7\",\"paramname\":\"pics\",\"videoArr\":[]})", page.lastJs());
    }

    @Test
    public void picselectNewPicksThenUploadsWhatIsNotOnlineYet() throws Exception {
        // a page with pictures goes to the manager, which hands back the uploaded ones
        HybridPage page = new HybridPage("https://m.example.com/publish");
        // With an imgarr the action opens the manager, under request code 122.
        page.post("/picselectNew", "{\"callback\":\"onUpload\",\"maxNum\":3,\"data\":{\"imgarr\":[{\"networkPath\":\"https://img3.example/p1/big/online.jpg\"}]}}");
        ShadowActivity.IntentForResult opened = opened(page, 122, MediaManagerActivity.class);
        Activity manager = Robolectric.buildActivity(MediaManagerActivity.class, opened.intent).setup().get();
        manager.findViewById(car.wuba.saas.media.R.id.bt_upload).performClick();
        back(page, opened, manager);
        // The already-online picture counts as one operation that succeeded.
        assertEquals("javascript:onUpload({\"imgarr\":[{\"networkPath\":\"https://img3.example/p1/big/online.jpg\"}],"
                + "\"operateNum\":1,\"sucNum\":1})", page.lastJs());

        // a page without goes to the picker (8 at most unless it says); a new picture is uploaded, then reported
        page.post("/picselectNew", "{\"callback\":\"onUpload\"}");
        opened = opened(page, 122, MediaLocalSelectorActivity.class);
        // No maxNum was given, so the selector gets the default of 8.
        assertEquals(8, opened.intent.getIntExtra("maxPicNum", 0));
        // A real 64x48 JPEG, so the upload has decodable bytes and the size check has something to
        // compare.
        File pic = new File(tmp.newFolder("DCIM"), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<UploadMediaBean> chosen = new ArrayList<>();
        chosen.add(new UploadMediaBean(pic.getPath(), "0"));
        // The selector's answer is the picked list under "selectedPicData", as a parcelable list.
        shadowOf(page.activity).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedPicData", chosen));
        // The upload is asynchronous, so the test waits until the reply reports one success.
        waitFor("the upload", () -> page.lastJs().contains("\"sucNum\":1"));
        JSONObject reply = reply(page.lastJs(), "onUpload");
        assertEquals(1, reply.getIntValue("operateNum"));
        // localPath keeps the picked file's path, and networkPath is where its upload can be
        // fetched from.
        assertEquals(pic.getPath(), reply.getJSONArray("imgarr").getJSONObject(0).getString("localPath"));
        byte[] uploaded = get(reply.getJSONArray("imgarr").getJSONObject(0).getString("networkPath"));
        // Decoding the fetched bytes gives 64x48, so the server holds the same picture that was
        // picked.
        assertEquals("64x48", size(uploaded));
    }

    @Test
    public void videoSelectUploadsTheShotOfTheRecorder() throws Exception {
        // Both permissions are granted up front so the recorder can start without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the recorder drops launches less than a second apart, and remembers the last one across tests
        Field last = CustomRecorderActivity.class.getDeclaredField("mLastClickTime");
        // The field is static, hence setLong(null, ...); zero puts the last launch far enough back
        // that this launch is not dropped.
        last.setAccessible(true);
        last.setLong(null, 0);
        HybridPage page = new HybridPage("https://m.example.com/publish");
        page.post("/videoSelect", "{\"callback\":\"onVideo\",\"maxTime\":10,\"minTime\":2}");
        ShadowActivity.IntentForResult opened = opened(page, 121, CustomRecorderActivity.class);
        Activity screen = Robolectric.buildActivity(CustomRecorderActivity.class, opened.intent).setup().get();
        screen.findViewById(car.wuba.saas.media.R.id.record_button).performClick();
        // Idling the main looper lets the recording's queued work run before "next" is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(car.wuba.saas.media.R.id.tv_record_next).performClick();
        back(page, opened, screen);
        // The reply with "state":1 only comes once the recorder's output has been uploaded.
        waitFor("the upload", () -> page.lastJs().contains("\"state\":1"));
        JSONObject photo = reply(page.lastJs(), "onVideo").getJSONArray("imgarr").getJSONObject(0);
        // Only the form of the size is checked, any WxH, since the frame size comes from the
        // recorder.
        assertTrue(size(get(photo.getString("networkPath"))).matches("\\d+x\\d+"));
    }

    @Test
    public void getVinCodeAnswersTheCodeConfirmedOrFailureWhenClosed() {
        HybridPage page = new HybridPage("https://m.example.com/publish");
        page.post("/getVinCode", "{\"callback\":\"onVin\",\"vin\":\"LSVAU2180N2183294\"}");
        ShadowActivity.IntentForResult opened = opened(page, 130, PublishScanVINCodeActivity.class);
        Activity scan = Robolectric.buildActivity(PublishScanVINCodeActivity.class, opened.intent).setup().get();
        // Manual input with the passed-in VIN, then the confirm dialog, closes the scanner with
        // that code.
        scan.findViewById(car.wuba.saas.publish.R.id.tv_manual_input).performClick();
        tapDialog("确认");
        back(page, opened, scan);
        // A confirmed code replies state "0" with the code and an empty picUrl.
        assertEquals("javascript:onVin({\"picUrl\":\"\",\"state\":\"0\",\"vinCode\":\"LSVAU2180N2183294\"})", page.lastJs());

        page.post("/getVinCode", "{\"callback\":\"onVin\"}");
        opened = opened(page, 130, PublishScanVINCodeActivity.class);
        scan = Robolectric.buildActivity(PublishScanVINCodeActivity.class, opened.intent).setup().get();
        // Leaving through back without a code replies state "-1" with an empty vinCode.
        scan.findViewById(car.wuba.saas.publish.R.id.iv_back).performClick();
        back(page, opened, scan);
        assertEquals("javascript:onVin({\"picUrl\":\"\",\"state\":\"-1\",\"vinCode\":\"\"})", page.lastJs());
    }

    /** The screen the page's action started for a result, checked for its code and class. */
    private static ShadowActivity.IntentForResult opened(HybridPage page, int requestCode, Class<?> screen) {
        ShadowActivity.IntentForResult opened = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        // The started intent is explicit, so its component's class name identifies the screen.
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    /** What the closed screen set as its result, delivered to the page's activity. */
    private static void back(HybridPage page, ShadowActivity.IntentForResult opened, Activity screen) {
        // Checked first so a screen that never closed fails here instead of delivering an unset
        // result.
        assertTrue(screen.isFinishing());
        shadowOf(page.activity).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static JSONObject reply(String js, String callback) {
        // Cuts "javascript:" plus the callback name and "(" from the front and ")" from the end,
        // leaving the JSON argument.
        return JSON.parseObject(js.substring(("javascript:" + callback + "(").length(), js.length() - 1));
    }

    /** A picture's width x height as decoded. */
    private static String size(byte[] picture) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, which fills outWidth and outHeight without building the bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    private static byte[] get(String url) throws Exception {
        // Uses the app's OkHttp client; try-with-resources closes the response after its body is
        // read.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
