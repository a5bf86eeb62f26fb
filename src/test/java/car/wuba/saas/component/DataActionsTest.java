/*
 * Posts each data or device action to a HybridPage and checks the javascript: reply it gets back.
 * nativeRequest and getCityInfo need StandInServer, which is stopped in a finally block so a
 * failed assertion never leaves it running. nativeRequest replies asynchronously, so awaitJs polls
 * until a reply with the expected prefix appears. The other actions answer within the post and are
 * read straight from lastJs. The city test first lets MainActivity locate the device and store
 * city_id, because getCityInfo answers from what that stored.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import car.wuba.saas.baseRes.user.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.Screens;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The data and device actions (native request, stored data, login state, city info, device facts, analytics). */
@RunWith(RobolectricTestRunner.class)
public class DataActionsTest {

    @Test
    public void nativeRequestAnswersWithIdStatusAndTheServersData() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            HybridPage page = new HybridPage("https://m.example.com/car");
            // The request goes to StandInServer and its answer arrives later, so the reply is read
            // through awaitJs and not from lastJs directly.
            page.post("/nativeRequest", "{\"method\":\"GET\",\"url\":\"https://app.example/module/car\","
                    + "\"params\":{\"infoid\":\"1002\"},\"id\":\"7\",\"callback\":\"onData\"}");
            String js = awaitJs(page, "javascript:onData(");
            // The id "7" is passed back as the callback's first argument, unquoted, ahead of the
            // reply object.
            assertTrue(js, js.startsWith("javascript:onData(7,{"));
            // Skipping "javascript:onData(7," and the final ")" leaves the reply object, e.g.
            // {"status":"200","data":...}.
            JSONObject reply = JSON.parseObject(js.substring("javascript:onData(7,".length(), js.length() - 1));
            assertEquals("200", reply.getString("status"));
            // The server's body is carried as text in "data"; the check looks for a car name from
            // it.
            assertTrue(reply.getString("data"), reply.getString("data").contains("丰田 卡罗拉"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void storedDataLoginStateDeviceAndAnalyticsReachThePage() {
        HybridPage page = new HybridPage("https://m.example.com/form");
        page.post("/saveData", "{\"key\":\"form_city\",\"value\":\"北京\",\"callback\":\"onSaved\"}");
        // Result 0 reports the save; the load that follows returns the saved value as a quoted
        // JSON string.
        assertEquals("javascript:onSaved({\"result\":0})", page.lastJs());
        page.post("/loadData", "{\"key\":\"form_city\",\"callback\":\"onLoad\"}");
        assertEquals("javascript:onLoad(\"北京\")", page.lastJs());

        page.post("/loginState", "{\"callback\":\"onLogin\"}");
        // With no PPU on the user the state is false; after setPPU the same call reports true.
        assertEquals("javascript:onLogin({\"loginState\":false})", page.lastJs());
        User.getInstance().setPPU("PPU-42");
        page.post("/loginState", "{\"callback\":\"onLogin\"}");
        assertEquals("javascript:onLogin({\"loginState\":true})", page.lastJs());

        page.post("/getDeviceAppInfo", "{\"callback\":\"onDevice\"}");
        String js = page.lastJs();
        JSONObject device = JSON.parseObject(js.substring("javascript:onDevice(".length(), js.length() - 1));
        assertEquals("Android", device.getString("os"));
        assertEquals("shopapp", device.getString("clientsrc"));

        page.post("/simpleAnalytics", "{\"eventId\":\"car_detail_call\",\"properties\":{\"infoid\":\"1002\"}}");
        // The analytics call is seen through the log, where the event id and its properties map
        // show as "onEvent car_detail_call {infoid=1002}".
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.equals("onEvent car_detail_call {infoid=1002}")));
    }

    @Test
    public void cityInfoAnswersTheCityRegionAndBusinessAreaTheHomeTabLocated() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.locateAt(39.92, 116.45);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The wait's result is asserted, so a location that never yields city_id "1" fails
            // here and not at the city reply.
            assertTrue(Waits.until(() -> "1".equals(SPUtils.INSTANCE.getString("city_id"))));

            HybridPage page = new HybridPage("https://m.example.com/city");
            page.post("/getCityInfo", "{\"callback\":\"onCity\"}");
            // The reply carries the located city, region and business area with their ids and dir
            // names, keys in alphabetical order.
            assertEquals("javascript:onCity({\"areaDirname\":\"chaoyang\",\"areaId\":\"101\",\"areaName\":\"朝阳\","
                    + "\"businessDirname\":\"guomao\",\"businessId\":\"1011\",\"businessName\":\"国贸\","
                    + "\"cityDirname\":\"bj\",\"cityId\":\"1\",\"cityName\":\"北京\"})", page.lastJs());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each round so
     * replies queued there can reach the page. After the last round it returns whatever lastJs
     * holds, so the caller's assertion shows what arrived instead.
     */
    private static String awaitJs(HybridPage page, String prefix) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            String js = page.lastJs();
            // The null check covers a page that has not received any call yet.
            if (js != null && js.startsWith(prefix)) {
                return js;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page.lastJs();
    }
}
