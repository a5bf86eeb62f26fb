/*
 * Sends the launch ping through a protocol interface built by WBHttpProxy, then checks on the
 * StandInServer which headers and query params the proxy added, and parses the reply with
 * ParserProxy. ping blocks until the first emission, so each request is complete before last()
 * reads the newest entry of AppRoutes.pings. One test shows that the global query params depend on
 * the host the caller asked for.
 */
package com.dortefen.android.datamanagerlibrary.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dortefen.actionlog.service.IActionLogProtocol;
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool;
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;
import com.dortefen.commons.AppCommonInfo;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.AppRoutes;
import server.StandInServer;

/** A protocol interface made by WBHttpProxy reaches the server with the global params; ParserProxy parses. */
@RunWith(RobolectricTestRunner.class)
public class WBHttpProxyTest {

    /**
     * The path suffix appended to every host the tests call, so each request reaches the route
     * that records pings.
     */
    private static final String PING = "api/app/addanalysis/";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLaunchPingCarriesTheGlobalHeadersAndItsReplyParses() {
        // Saved preferences reach the request as the discityid and latitude headers checked below.
        PublicPreferencesUtils.saveCityId("12");
        PublicPreferencesUtils.saveLat("39.9");
        Map<String, String> headers = new HashMap<>();
        headers.put("i", "imei-1");
        // The uuid header is the log session; the reply echoes it as data.uuid, which the last
        // assertion compares.
        headers.put("uuid", AppCommonInfo.getLogSession());
        Map<String, String> params = Collections.singletonMap("productid", WubaSettingCommon.PRODUCT_ID);

        String reply = ping(WubaSettingCommon.HTTP_API_DOMAIN + PING, headers, params);

        StandInServer.Request ping = last();
        // productid is the only param passed in, so "45" here is WubaSettingCommon.PRODUCT_ID as
        // it arrived at the server.
        assertEquals("45", ping.params.get("productid"));
        assertEquals("imei-1", ping.headers.get("i"));
        assertEquals("12", ping.headers.get("discityid"));
        assertEquals("39.9", ping.headers.get("latitude"));
        // channelid, user-agent and imei are not in the caller's headers; the proxy adds them to
        // every request.
        assertEquals(ChannelTool.channelID, ping.headers.get("channelid"));
        assertEquals("priceUsedCar_Android", ping.headers.get("user-agent"));
        assertNotNull(ping.headers.get("imei"));
        JsonObject data = ParserProxy.INSTANCE.parserToModel(reply, JsonObject.class).getAsJsonObject("data");
        assertEquals(AppCommonInfo.getLogSession(), data.get("uuid").getAsString());
    }

    /** The global query params go only to "cheapp" hosts: the host is read before the local-server rewrite. */
    @Test
    public void globalQueryParamsGoOnlyToCheappHosts() {
        Map<String, String> none = Collections.emptyMap();
        // The path still ends in PING, so the request lands on the same route and appears in
        // AppRoutes.pings.
        ping("https://m.cheapp.example/api/log/" + PING, none, none);
        assertEquals("APP_ANDROID", last().params.get("platform"));
        assertEquals("2.12.1", last().params.get("version"));

        ping(WubaSettingCommon.HTTP_API_DOMAIN + PING, none, none);
        // The same path on HTTP_API_DOMAIN gets no platform param.
        assertFalse(last().params.containsKey("platform"));
    }

    /** A reply read as a map gives each value as text, a number too. */
    @Test
    public void aReplyReadAsAMapGivesItsValuesAsText() {
        Map<String, String> none = Collections.emptyMap();
        // Reuses the ping route's reply, whose numeric code must come back as the text "0".
        Map<String, String> reply = ParserProxy.INSTANCE.parserToMap(ping(WubaSettingCommon.HTTP_API_DOMAIN + PING, none, none));
        assertEquals("0", reply.get("code"));
        assertEquals("ok", reply.get("msg"));
    }

    private static String ping(String url, Map<String, String> headers, Map<String, String> params) {
        // blockingFirst waits on the calling thread for the first emission, so requests run one
        // after another and a failure is thrown here.
        return WBHttpProxy.getProtocol(IActionLogProtocol.class).addAnalysis(url, headers, params).blockingFirst();
    }

    private static StandInServer.Request last() {
        // Throws when no ping was recorded, because index -1 is out of range.
        return AppRoutes.pings.get(AppRoutes.pings.size() - 1);
    }
}
