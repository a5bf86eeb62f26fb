/*
 * Sends messages through the "bcesc" JavaScript object that JSBridge injects into a WebView, the
 * way a hybrid page would. HBActionManager routes each message to the app action registered for
 * it. The action answers by loading a "javascript:callback(...)" URL into the same WebView, and
 * the tests read that URL back through the Robolectric shadow. nativeRequest calls StandInServer.
 * loadWebPage answers when its result reaches the action through onActivityResult. extendBtn draws
 * the header buttons of a real HBActivity.
 */
package com.dortefen.ercar.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.manager.HBActionManager;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.utils.BCJsObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.StandInServer;

/**
 * The app's bridge actions as the hybrid container calls them: a page's message through the JS object the
 * bridge injects, JSBridge and HBActionManager to the action, whose reply comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeActionsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(); // SHCarApplication registered the app's actions
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The request names its URL, method, callback and id, and the id must come back as the first
     * argument to the callback.
     */
    @Test
    public void nativeRequestAnswersTheIdWithTheDataOrTheFailure() {
        WebView web = page();
        post(web, "nativeRequest", "{\"url\":\"" + server.url() + "/hotcity\",\"method\":\"GET\",\"callback\":\"onReq\",\"id\":\"3\"}");
        // The request is asynchronous, so the test polls; String.valueOf covers the time before
        // any URL has been loaded, when the shadow returns null.
        assertTrue(Waits.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onReq(3,")));
        String reply = shadowOf(web).getLastLoadedUrl();
        assertTrue(reply.contains("\"status\":\"200\""));
        assertTrue(reply.contains("福州"));

        // An unknown path makes the server answer 404, which reaches the same callback with id 4
        // and status "404" rather than being dropped.
        post(web, "nativeRequest", "{\"url\":\"" + server.url() + "/no/such\",\"method\":\"GET\",\"callback\":\"onReq\",\"id\":\"4\"}");
        assertTrue(Waits.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onReq(4,")));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"status\":\"404\""));
    }

    @Test
    public void loadWebPageReportsThePagesResultOnlyOutsideANewContainer() {
        WebView web = page();
        post(web, "loadWebPage", "{\"url\":\"https://h5.example/d\",\"title\":\"D\",\"callback\":\"onBack\"}");
        Activity host = (Activity) web.getContext();
        // The action is found by its request code and given the result that the opened page would
        // return; the ToWebParam extra is passed to the callback unchanged.
        HBActionManager.getInstance().getHBActionImpByCode(host, HybridToWebPageNewAction.requestCode)
                .onActivityResult(host, HybridToWebPageNewAction.requestCode, Activity.RESULT_OK, new Intent().putExtra("ToWebParam", "{\"ok\":1}"));
        Waits.idle(0);
        assertEquals("javascript:onBack({\"ok\":1})", shadowOf(web).getLastLoadedUrl());

        WebView other = page();
        // With jumpParameter $newContainer set to "0", the same kind of result must load nothing
        // into the page.
        post(other, "loadWebPage", "{\"url\":\"https://h5.example/e\",\"callback\":\"onBack\",\"jumpParameter\":{\"$newContainer\":\"0\"}}");
        Activity otherHost = (Activity) other.getContext();
        HBActionManager.getInstance().getHBActionImpByCode(otherHost, HybridToWebPageNewAction.requestCode)
                .onActivityResult(otherHost, HybridToWebPageNewAction.requestCode, Activity.RESULT_OK, new Intent().putExtra("ToWebParam", "x"));
        Waits.idle(0);
        assertEquals(null, shadowOf(other).getLastLoadedUrl());
    }

    @Test
    public void extendBtnDrawsTheHeaderButtonsAndEachAnswersWithItsOwnJson() {
        // extendBtn needs the container's header view, so this test builds a real HBActivity from
        // a page jump bean instead of using page().
        HBActivity host = Robolectric.buildActivity(HBActivity.class, new Intent(RuntimeEnvironment.getApplication(), HBActivity.class)
                .putExtra(HBActivity.EXTRA_PAGE_JUMP_BEAN, JSON.toJSONString(HBActivity.generatePageJumpBean(
                        "https://h5.example/shop", null, new HashMap<String, String>(), 0, "")))).setup().get();
        WebView web = host.fragment.getCrazyWebView().getRealWebView();
        RelativeLayout right = ((HBHeaderView) host.fragment.getHeaderView()).getRightMultiBtnRl();

        // With one button the right area is shown, child 0 stays hidden and child 1 carries the
        // button; a click answers with that button's own JSON.
        post(web, "extendBtn", "{\"callback\":\"onRight\",\"btns\":[{\"text\":\"分享\",\"action\":\"share\"}]}");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, right.getChildAt(0).getVisibility());
        right.getChildAt(1).performClick();
        Waits.idle(0);
        assertEquals("javascript:onRight({\"action\":\"share\",\"text\":\"分享\"})", shadowOf(web).getLastLoadedUrl());

        // With two buttons child 0 is shown as well and belongs to the first button in the list.
        post(web, "extendBtn", "{\"callback\":\"onRight\",\"btns\":[{\"text\":\"消息\",\"action\":\"msg\"},{\"text\":\"分享\",\"action\":\"share\"}]}");
        assertEquals(View.VISIBLE, right.getChildAt(0).getVisibility());
        right.getChildAt(0).performClick();
        Waits.idle(0);
        assertEquals("javascript:onRight({\"action\":\"msg\",\"text\":\"消息\"})", shadowOf(web).getLastLoadedUrl());

        // an empty list takes the buttons away
        post(web, "extendBtn", "{\"callback\":\"onRight\",\"btns\":[]}");
        assertEquals(View.GONE, right.getVisibility());
    }

    /** A page in its own screen, with the JS object the bridge injects. */
    private static WebView page() {
        // A bare Activity hosts the WebView; injectJsObject registers the "bcesc" interface that
        // post() fetches from the shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(host);
        new JSBridge(host, web).injectJsObject();
        return web;
    }

    private static void post(WebView web, String action, String json) {
        BCJsObject js = (BCJsObject) shadowOf(web).getJavascriptInterface("bcesc");
        js.postMessage("bcesc://handlejs/" + action + "?query=" + Uri.encode(json));
        Waits.idle(0);
    }
}
