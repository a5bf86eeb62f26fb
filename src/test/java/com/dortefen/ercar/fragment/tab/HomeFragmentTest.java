/*
 * Drives the home tab of MainActivity under Robolectric against StandInServer, checking what the
 * tab asks the server for and what it builds from the replies. setUp starts the server, clears the
 * static request logs of AppShellRoutes and CarListRoutes, builds MainActivity, takes page 0 of
 * the main pager as HomeFragment, and waits until its list holds more than four rows. Tests then
 * read the recorded requests back through received(path) and the requests lists. They drive the
 * views by clicks and by calling listeners directly.
 */
package com.dortefen.ercar.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.ercar.R;
import com.dortefen.ercar.Screens;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.act.CarDetailActivity;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.act.SearchCarActivity;
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter;
import com.dortefen.ercar.ctrl.CarItemCtrl;
import com.dortefen.ercar.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.AppShellRoutes;
import server.CarListRoutes;
import server.StandInServer;

/** The home tab's modules (/index), "guess you like" (/car/getCarList), hot cities, located city, refresh, load more, taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeFragmentTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so every test gets its own server.
     */
    private StandInServer server;
    private MainActivity activity;
    private HomeFragment home;
    /**
     * The home tab's RecyclerView; every module row and car row lives in its adapter, which setUp
     * waits on.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The route request lists are static and outlive a test, so they are cleared before the
        // activity starts asking; otherwise counts such as the two /index requests below would
        // include calls from earlier tests.
        AppShellRoutes.requests.clear();
        CarListRoutes.requests.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is page 0 of vp_main, and the cast fails if that page is any other fragment
        // type.
        home = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter()).getItem(0);
        list = home.getView().findViewById(R.id.recycler_view);
        // Three module rows come first (3 + 27 below), so more than four rows means at least two
        // car rows have arrived as well; Waits.idle then lets queued UI work settle before the
        // asserts.
        assertTrue(Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4));
        Waits.idle(100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsTheCitysModulesGuessYouLikeAndRefreshesAndLoadsMore() {
        // no location: the default city 304
        StandInServer.Request index = AppShellRoutes.received("/index").get(0);
        assertEquals("304", index.params.get("local"));
        assertEquals("1", index.params.get("page"));
        // "guess you like": page 1 of 40 for the city (the car list tab asks for its own pages of 20)
        JSONObject like = null;
        // Both the home tab and the car list tab log requests here, so the loop keeps the last one
        // whose JSON params ask for 40; if none matches, like stays null and the next line throws
        // NullPointerException instead of failing an assert.
        for (StandInServer.Request request : CarListRoutes.requests) {
            JSONObject params = JSON.parseObject(request.params.get("params"));
            if ("40".equals(params.getString("pageSize"))) like = params;
        }
        assertEquals("1", like.getString("page"));
        assertEquals("304", like.getString("local"));

        CtrlRVAdapter adapter = (CtrlRVAdapter) list.getAdapter();
        int cars = 0;
        // Only CarItemCtrl entries are counted, so module rows do not inflate the car count.
        for (Object ctrl : adapter.getMData()) if (ctrl instanceof CarItemCtrl) cars++;
        assertEquals(27, cars);
        // 27 cars plus three module controls means the adapter's data holds nothing else.
        assertEquals(3 + 27, adapter.getMData().size());
        RecyclerView tags = list.findViewById(R.id.rv_tag);
        // rv_tag is looked up inside the list, so it is one of the list's rows, and it shows four
        // tags.
        assertEquals(4, tags.getAdapter().getItemCount());
        // The hot cities reach SPUtils under hot_city asynchronously, hence the wait instead of a
        // direct read.
        assertTrue(Waits.until(() -> SPUtils.INSTANCE.getString("hot_city").contains("福州")));

        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.refresh_home);
        // the pull's listener, as the layout calls it
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh re-requests /index, making two calls; load more then makes a third, and
        // because the refresh went back to page 1, load more asks for page 2.
        assertTrue(Waits.until(() -> AppShellRoutes.received("/index").size() == 2));
        home.onLoadMore();
        assertTrue(Waits.until(() -> AppShellRoutes.received("/index").size() == 3));
        assertEquals("2", AppShellRoutes.received("/index").get(2).params.get("page"));
    }

    @Test
    public void tapsOpenTheCarListWithTheTagsFilterTheCarAndTheSearch() {
        RecyclerView tags = list.findViewById(R.id.rv_tag);
        tags.getChildAt(0).performClick();
        // A tag tap switches the pager to page 1, and the car list tab's next request carries the
        // tag's filter value 0_5 inside its params JSON.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(Waits.until(() -> lastCarListParams().contains("0_5")));

        // findViewById returns the first matching view, so this taps the first car row; its id
        // reaches CarDetailActivity as key_info_id.
        list.findViewById(R.id.car_list_amall_ll).performClick();
        // getNextStartedActivity pops the oldest unread start, so each tap's intent is read right
        // after that tap.
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("41001", car.getStringExtra("key_info_id"));

        list.findViewById(R.id.fl_search_banner_ctrl).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCarActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("baicaihome", search.getStringExtra("key_source"));
    }

    @Test
    public void aPositionInBeijingOffersBeijingAndKeepsItsRegionAndBusinessArea() {
        // the first start kept the default city; this start knows a position in Beijing's Haidian
        Screens.locateAt(39.96, 116.31);
        // The wait needs both a dialog and its tv_msg view, so a dialog without that view does not
        // end it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null));
        assertEquals("定位到您在北京，是否切换？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        // The position's region, business area and text are already stored in
        // PublicPreferencesUtils while the dialog is still open and unanswered.
        assertEquals("102", PublicPreferencesUtils.getLocationRegionId());
        assertEquals("1021", PublicPreferencesUtils.getLocationBusinessareaId());
        assertEquals("中关村海淀", PublicPreferencesUtils.getLocationText());
    }

    /**
     * Returns the params JSON of the newest car-list request, or an empty string when none has
     * arrived, so the tap test can poll it before any request exists.
     */
    private static String lastCarListParams() {
        List<StandInServer.Request> received = CarListRoutes.requests;
        return received.isEmpty() ? "" : received.get(received.size() - 1).params.get("params");
    }
}
