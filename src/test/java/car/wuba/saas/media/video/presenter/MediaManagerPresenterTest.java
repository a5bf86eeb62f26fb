package car.wuba.saas.media.video.presenter;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.view.activity.MediaManagerActivity;
import car.wuba.saas.media.video.view.adapter.MediaManagerAdapter;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;

import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The manager hands nothing back while a picture is uploading, and its retry dialog uploads the failed ones again. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerPresenterTest {

    /**
     * A new folder for each test run, removed afterwards, so the picture file never outlives the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFailedPictureIsUploadedAgainWhenTheRetryIsConfirmed() throws Exception {
        // Started before the screen exists so its upload has somewhere to go; the finally block
        // stops it even when an assertion fails.
        StandInServer server = StandInServer.start();
        try {
            // a page's picture that has no network address yet counts as failed
            MediaQueryBean.MediaData local = new MediaQueryBean.MediaData();
            local.setLocalPath(file(tmp.getRoot(), "car.jpg", new byte[]{1, 2, 3, 4}).getPath());
            // The query is what the screen reads its cells from; one picture is given, below the
            // limit of three set next.
            MediaQueryBean query = new MediaQueryBean();
            query.setMaxNum(3);
            query.setData(new MediaQueryBean.GalleryData());
            query.getData().setImgarr(Arrays.asList(local));
            PageJumpBean jump = new PageJumpBean();
            jump.setRequestCode(103);
            // The query travels as a JSON string inside the jump bean, which is itself passed to
            // the launcher as JSON.
            jump.setQuery(JSON.toJSONString(query));
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // Robolectric only records the start, so the next statement takes the recorded intent
            // and builds the screen from it, with the same extras.
            MediaManagerActivity.gotoHybirdThis(caller, JSON.toJSONString(jump));
            MediaManagerActivity screen = Robolectric.buildActivity(MediaManagerActivity.class,
                    shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
            // The adapter holds the cells the screen made from the query; index 0 is the single
            // picture.
            MediaManagerAdapter adapter = (MediaManagerAdapter) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
            assertEquals(UploadState.FAIL_UPLOAD, adapter.getData().get(0).getUploadSate());

            // With a failed picture, the tap shows a dialog instead of finishing, and the latest
            // dialog is that one.
            screen.findViewById(R.id.bt_upload).performClick();
            Dialog retry = ShadowDialog.getLatestDialog();
            // The button id comes from the ui module's resources, not from this module's R.
            retry.findViewById(car.wuba.saas.ui.R.id.positive).performClick();
            // while it uploads, confirming hands nothing back
            screen.findViewById(R.id.bt_upload).performClick();
            // The second tap came while the picture was uploading, and the screen is still not
            // finishing.
            assertFalse(screen.isFinishing());
            waitFor("the upload", () -> adapter.getData().get(0).getUploadSate() == UploadState.SUCCESS_UPLOAD);

            // Only now, with the cell at SUCCESS_UPLOAD, does the tap hand a result back.
            screen.findViewById(R.id.bt_upload).performClick();
            assertTrue(screen.isFinishing());
            // The result travels under the "nativeResponse" extra, and its data object is a
            // MediaQueryBean again.
            NativeResponse response = (NativeResponse) shadowOf(screen).getResultIntent().getSerializableExtra("nativeResponse");
            MediaQueryBean answer = (MediaQueryBean) response.getResObjData();
            assertTrue(answer.getData().getImgarr().get(0).getNetworkPath().matches("https://img[1-8]\\.example/p1/big/\\w+\\.jpg"));
        } finally {
            server.stop();
        }
    }
}
