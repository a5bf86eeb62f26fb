package com.dortefen.ercar.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.act.WebViewActivity;
import com.dortefen.ercar.widget.webview.WebViewProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * A web page in WebViewActivity (WebFragment over WebViewProxy) or in the selling tab, and the "bcesc" bridge
 * of SchemeTools, the page played by calling its JS interface and its WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeToolsTest {

    private StandInServer server;
    private WebViewActivity activity;
    private WebView web;
    /**
     * The object the page would call as bcesc; the tests call postMessage on it directly.
     */
    private WebViewProxy.JsObject page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The starter only records an intent on the application; building WebViewActivity from
        // that intent gives it the title and url extras exactly as the starter sets them.
        WebViewActivity.Companion.startActivity(RuntimeEnvironment.getApplication(), "活动", "https://h5.example/a");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.webview);
        page = (WebViewProxy.JsObject) shadowOf(web).getJavascriptInterface("bcesc");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePageLoadsAndItsMessagesSetTheTitleTheButtonsAndTheLog() {
        // The first load is the url given in setUp, and the title bar shows the intent's title
        // until a message changes it.
        assertEquals("https://h5.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", title());

        post("handlejs/setWebTitle", "{\"title\":\"我要卖车\"}");
        assertEquals("我要卖车", title());

        // extendBtn adds one button per btns entry; tapping one calls the named callback with the
        // button's action and zero-based index, so the second button gives onBtn('msg',1).
        post("handlejs/extendBtn", "{\"btns\":[{\"action\":\"share\",\"text\":\"分享\",\"icon\":\"\"},"
                + "{\"action\":\"msg\",\"text\":\"消息\",\"icon\":\"\"}],\"callback\":\"onBtn\"}");
        LinearLayout buttons = activity.findViewById(R.id.ll_title_btn_contain);
        assertEquals(2, buttons.getChildCount());
        TextView second = buttons.getChildAt(1).findViewById(R.id.tv_right_btn);
        assertEquals("消息", second.getText().toString());
        second.performClick();
        // The callback runs through the WebView as a javascript: URL, which is why it appears as
        // the last loaded URL once the looper has run.
        Waits.idle(0);
        assertEquals("javascript:onBtn('msg',1)", shadowOf(web).getLastLoadedUrl());

        post("handlejs/addLog", "{\"eventId\":\"sell_submit\"}");
        // The eventId of addLog ends up in a log line under that tag, which Robolectric's
        // ShadowLog collects.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("sell_submit")));
    }

    @Test
    public void nativeRequestAnswersThePageAndLoadWebPageAndJumpPageOpenTheNextPage() {
        // nativeRequest fetches the url from StandInServer and answers by calling the callback
        // with the id first, so the wait matches the prefix onData(7, and the reply body is then
        // checked for privacy.
        post("handlejs/nativeRequest", "{\"url\":\"" + server.url() + "/getAgreementUrl\",\"method\":\"GET\",\"callback\":\"onData\",\"id\":\"7\"}");
        assertTrue(Waits.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onData(7,")));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("privacy"));

        // loadWebPage opens the page it names, with its parameters under "$isdbg" 0
        post("handlejs/loadWebPage", "{\"url\":\"https://h5.example/c\",\"title\":\"C\",\"jumpParameter\":{\"$isdbg\":\"0\"}}");
        Intent c = shadowOf(activity).getNextStartedActivity();
        // jumpParameter entries are appended as a query, with $ encoded as %24; url and title are
        // joined only so one assert can compare both.
        assertEquals("https://h5.example/c?%24isdbg=0 C", c.getStringExtra("url") + " " + c.getStringExtra("title"));
        // Without jumpParameter the url is passed on unchanged.
        post("handlejs/loadWebPage", "{\"url\":\"https://h5.example/d\",\"title\":\"D\"}");
        Intent d = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5.example/d D", d.getStringExtra("url") + " " + d.getStringExtra("title"));

        // a page navigating to a bridge address is handled the same way, not loaded
        String jump = "bcesc://jumppage/web?query=" + Uri.encode("{\"url\":\"https://h5.example/b\",\"title\":\"B\",\"isDestoryBeforePage\":1}");
        // shouldOverrideUrlLoading returns true for a bcesc address, which keeps the WebView from
        // loading it; the idle then lets the jump run.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, jump));
        Waits.idle(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/b", next.getStringExtra("url"));
        assertEquals("B", next.getStringExtra("title"));
        // isDestoryBeforePage 1 finishes the current page after the next one is started; the next
        // test shows the page stays open without it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpPageWithoutIsDestoryBeforePageOpensThePageAndStays() {
        // The jumppage/web path can also be posted as a message, and it opens the page the same
        // way.
        post("jumppage/web", "{\"url\":\"https://h5.example/e\",\"title\":\"E\"}");
        assertEquals("https://h5.example/e", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSellingTabsPageSetsAButtonWithAnIcon() {
        // The selling tab is page 2 of a fresh MainActivity, and its own WebView registers a bcesc
        // object too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_selling).performClick();
        Fragment selling = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2);
        WebView sellingWeb = selling.getView().findViewById(R.id.webview);
        ((WebViewProxy.JsObject) shadowOf(sellingWeb).getJavascriptInterface("bcesc")).postMessage("bcesc://handlejs/extendBtn?query="
                + Uri.encode("{\"btns\":[{\"action\":\"help\",\"text\":\"\",\"icon\":\"" + server.url() + "/picture/img/help.png\"}],\"callback\":\"onBtn\"}"));
        // An icon url with empty text shows the iv_right_btn image, and as the only button it
        // reports index 0 to the callback.
        Waits.idle(0);
        ImageView icon = selling.getView().findViewById(R.id.iv_right_btn);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Waits.idle(0);
        assertEquals("javascript:onBtn('help',0)", shadowOf(sellingWeb).getLastLoadedUrl());
    }

    /**
     * Wraps the JSON as the URI-encoded query of a bcesc address, then runs Waits.idle(0) so the
     * message's UI changes are done before the caller asserts.
     */
    private void post(String path, String json) {
        page.postMessage("bcesc://" + path + "?query=" + Uri.encode(json));
        Waits.idle(0);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }
}
