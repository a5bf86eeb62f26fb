/*
 * Runs the media manager from a hybrid jump. A JSON query with one online picture is wrapped in a
 * page-jump bean, the screen is opened for a result, and local files are added through a simulated
 * picker reply. Uploads then run against the server started before each test, while a subscriber
 * on the app's event bus records each cell's progress. When the uploads finish, a drag reorders
 * the cells and moves the cover. The upload button's answer is parsed back into a query bean, and
 * its URLs are fetched to check that the server holds the uploaded bytes. The second test checks
 * only the list the launch puts into the manager's intent.
 */
package car.wuba.saas.media.video.view.activity;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.layout;
import static car.wuba.saas.media.MediaTestKit.row;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.event.UploadSuccessEvent;
import car.wuba.saas.media.video.event.UploadingEvent;
import car.wuba.saas.media.video.view.adapter.MediaManagerAdapter;
import car.wuba.saas.media.video.view.ui.UploadView;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The media manager shows the chosen items, reorders them, sets the cover and uploads them to the server. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created fresh for each test in start() and stopped in stop().
     */
    private StandInServer server;
    private final Events events = new Events();

    /** The upload events as the cells get them. */
    public static class Events {
        /**
         * A copy-on-write list lets the test iterate seen while further events are still being
         * appended.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(UploadingEvent event) {
            // Each entry reads "path progress", so only() can pick out one item's events by that
            // prefix.
            seen.add(event.getIdentify() + " " + event.getBean().getProgress());
        }

        @Subscribe
        public void on(UploadSuccessEvent event) {
            seen.add(event.getIdentify() + " done");
        }
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // Registered before anything is posted, so the first progress event is not missed. stop()
        // unregisters it so the shared default bus does not keep this object between tests.
        EventDispater.getDefault().register(events);
    }

    @After
    public void stop() {
        EventDispater.getDefault().unRegister(events);
        server.stop();
    }

    @Test
    public void showsReordersSetsTheCoverAndUploadsPicturesAndVideo() throws Exception {
        File dir = tmp.newFolder("DCIM");
        // Seeded random contents give each file distinct bytes, so the video fetched back at the
        // end can be compared byte for byte.
        File pic1 = file(dir, "pic1.jpg", bytes(3000, 1));
        File pic2 = file(dir, "pic2.jpg", bytes(3000, 2));
        // The video is 1,228,800 bytes. The 42 and 85 expected below are the truncated percentages
        // of 524,288 and 1,048,576 bytes out of this length.
        byte[] movie = bytes(1200 * 1024, 3);
        File video = file(dir, "drive.mp4", movie);

        MediaQueryBean query = new MediaQueryBean();
        query.setMaxNum(3);
        query.setVideoNum(1);
        MediaQueryBean.GalleryData gallery = new MediaQueryBean.GalleryData();
        gallery.setParamname("pics");
        gallery.setParamid("7");
        MediaQueryBean.MediaData online = new MediaQueryBean.MediaData();
        // The online picture uses the same URL shape that the uploaded pictures must match at the
        // end.
        online.setNetworkPath("https://img3.example/p1/big/online.jpg");
        gallery.setImgarr(Arrays.asList(online));
        query.setData(gallery);
        PageJumpBean jump = new PageJumpBean();
        jump.setRequestCode(103);
        jump.setQuery(JSON.toJSONString(query));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The jump goes in as JSON text with its query as nested JSON text. The request code
        // inside it becomes the code of the started activity.
        MediaManagerActivity.gotoHybirdThis(caller, JSON.toJSONString(jump));
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(103, opened.requestCode);
        MediaManagerActivity screen = Robolectric.buildActivity(MediaManagerActivity.class, opened.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        MediaManagerAdapter adapter = (MediaManagerAdapter) list.getAdapter();
        // There are two cells: the online picture and the add cell after it.
        assertEquals(2, adapter.getItemCount());

        // the add cell opens the local picker; it answers with what is chosen now
        row(screen, list, 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaLocalSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<UploadMediaBean> chosen = picker.intent.getParcelableArrayListExtra("selectedPicData");
        chosen.add(new UploadMediaBean(pic1.getPath(), "0"));
        chosen.add(new UploadMediaBean(pic2.getPath(), "0"));
        chosen.add(new UploadMediaBean(video.getPath(), "1"));
        // The reply arrives as a picker's would, with RESULT_OK and the list under the same key.
        // The two pictures end up after the video, in reverse of the order given here.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedPicData", chosen));

        // the video takes the second place
        assertEquals(Arrays.asList("online.jpg", "drive.mp4", "pic2.jpg", "pic1.jpg"), names(adapter.getData()));
        // Uploads finish after the reply is handled, so the test waits until every cell, the
        // online one included, reports SUCCESS_UPLOAD.
        waitFor("the uploads", () -> {
            for (UploadMediaBean bean : adapter.getData()) {
                if (bean.getUploadSate() != UploadState.SUCCESS_UPLOAD) return false;
            }
            return true;
        });
        // the video went in three parts, its cell following the progress
        assertEquals(Arrays.asList(video + " 0", video + " 42", video + " 85", video + " 100", video + " done"),
                only(video.getPath()));
        // Cell 1 is the video and cell 3 is pic1, whose fail marker stays hidden after its upload
        // succeeds.
        assertEquals(View.VISIBLE, cell(screen, list, 1).findViewById(R.id.center_img_iv).getVisibility());
        assertEquals(View.GONE, cell(screen, list, 3).findViewById(R.id.tv_upload_fail).getVisibility());

        // dragging the last picture to the front makes it the cover
        assertTrue(cover(screen, list, 0));
        // Before the drag, the online picture in front carries the cover mark. Row 3 (pic1) is
        // dropped on row 0, and rows 0 to 2 each shift one place right.
        drag(screen, list, 3, 0);
        assertEquals(Arrays.asList("pic1.jpg", "online.jpg", "drive.mp4", "pic2.jpg"), names(adapter.getData()));
        assertTrue(cover(screen, list, 0));
        // Only the front cell keeps the mark; the old cover, now at position 1, loses it.
        assertEquals(false, cover(screen, list, 1));

        // With every upload finished, the button answers the caller at once, so the result can be
        // read on the next line.
        screen.findViewById(R.id.bt_upload).performClick();
        assertEquals(MediaManagerActivity.ResultCode, shadowOf(screen).getResultCode());
        NativeResponse response = (NativeResponse) shadowOf(screen).getResultIntent().getSerializableExtra("nativeResponse");
        MediaQueryBean answer = JSON.parseObject(response.getResData(), MediaQueryBean.class);
        assertEquals("pics", answer.getData().getParamname());
        // imgarr holds pictures only, in the dragged order pic1, online, pic2; the video goes into
        // videoArr.
        List<MediaQueryBean.MediaData> images = answer.getData().getImgarr();
        assertEquals(pic1.getPath(), images.get(0).getLocalPath());
        assertEquals("https://img3.example/p1/big/online.jpg", images.get(1).getNetworkPath());
        assertEquals(pic2.getPath(), images.get(2).getLocalPath());
        // Every picture, including the uploaded local ones, must now have a server URL of the same
        // shape as the online picture.
        for (MediaQueryBean.MediaData image : images) {
            assertTrue(image.getNetworkPath(), image.getNetworkPath().matches("https://img[1-8]\\.example/p1/big/\\w+\\.jpg"));
        }
        assertTrue(fetch(images.get(0).getNetworkPath()).length > 0);
        // The video URL must serve back exactly the 1,228,800 bytes that were uploaded in parts.
        assertArrayEquals(movie, fetch(answer.getData().getVideoArr().get(0).getNetworkPath()));
    }

    @Test
    public void aHybridLaunchWithTwoVideosListsEachOnceAfterTheCover() {
        // Two videos are allowed and two are given, along with one cover picture.
        MediaQueryBean query = new MediaQueryBean();
        query.setMaxNum(3);
        query.setVideoNum(2);
        MediaQueryBean.GalleryData gallery = new MediaQueryBean.GalleryData();
        gallery.setImgarr(Arrays.asList(online("cover.jpg")));
        gallery.setVideoArr(Arrays.asList(online("a.mp4"), online("b.mp4")));
        query.setData(gallery);
        PageJumpBean jump = new PageJumpBean();
        jump.setQuery(JSON.toJSONString(query));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No request code is set, and only the launched intent is read, so no manager screen is
        // built in this test.
        MediaManagerActivity.gotoHybirdThis(caller, JSON.toJSONString(jump));
        ArrayList<UploadMediaBean> shown = shadowOf(caller).getNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("selectedPicData");
        // The picture comes first, then each video exactly once.
        assertEquals(Arrays.asList("cover.jpg", "a.mp4", "b.mp4"), names(shown));
    }

    private static MediaQueryBean.MediaData online(String name) {
        MediaQueryBean.MediaData data = new MediaQueryBean.MediaData();
        data.setNetworkPath("https://img3.example/p1/big/" + name);
        return data;
    }

    /**
     * The trailing space stops one path from matching a longer path that starts with it.
     */
    private List<Object> only(String identify) {
        List<Object> mine = new ArrayList<>();
        for (Object event : events.seen) {
            if (event.toString().startsWith(identify + " ")) mine.add(event);
        }
        return mine;
    }

    private static UploadView cell(Activity screen, RecyclerView list, int position) {
        return (UploadView) row(screen, list, position);
    }

    /**
     * A cell counts as the cover when its tv_cover view is shown.
     */
    private static boolean cover(Activity screen, RecyclerView list, int position) {
        return cell(screen, list, position).findViewById(R.id.tv_cover).getVisibility() == View.VISIBLE;
    }

    /** Long press on a cell, move it onto another (a little past its edge), let go. */
    private static void drag(Activity screen, RecyclerView list, int from, int to) {
        View source = row(screen, list, from);
        View target = row(screen, list, to);
        // The drag starts at the source cell's centre and moves by the offset between the two
        // cells' top-left corners, less 10 px upward, ending 10 px above the target's centre.
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        float dx = target.getLeft() - source.getLeft();
        float dy = target.getTop() - source.getTop() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for one second of main-looper time lets the long press fire before any
        // move; the layout then places the lifted cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(screen);
        for (int i = 0; i < 2; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx, y + dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Twenty steps of 50 ms run one more second of posted work, with a layout after each step,
        // so the list has settled into its new order before the checks.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout(screen);
        }
    }

    private static List<String> names(List<UploadMediaBean> beans) {
        List<String> names = new ArrayList<>();
        for (UploadMediaBean bean : beans) names.add(new File(bean.getIdentifyPath()).getName());
        return names;
    }

    /**
     * The same size and seed always give the same bytes.
     */
    private static byte[] bytes(int size, long seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    /** GET through the app's client, which the stand-in server answers. */
    private static byte[] fetch(String url) throws Exception {
        // The URL is the assertion message, so a failed fetch names the address that failed.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }
}
