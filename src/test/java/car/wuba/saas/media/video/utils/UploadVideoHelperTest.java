/*
 * Checks two ways a video upload ends in failure. In the first, the file was never created: a
 * subscriber registered on EventDispater collects UploadFailEvent, and the test checks the event's
 * identity, the bean's state and its message. In the second, the file exists, but the server
 * address points where nothing listens, so the callback's onError must receive the error. The
 * subscriber is registered before the upload and removed in a finally block. The address goes in
 * through a system property that is cleared afterwards.
 */
package car.wuba.saas.media.video.utils;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.event.UploadFailEvent;

import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A video upload that cannot finish fails its cell, or tells its callback, instead of staying "uploading". */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects failure events; a CopyOnWriteArrayList lets the test thread read the list while
     * another thread may be adding to it.
     */
    public static class Failures {
        final List<UploadFailEvent> seen = new CopyOnWriteArrayList<>();

        /**
         * The annotation marks this method as the handler for UploadFailEvent when the object is
         * registered.
         */
        @Subscribe
        public void on(UploadFailEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void aMissingFileOrAnUnreachableServerEndsTheUploadAsFailed() throws Exception {
        Failures failures = new Failures();
        // Registered before the upload starts, so an early failure event is not missed.
        EventDispater.getDefault().register(failures);
        try {
            // Nothing is ever written at this path.
            UploadMediaBean gone = new UploadMediaBean(new File(tmp.getRoot(), "gone.mp4").getPath(), "1");
            new UploadVideoHelper().startUploadVideo(gone);
            waitFor("the failure", () -> !failures.seen.isEmpty());
            // The event names the failed upload by the bean's identify path.
            assertEquals(gone.getIdentifyPath(), failures.seen.get(0).getIdentify());
            assertEquals(UploadState.FAIL_UPLOAD, gone.getUploadSate());
            assertEquals("视频文件不存在", gone.getResponseMsg());
        } finally {
            EventDispater.getDefault().unRegister(failures);
        }

        // Starting and stopping at once yields an address nothing listens on, so the upload cannot
        // reach a server.
        StandInServer server = StandInServer.start();
        String address = server.url();
        server.stop();
        // Cleared in the finally block, so later tests do not pick up the dead address.
        System.setProperty("ercar.server", address);
        try {
            // A one-element array lets the anonymous callback store the exception, since captured
            // locals must stay effectively final.
            final Exception[] error = {null};
            UploadVideoHelper helper = new UploadVideoHelper();
            helper.setCallback(new JsonCallback<String>() {
                @Override
                public void onError(int code, Exception e) {
                    error[0] = e;
                }

                @Override
                public void onResponse(String response) {
                }
            });
            // This file exists (three bytes), so any failure comes from the server step, not the
            // file check.
            helper.startUploadVideo(new UploadMediaBean(file(tmp.getRoot(), "drive.mp4", new byte[]{1, 2, 3}).getPath(), "1"));
            waitFor("the error", () -> error[0] != null);
            // The message doubles as the assertion text, so a failed check shows what actually
            // came back.
            assertTrue(error[0].getMessage(), error[0].getMessage().contains("凭证"));
        } finally {
            System.clearProperty("ercar.server");
        }
    }
}
