package com.dortefen.ercar.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Wait;
import com.dortefen.ercar.event.CarListParamEvent;
import com.dortefen.ercar.event.CityChangeEvent;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.model.City;
import com.dortefen.ercar.utils.RecordCacheUtils;
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StandInServer;

/**
 * Job 5: the car list tab in its host frame against the stand-in server. The tab joins the build with the search
 * screens its search bar opens (SearchBarUtils); until then the class is absent and the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    static final String CAR_LIST_FRAGMENT = "com.dortefen.ercar.fragment.tab.CarListFragment";

    private StandInServer server;
    private ActivityController<FilterHostActivity> host;

    static ActivityController<FilterHostActivity> hostCarList() {
        try {
            Class.forName(CAR_LIST_FRAGMENT);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(CAR_LIST_FRAGMENT + " is not in the build yet", false);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterHostActivity.class).putExtra("page", CAR_LIST_FRAGMENT);
        return Robolectric.buildActivity(FilterHostActivity.class, intent).setup();
    }

    static RecyclerView list(FilterHostActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    static List<CarListBean> rows(FilterHostActivity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? java.util.Collections.emptyList() : ((LoadMoreRecyclerAdapter<CarListBean>) adapter).getMData();
    }

    /** Waits for a new list (a new adapter) after an action that reloads it. */
    static void awaitReload(FilterHostActivity activity, Runnable action) {
        RecyclerView.Adapter<?> before = list(activity).getAdapter();
        action.run();
        Wait.until("the list to reload", () -> list(activity).getAdapter() != null && list(activity).getAdapter() != before);
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        if (host != null) host.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listLoadsPagesFollowsCityAndKeywordCallsDealerAndOpensDetail() {
        host = hostCarList();
        FilterHostActivity activity = host.get();
        Wait.until("the first page", () -> rows(activity).size() > 0);
        // city 304 (no city chosen yet) has 27 cars: a first page of 20, then the 7 after the server's offset
        assertEquals(20, rows(activity).size());
        ((LoadMoreRecyclerAdapter<?>) list(activity).getAdapter()).loadMore();
        Wait.until("the second page", () -> rows(activity).size() > 20);
        assertEquals(27, rows(activity).size());
        Set<String> ids = new HashSet<>();
        for (CarListBean car : rows(activity)) ids.add(car.getInfoID());
        assertEquals(27, ids.size());

        City beijingSouth = new City();
        beijingSouth.setId("1");
        beijingSouth.setName("北京南");
        awaitReload(activity, () -> EventBus.getDefault().post(new CityChangeEvent(beijingSouth)));
        assertEquals(9, rows(activity).size());
        assertEquals("北京南", ((TextView) activity.findViewById(R.id.tv_car_list_city)).getText().toString());

        awaitReload(activity, () -> EventBus.getDefault().post(new CarListParamEvent("{\"brandName\":\"丰田\"}", false)));
        assertEquals("丰田", ((TextView) activity.findViewById(R.id.tv_search)).getText().toString());
        assertTrue(rows(activity).size() > 0);
        for (CarListBean car : rows(activity)) assertTrue(car.getTitle(), car.getTitle().startsWith("丰田"));

        // the phone button: the number is fetched, the dialer opened and the call kept in the records
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        CarListBean first = rows(activity).get(0);
        rv.getChildAt(0).findViewById(R.id.ll_phone_small).performClick();
        Wait.until("the dialer", () -> peekStarted(activity) != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008" + String.format("%06d", Integer.parseInt(first.getInfoID())), dial.getDataString());
        assertEquals(first.getInfoID(), RecordCacheUtils.INSTANCE.getLook("call_record", -1).get(0).getInfoID());

        // a tap on the row opens the detail page with the car
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dortefen.ercar.act.CarDetailActivity", detail.getComponent().getClassName());
        assertEquals(first.getInfoID(), detail.getStringExtra("key_info_id"));
        assertEquals(first.getInfoID(), ((CarListBean) detail.getSerializableExtra("carListBean")).getInfoID());
    }

    private static Intent peekStarted(FilterHostActivity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }
}
