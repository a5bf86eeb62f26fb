/*
 * Checks the service tab, page 3 of MainActivity's pager, against StandInServer. setUp seeds
 * RecordCacheUtils before the activity is built, so the counts are known. It then taps tab_service
 * and keeps that page's view. The tests read the tiles loaded from /serve/servequery, tap the
 * record rows and the clear cache, about and update rows, and check the started intents, the toast
 * and the recorded requests.
 */
package com.dortefen.ercar.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.act.AboutActivity;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.act.RecordActivity;
import com.dortefen.ercar.act.WebViewActivity;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.utils.RecordCacheUtils;
import com.dortefen.ercar.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppShellRoutes;
import server.StandInServer;

/** The "my" tab's tiles (/serve/servequery), record counts, clear cache, about page and update check. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    private StandInServer server;
    private MainActivity activity;
    /**
     * The service fragment's root view; every row and counter is looked up from it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppShellRoutes.requests.clear();
        // One record under call_record and two under look_record, each with its own id, give the
        // counts 1 and 2 checked later.
        RecordCacheUtils.INSTANCE.saveLook("call_record", car("1001"));
        RecordCacheUtils.INSTANCE.saveLook("look_record", car("1002"));
        RecordCacheUtils.INSTANCE.saveLook("look_record", car("1003"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab selects page 3 before that page's view is read.
        activity.findViewById(R.id.tab_service).performClick();
        page = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter()).getItem(3).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tilesForAndroidAndTheRecordCountsOpenTheirPages() {
        RecyclerView tiles = page.findViewById(R.id.rv_service);
        // Any tile at all only shows that the reply arrived; the idle after it lets the adapter
        // settle before exactly four tiles are expected.
        assertTrue(Waits.until(() -> tiles.getAdapter().getItemCount() > 0));
        assertEquals("android", AppShellRoutes.received("/serve/servequery").get(0).params.get("os"));
        Waits.idle(100);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // Child 2 is the third tile; tapping its service_ll row opens WebViewActivity with that
        // tile's url extra.
        assertEquals("违章查询", ((TextView) tiles.getChildAt(2).findViewById(R.id.service_tv)).getText().toString());
        tiles.getChildAt(2).findViewById(R.id.service_ll).performClick();
        Intent tile = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("https://service.example/traffic", tile.getStringExtra("url"));

        // The counters show the record counts seeded in setUp: one call record, two look records.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_service_call_num)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_service_look_num)).getText().toString());
        // The look row opens RecordActivity with key look_record, the same key the records were
        // saved under.
        page.findViewById(R.id.ll_me_look).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("look_record", records.getStringExtra("key"));
    }

    @Test
    public void clearCacheAboutAndUpdateCheck() {
        // A value put before clearing shows that the clear reaches SPUtils, because city_name
        // comes back empty afterwards.
        SPUtils.INSTANCE.putString("city_name", "福州");
        page.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("", SPUtils.INSTANCE.getString("city_name"));
        assertEquals(activity.getString(R.string.clear_cached), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.rl_update).performClick();
        // The check runs asynchronously, so the test waits for /version to be logged before
        // reading the app and v parameters of the first request.
        assertTrue(Waits.until(() -> !AppShellRoutes.received("/version").isEmpty()));
        StandInServer.Request version = AppShellRoutes.received("/version").get(0);
        assertEquals("1", version.params.get("app"));
        assertEquals("2.12.1", version.params.get("v"));
    }

    /**
     * Builds a CarListBean with only an id and a title derived from that id.
     */
    private static CarListBean car(String id) {
        CarListBean car = new CarListBean();
        car.setInfoID(id);
        car.setTitle("car " + id);
        return car;
    }
}
