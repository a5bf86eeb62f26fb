/*
 * Opens the city picker with a faked GPS fix and with common and hot cities already stored. It
 * checks the section order, jumping with the letter index, picking a city (the event, the stored
 * city and the reordered common list), and the search screen's result flowing back. Further tests
 * cover opening with no hot cities, hot cities from the server reply, and how saveCommCity caps
 * and deduplicates the common list. A registered EventBus subscriber records every city change for
 * the assertions.
 */
package com.dortefen.ercar.act;

import static com.dortefen.ercar.Screens.await;
import static com.dortefen.ercar.Screens.layout;
import static com.dortefen.ercar.Screens.tap;
import static com.dortefen.ercar.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.R;
import com.dortefen.ercar.event.CityChangeEvent;
import com.dortefen.ercar.model.City;
import com.dortefen.ercar.presenter.LocationPresenter;
import com.dortefen.ercar.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** The city picker as the home and list pages open it, and the city search it opens. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * Records each city change as "id name", so one list captures both the order and the number of
     * changes.
     */
    public static class Cities {
        public final List<String> changed = new ArrayList<>();

        @Subscribe
        public void on(CityChangeEvent event) {
            changed.add(event.getCity().getId() + " " + event.getCity().getName());
        }
    }

    private StandInServer server;
    private final Cities cities = new Cities();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // hot cities come from what the home tab saved (hot_city), not from this page's own request
        server.route("/hotcity", request -> new StandInServer.Reply(404, "text/plain", new byte[0]));
        // The default EventBus is shared across the process, so the subscriber is registered here
        // and always unregistered in tearDown. Otherwise a later test would still receive events.
        EventBus.getDefault().register(cities);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(cities);
        server.stop();
    }

    @Test
    public void locatedCommonHotAndAllCitiesAPickAndASearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With fine location granted and a last GPS fix at 39.13, 117.2, the located city is 天津,
        // the second row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.13);
        here.setLongitude(117.2);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // comm_city holds an object with a list name and a cityList, while hot_city is a bare
        // array. With the server's hot-city route returning 404, these stored values are all the
        // common and hot rows can come from.
        SPUtils.INSTANCE.putString("comm_city", "{\"listName\":\"常用城市\",\"cityList\":[{\"id\":\"2\",\"name\":\"上海\",\"dirname\":\"sh\"}]}");
        SPUtils.INSTANCE.putString("hot_city", "[{\"id\":\"1\",\"name\":\"北京\"},{\"id\":\"3\",\"name\":\"广州\"}]");

        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // 西安 is the last city in the list, so once it appears among the laid-out texts the whole
        // list is bound.
        await(() -> texts(layout(picker)).contains("西安"));
        // The located city comes first, then the common cities, the hot cities, and the letter
        // groups. A city can appear twice: 上海 is shown both under common cities and under S.
        assertEquals(Arrays.asList("当前定位城市", "天津", "常用城市", "上海", "热门城市", "北京", "广州", "B", "北京", "C", "成都", "长沙",
                "G", "广州", "H", "杭州", "N", "南京", "S", "上海", "深圳", "沈阳", "T", "天津", "W", "武汉", "X", "西安"), texts(list));

        // the index bar holds #, then the letters of the groups: its third slot is C, the list's fifth row
        View index = layout(picker, 600).findViewById(R.id.view_index);
        // The index bar has ten equal slots: # followed by the nine group letters B, C, G, H, N,
        // S, T, W and X. The third slot spans 2/10 to 3/10 of the height, so 2.5/10 touches its
        // centre, which is C.
        float c = index.getHeight() * 2.5f / 10;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, c, 0));
        layout(picker, 600);
        assertEquals("C", ((TextView) picker.findViewById(R.id.tv_hint)).getText().toString());
        // The touch scrolls the list so that row 4 is the first one visible.
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        tap(layout(picker), "深圳");
        await(picker::isFinishing);
        assertEquals(Arrays.asList("4 深圳"), cities.changed);
        assertEquals("4", SPUtils.INSTANCE.getString("city_id"));
        assertEquals("深圳", SPUtils.INSTANCE.getString("city_name"));
        String common = SPUtils.INSTANCE.getString("comm_city");
        // A new pick goes to the front of the common list, ahead of the 上海 that was stored
        // earlier.
        assertTrue(common, common.indexOf("深圳") < common.indexOf("上海"));

        LocationActivity again = Robolectric.buildActivity(LocationActivity.class).setup().get();
        again.findViewById(R.id.fl_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(again).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 2, the code the picker
        // expects back.
        assertEquals(2, started.requestCode);
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_city)).setText("州");
        await(() -> texts(layout(search)).contains("杭州"));
        // "州" matches only 广州 and 杭州, in that order.
        assertEquals(Arrays.asList("广州", "杭州"), texts(search.findViewById(R.id.recycler_view)));
        tap(layout(search), "杭州");
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Robolectric does not pass results between separately built activities, so the search's
        // result intent is fed back to the picker by hand.
        shadowOf(again).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The pick made through search sends a second event, for id 9.
        assertEquals(Arrays.asList("4 深圳", "9 杭州"), cities.changed);
        assertEquals("杭州", SPUtils.INSTANCE.getString("city_name"));
    }

    @Test
    public void withoutHotCitiesTheListStillShowsOnEveryOpen() throws Exception {
        // Runs twice to show that a second open also fills the list. No permission is granted
        // here, so the located row reads "未能获取定位". With no hot row, the B group follows straight
        // after it.
        for (int open = 0; open < 2; open++) {
            LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
            await(() -> texts(layout(picker)).contains("西安"));
            List<String> shown = texts(picker.findViewById(R.id.recycler_view));
            assertEquals(Arrays.asList("当前定位城市", "未能获取定位", "B", "北京"), shown.subList(0, 4));
        }
    }

    @Test
    public void theServersHotCitiesAreShown() throws Exception {
        // Replaces setUp's 404 with a reply, so the hot row comes from the server this time.
        server.route("/hotcity", request -> StandInServer.Reply.json("{\"respCode\":0,\"respData\":{\"list\":[{\"id\":\"5\",\"name\":\"杭州\"}]}}"));
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
        await(() -> texts(layout(picker)).contains("西安"));
        List<String> shown = texts(picker.findViewById(R.id.recycler_view));
        // subList starts at 1, which skips the located-city header row.
        assertEquals(Arrays.asList("未能获取定位", "热门城市", "杭州", "B"), shown.subList(1, 5));
    }

    @Test
    public void commonCitiesKeepTheEightLatestPicksOnceEach() throws Exception {
        // Builds ids 1 to 8, the most the common list keeps.
        StringBuilder eight = new StringBuilder();
        for (int i = 1; i <= 8; i++) eight.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"c").append(i).append("\"}");
        SPUtils.INSTANCE.putString("comm_city", "{\"listName\":\"常用城市\",\"cityList\":[" + eight + "]}");
        LocationPresenter presenter = new LocationPresenter();

        // saveCommCity may write after it returns, so the test waits for the new first id. Adding
        // 9 to the eight stored cities puts 9 first and drops 8, the oldest, giving "9 1 2 3 4 5 6
        // 7".
        presenter.saveCommCity(city("9"));
        await(() -> ids().startsWith("9"));
        assertEquals("9 1 2 3 4 5 6 7", ids());
        // 5 is already stored. Picking it again moves it to the front without a duplicate, giving
        // "5 9 1 2 3 4 6 7".
        presenter.saveCommCity(city("5"));
        await(() -> ids().startsWith("5"));
        assertEquals("5 9 1 2 3 4 6 7", ids());
    }

    private static City city(String id) {
        City city = new City();
        city.setId(id);
        city.setName("c" + id);
        return city;
    }

    /**
     * Reads the stored common list back as space-separated ids, in stored order.
     */
    private static String ids() {
        StringBuilder ids = new StringBuilder();
        for (Object city : JSON.parseObject(SPUtils.INSTANCE.getString("comm_city")).getJSONArray("cityList")) {
            ids.append(ids.length() > 0 ? " " : "").append(((JSONObject) city).getString("id"));
        }
        return ids.toString();
    }
}
