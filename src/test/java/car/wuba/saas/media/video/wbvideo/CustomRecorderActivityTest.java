/*
 * Runs the recorder screen end to end under Robolectric. Each test calls the screen's static jump
 * method from a plain caller activity, then rebuilds the screen from the intent that the caller's
 * shadow captured. It presses the shutter with synthetic touch events while moving the main
 * looper's fake clock, and reads the outcome from the shadow's result code and result intent. The
 * QR-code test also talks to a StandInServer through the app's OkHttp client. Static state
 * outlives a single test, so the @Before method resets the click timestamp, the signed-in user and
 * the preferences singleton before every test.
 */
package car.wuba.saas.media.video.wbvideo;

import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.presenter.RecorderPresenterNew;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.wbvideo.recordview.RecordButton;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The photo-and-video recorder shoots through the recorder stand-in and hands the shot back or uploads it.
 * The app holds the signed-in user the recorder logs with.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRecorderActivityTest {

    @Before
    public void grant() throws Exception {
        // Both permissions are granted before any screen is built, so the recorder can open its
        // camera and microphone without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // launches less than a second apart are dropped, and the last one is kept across tests
        Field last = CustomRecorderActivity.class.getDeclaredField("mLastClickTime");
        // A null target works only because the field is static, and reflection is the only way in
        // because the field is private.
        last.setAccessible(true);
        // Zeroing the timestamp means the gap to the last launch is measured from zero, so a jump
        // made early in a test is not swallowed by one made in the previous test.
        last.setLong(null, 0);
        // opened as the app's first screen: no user loaded, the preferences store not made yet
        User.clearUserData();
        // Setting sCommon to null makes SharedPreferencesUtil build its store again on first use,
        // as it would on a cold start.
        Field common = SharedPreferencesUtil.class.getDeclaredField("sCommon");
        common.setAccessible(true);
        common.set(null, null);
    }

    @Test
    public void aTapTakesAPhotoAHoldRecordsAVideoHandedBackToThePage() {
        // A minimum of 2 s and a maximum of 10 s put the 3 s hold below between the two limits, so
        // the video is kept.
        MediaQueryBean query = new MediaQueryBean();
        query.setMaxTime(10);
        query.setMinTime(2);
        query.setSelectDesc("请拍摄车辆左前45度");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 121, query);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        // Getting 121 back on a started-for-result intent shows that the jump uses
        // startActivityForResult with the caller's request code.
        assertEquals(121, opened.requestCode);
        // Building from opened.intent gives the screen the query extras that the jump packed,
        // including the tip text checked next.
        CustomRecorderActivity screen = Robolectric.buildActivity(CustomRecorderActivity.class, opened.intent).setup().get();
        assertEquals("请拍摄车辆左前45度", ((TextView) screen.findViewById(R.id.tips)).getText().toString());
        RecordButton shutter = screen.findViewById(R.id.record_button);

        // A click with no hold counts as a photo, and idle() runs the capture callbacks that were
        // posted to the main looper before the views are checked.
        shutter.performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_photo).getVisibility());
        assertEquals(View.GONE, shutter.getVisibility());
        // Cancelling the photo brings the shutter back, so the same screen can go on to record.
        screen.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.VISIBLE, shutter.getVisibility());

        // hold() adds 500 ms, so this press lasts 3.5 s of fake time, above the 2 s minimum and
        // under the 10 s maximum.
        hold(shutter, 3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_view).getVisibility());
        File video = new File(screen.getResultUrl());
        assertTrue(video.isFile());
        // The recorded file must sit directly inside getSavePath(), not in a subfolder.
        assertEquals(new File(screen.getSavePath()).getAbsolutePath(), video.getParent());

        // Next hands the shot back with RESULT_OK, the FLAG extra set to true, and the query
        // returned with state "-1" and the video path as its first videoArr entry.
        screen.findViewById(R.id.tv_record_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("FLAG", false));
        MediaQueryBean answer = (MediaQueryBean) shadowOf(screen).getResultIntent().getSerializableExtra(CustomRecorderActivity.FROM_DATA);
        assertEquals("-1", answer.getState());
        assertEquals(video.getPath(), answer.getData().getVideoArr().get(0).getLocalPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aHoldShorterThanTheMinimumKeepsNothing() {
        MediaQueryBean query = new MediaQueryBean();
        query.setMinTime(2);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 121, query);
        CustomRecorderActivity screen = Robolectric.buildActivity(CustomRecorderActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        RecordButton shutter = screen.findViewById(R.id.record_button);
        // The press lasts 1000 + 500 = 1.5 s, which is below the 2 s minimum, so no file is kept
        // and Next has nothing to hand back.
        hold(shutter, 1000);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.video_view).getVisibility());
        assertEquals(null, screen.getResultUrl());
        screen.findViewById(R.id.tv_record_next).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aHoldUntilTheTimeIsFullKeepsTheVideoAndTakesNoPhoto() {
        MediaQueryBean query = new MediaQueryBean();
        // With a 2 s maximum, the 3.5 s hold passes the limit before release, and the release must
        // then not be taken as a tap that takes a photo.
        query.setMaxTime(2);
        query.setMinTime(1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 121, query);
        CustomRecorderActivity screen = Robolectric.buildActivity(CustomRecorderActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        hold(screen.findViewById(R.id.record_button), 3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.image_photo).getVisibility());
    }

    @Test
    public void aSaveFolderThatCannotBeMadeClosesTheScreen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The blocking file goes into whichever cache directory exists, the external one first.
        File cache = caller.getExternalCacheDir() != null ? caller.getExternalCacheDir() : caller.getCacheDir();
        // A plain file named like the save folder stops the folder from being created.
        assertTrue(new File(cache, "wbvideo_recorder").createNewFile());
        CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 121, new MediaQueryBean());
        ActivityController<CustomRecorderActivity> screen = Robolectric.buildActivity(CustomRecorderActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).create();
        assertTrue(screen.get().isFinishing());
        // Destroying the half-built controller releases the activity that was finishing.
        screen.destroy();
    }

    @Test
    public void aShotFromAQrCodeScanIsUploadedForTheScanningPage() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        StandInServer server = StandInServer.start();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", "42");
            params.put("key", "scan-7");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The QR-code source with the userId and key params sends the shot to the server
            // instead of back to the caller.
            CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 5, RecorderPresenterNew.FROM_QR_CODE, params);
            CustomRecorderActivity screen = Robolectric.buildActivity(CustomRecorderActivity.class,
                    shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
            ((RecordButton) screen.findViewById(R.id.record_button)).performClick();
            idle();
            screen.findViewById(R.id.tv_record_next).performClick();
            // The upload answers off the main thread, so waitFor polls until a showing dialog with
            // a title view appears.
            waitFor("the upload's answer", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("图片上传成功", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());

            // the scanning page finds the picture under its key
            JSONObject cached = JSON.parseObject(get("https://post.example/ajax?action=getpicfromcache&key=scan-7"));
            // The cache answer nests JSON inside strings: data holds url, and url holds shipaiPic,
            // so each level is parsed again.
            String picture = JSON.parseObject(JSON.parseObject(cached.getString("data")).getString("url")).getString("shipaiPic");
            // Fetching the stored picture and finding a non-empty body shows that the upload
            // reached the server under that key.
            assertTrue(get(picture).length() > 0);

            done.findViewById(R.id.tv_confirm).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** Presses the shutter for that long and lets go. */
    private static void hold(View shutter, long millis) {
        // The DOWN and UP events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor runs due tasks while it moves the clock, so timers the button posts while
        // pressed fire as time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + millis));
        // The UP event's time minus its down time equals the simulated hold, so the button
        // measures the same duration the clock moved.
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void idle() {
        // idle() runs every task already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String get(String url) throws Exception {
        // The app's shared client is used rather than a new one, so these requests take the same
        // route as the app's own calls, and try-with-resources closes the response after the body
        // is read in full.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
