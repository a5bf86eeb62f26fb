/*
 * Tests the car list tab of MainActivity against StandInServer: paging, reloads on a city change
 * or a search param, the phone button, and opening the detail page. The static helpers are shared
 * with FiltersTest. They open the main screen on this tab, find the tab's RecyclerView and rows,
 * and wait for a reload. A reload is recognised when a different adapter object replaces the
 * list's adapter. Each test owns one activity, which is torn down after it together with the
 * server.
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
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.event.CarListParamEvent;
import com.dortefen.ercar.event.CityChangeEvent;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.model.City;
import com.dortefen.ercar.utils.RecordCacheUtils;
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StandInServer;

/** The car list tab of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    private StandInServer server;
    private ActivityController<MainActivity> host;

    /** The main screen on its car list tab. */
    static ActivityController<MainActivity> hostCarList() {
        // setup() brings the activity to resumed, and the click then switches the pager to the car
        // list tab before any helper looks up its views.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_car_list).performClick();
        return main;
    }

    /** The car list tab's view (the home tab has its own recycler_view). */
    static View page(MainActivity activity) {
        // Position 1 of the main pager is taken as the car list tab; the lookup is scoped to it
        // because the home tab has a recycler_view with the same id.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter()).getItem(1).getView();
    }

    static RecyclerView list(MainActivity activity) {
        return page(activity).findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    static List<CarListBean> rows(MainActivity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        // Before the first load the list has no adapter, so an empty list is returned, which lets
        // the waits poll without failing.
        return adapter == null ? java.util.Collections.emptyList() : ((LoadMoreRecyclerAdapter<CarListBean>) adapter).getMData();
    }

    /** Waits for a new list (a new adapter) after an action that reloads it. */
    static void awaitReload(MainActivity activity, Runnable action) {
        // The adapter is captured before the action runs, so a reload counts only if it installs a
        // new adapter object; an action that refills the same adapter would time out here.
        RecyclerView.Adapter<?> before = list(activity).getAdapter();
        action.run();
        assertTrue("the list to reload", Waits.until(() -> list(activity).getAdapter() != null && list(activity).getAdapter() != before));
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        // host is null when a test fails before opening the screen; otherwise the activity is
        // taken through its lifecycle before the server stops.
        if (host != null) host.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listLoadsPagesFollowsCityAndKeywordCallsDealerAndOpensDetail() {
        host = hostCarList();
        MainActivity activity = host.get();
        assertTrue("the first page", Waits.until(() -> rows(activity).size() > 0));
        // city 304 (no city chosen yet) has 27 cars: a first page of 20, then the 7 after the server's offset
        assertEquals(20, rows(activity).size());
        ((LoadMoreRecyclerAdapter<?>) list(activity).getAdapter()).loadMore();
        // loadMore requests the next page asynchronously, so the test waits for the rows to grow
        // past 20.
        assertTrue("the second page", Waits.until(() -> rows(activity).size() > 20));
        assertEquals(27, rows(activity).size());
        // 27 distinct ids prove that the second page did not repeat any car from the first.
        Set<String> ids = new HashSet<>();
        for (CarListBean car : rows(activity)) ids.add(car.getInfoID());
        assertEquals(27, ids.size());

        City beijingSouth = new City();
        beijingSouth.setId("1");
        beijingSouth.setName("北京南");
        // The city change travels on the default EventBus; city "1" is expected to give 9 cars,
        // and the tab's city label takes the new name.
        awaitReload(activity, () -> EventBus.getDefault().post(new CityChangeEvent(beijingSouth)));
        assertEquals(9, rows(activity).size());
        assertEquals("北京南", ((TextView) page(activity).findViewById(R.id.tv_car_list_city)).getText().toString());

        // A search param also reloads the list: the search box shows the brand and every title
        // starts with it.
        awaitReload(activity, () -> EventBus.getDefault().post(new CarListParamEvent("{\"brandName\":\"丰田\"}", false)));
        assertEquals("丰田", ((TextView) page(activity).findViewById(R.id.tv_search)).getText().toString());
        assertTrue(rows(activity).size() > 0);
        for (CarListBean car : rows(activity)) assertTrue(car.getTitle(), car.getTitle().startsWith("丰田"));

        // the phone button: the number is fetched, the dialer opened and the call kept in the records
        RecyclerView rv = list(activity);
        // Without a measure and layout the RecyclerView creates no child views and getChildAt(0)
        // would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        CarListBean first = rows(activity).get(0);
        rv.getChildAt(0).findViewById(R.id.ll_phone_small).performClick();
        assertTrue("the dialer", Waits.until(() -> peekStarted(activity) != null));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is "4008" followed by the infoID padded to six digits, so infoID 42 gives
        // "tel:4008000042".
        assertEquals("tel:4008" + String.format("%06d", Integer.parseInt(first.getInfoID())), dial.getDataString());
        // The called car is at index 0 of the call records, which puts the newest first.
        assertEquals(first.getInfoID(), RecordCacheUtils.INSTANCE.getLook("call_record", -1).get(0).getInfoID());

        // a tap on the row opens the detail page with the car
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dortefen.ercar.act.CarDetailActivity", detail.getComponent().getClassName());
        assertEquals(first.getInfoID(), detail.getStringExtra("key_info_id"));
        assertEquals(first.getInfoID(), ((CarListBean) detail.getSerializableExtra("carListBean")).getInfoID());
    }

    private static Intent peekStarted(MainActivity activity) {
        // peek leaves the intent queued, so getNextStartedActivity can still take it right after
        // the wait.
        return shadowOf(activity).peekNextStartedActivity();
    }
}
