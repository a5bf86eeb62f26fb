/*
 * Opens HBActivity through the same static calls a screen uses: generatePageJumpBean serialised
 * with fastjson, then goHBActivityForResult. The activity is then built from the intent that was
 * started. The first test calls the web view's clients by hand for page start, progress, finish
 * and error, and checks the loading dialog, progress bar, SmartRefreshLayout and error view. The
 * second test feeds script URLs to shouldInterceptRequest and counts, through
 * HybridRoutes.fetched, what StandInServer served. fetched is static, so setUp clears it before
 * each test.
 */
package car.wuba.saas.hybrid.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.core.webview.RealWebview;

import com.dortefen.ercar.utils.BCJsObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import server.HybridRoutes;
import server.StandInServer;

/** A hybrid page opened from a PageJumpBean, with its views, pull refresh and the web resource cache. */
@RunWith(RobolectricTestRunner.class)
public class HBActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start();
        // Without this clear, fetch counts from earlier tests would leak into the size assertions.
        HybridRoutes.fetched.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page the way the app does: goHBActivityForResult from a screen, then the started intent. */
    private HBActivity open(String url, String title, HashMap<String, String> params) {
        // A plain Activity launches the page; only the intent it starts is used.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean travels as a JSON string, the form goHBActivityForResult takes.
        HBActivity.goHBActivityForResult(from, com.alibaba.fastjson.JSON.toJSONString(
                HBActivity.generatePageJumpBean(url, title, params, 0, "")));
        Intent started = shadowOf(from).getNextStartedActivity();
        // Confirms the intent targets HBActivity before an activity is built from it.
        assertEquals(HBActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HBActivity.class, started).setup().get();
    }

    @Test
    public void pageOpensWithHeaderLoadingProgressErrorAndPullRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("infoid", "1001");
        params.put(HBActivity.ISHA, "1");
        HBActivity page = open("https://m.example.com/car/detail", "车辆详情", params);
        RealWebview web = page.fragment.getCrazyWebView().getRealWebView();
        ShadowWebView shadow = shadowOf(web);

        // infoid is appended as a query string, and the ISHA entry does not appear in the loaded
        // URL.
        assertEquals("https://m.example.com/car/detail?infoid=1001", shadow.getLastLoadedUrl());
        assertEquals("车辆详情", ((HBHeaderView) page.fragment.getHeaderView()).getTitle());
        // A BCJsObject is registered for page scripts under the name bcesc.
        assertTrue(shadow.getJavascriptInterface("bcesc") instanceof BCJsObject);

        WebViewClient client = shadow.getWebViewClient();
        // No real page loads, so the client is called directly; page start shows the loading
        // dialog.
        client.onPageStarted(web, "https://m.example.com/car/detail?infoid=1001", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Progress 40 makes the bar visible and sets it to 40.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        View bar = page.findViewById(car.wuba.saas.hybrid.R.id.hb_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());

        // pull down reloads the page; the page reaching 100% ends the refresh and hides the bar
        SmartRefreshLayout refresh = (SmartRefreshLayout) page.fragment.getRefreshLayout();
        // autoRefresh returns true when it starts a refresh, and that refresh reloads the web view
        // once.
        assertTrue(refresh.autoRefresh());
        assertEquals(1, shadow.getReloadInvocations());
        // Both 100% progress and onPageFinished run before the checks, which then cover the ended
        // refresh, the hidden bar and the closed dialog together.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, "https://m.example.com/car/detail?infoid=1001");
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a failed load shows the error view in place of the page; tapping it reloads
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://m.example.com/car/detail?infoid=1001");
        TextView error = (TextView) page.fragment.getErrorView().getErrorView();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().contains("net::ERR_NAME_NOT_RESOLVED"));
        // The web content is hidden while the error view shows.
        assertEquals(View.GONE, page.findViewById(car.wuba.saas.hybrid.R.id.hb_web_content).getVisibility());
        // Tapping the error view hides it and reloads, bringing the reload count to 2.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(2, shadow.getReloadInvocations());
    }

    @Test
    public void versionedScriptIsFetchedOnceThenServedFromTheCache() throws IOException {
        HBActivity page = open("https://m.example.com/list", "列表", new HashMap<String, String>());
        WebView web = page.fragment.getCrazyWebView().getRealWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // app_v3.js has a version suffix, so the first request fetches it from the server and
        // keeps it.
        String first = body(client.shouldInterceptRequest(web, "https://static.example/static/js/app_v3.js"));
        assertEquals("/* /static/js/app_v3.js */ window.loaded = '/static/js/app_v3.js';", first);
        // The second request returns the same body, and fetched still holds one entry, so no new
        // fetch happened.
        assertEquals(body(client.shouldInterceptRequest(web, "https://static.example/static/js/app_v3.js")), first);
        assertEquals(1, HybridRoutes.fetched.size());

        // another version of the same file is fetched again; a plain script is not cached at all
        body(client.shouldInterceptRequest(web, "https://static.example/static/js/app_v4.js"));
        // The v4 file is treated as a different file and becomes the second fetch.
        assertEquals("/static/js/app_v4.js", HybridRoutes.fetched.get(1));
        // A script without a version is not intercepted: null leaves the load to the web view, and
        // nothing is added to fetched.
        assertEquals(null, client.shouldInterceptRequest(web, "https://static.example/static/js/plain.js"));
        assertEquals(2, HybridRoutes.fetched.size());
    }

    /**
     * Fails unless the response exists and is JavaScript, reads it fully as UTF-8, and drains the
     * main looper so anything posted while serving runs before the next request.
     */
    private static String body(WebResourceResponse response) throws IOException {
        assertNotNull(response);
        assertEquals("application/javascript", response.getMimeType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the stream; otherwise n bytes are copied on each pass.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        ShadowLooper.idleMainLooper();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
