/*
 * Covers React Native pages up to the point where the native runtime would start. CSTRNComponent's
 * CSTRNHandler takes a JSON request string and answers through the given Callback with a JSON
 * string carrying protocol and data. The first test drives sign, loading, pay, selecter and
 * web-page actions through one component and one reply list, so every reply index depends on the
 * order of the calls. The other tests check that ReactNativeUtils downloads bundles and keeps
 * them, and that a scanned bundle URL is fetched into the bundle directory before the page shows
 * its load failure.
 */
package car.wuba.saas.rn;

import static car.wuba.saas.publish.PublishTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.component.actions.rn_action.impls.RNToWebPageAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** RN pages up to the runtime: CSTRNComponent -> RNRequestManager -> RNActionManager -> the action; the bundles. */
@RunWith(RobolectricTestRunner.class)
public class CSTRNComponentTest {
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
    public void eachRNActionOfThePageAnswersThroughItsCallback() {
        // the actions are those BizCommonComponentApplication registered at the start
        CSTReact1Activity page = Robolectric.setupActivity(CSTReact1Activity.class);
        // The React context is resumed with the page as its host, so actions that need the current
        // activity can find it.
        ReactApplicationContext context = new ReactApplicationContext(page);
        context.onHostResume(page);
        // The first native module of the package is cast to CSTRNComponent; any other module in
        // that position would fail the cast.
        CSTRNComponent component = (CSTRNComponent) new CSTReactPackage().createNativeModules(context).get(0);
        final List<JSONObject> replies = new ArrayList<>();
        // Each reply's first argument is parsed as JSON, and the list index counts replies in call
        // order.
        Callback callback = args -> replies.add(JSON.parseObject((String) args[0]));

        component.CSTRNHandler(request("CSTNativeFunctionGetSign", null), callback);
        // Reply 0 carries its data as a JSON string that itself holds the sign.
        String sign = JSON.parseObject(replies.get(0).getString("data")).getString("sign");
        assertTrue(sign, sign.matches("[0-9a-f]{32}"));

        component.CSTRNHandler(request("CSTShowLoading", "{'state':'show','text':'提交中'}"), callback);
        // The loading dialog is taken as the latest dialog shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A request with no query hides the loading dialog, and it still sends a reply.
        component.CSTRNHandler(request("CSTShowLoading", null), callback);
        assertTrue(!loading.isShowing());
        // shown again after the first one closed by itself
        Callback unread = args -> { };
        component.CSTRNHandler(request("CSTShowLoading", "{'state':'show','text':'提交中'}"), unread);
        // Two seconds of main-looper time pass, which is enough for the shown dialog to close by
        // itself before the next show.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        component.CSTRNHandler(request("CSTShowLoading", "{'state':'show','text':'保存中'}"), unread);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        component.CSTRNHandler(request("CSTShowLoading", null), unread);

        // An empty pay order answers with result 1.
        component.CSTRNHandler(request("CSTNativeFunctionPay", "{'payOrderData':'{}'}"), callback);
        component.CSTRNHandler(request("CSTShowSelecter",
                "{'isfirstlevel':true,'data':{'title':'变速箱','option':[{'text':'手动'},{'text':'自动'}]}}"), callback);
        // The selecter opens a dialog holding a list; picking position 1 chooses 自动.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(car.wuba.saas.component.R.id.lv);
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        // The selection reply is posted to the main looper, so the looper is drained before the
        // replies are counted.
        ShadowLooper.idleMainLooper();

        // a web page opened for result: the answer comes when it closes
        component.CSTRNHandler(request("CSTLoadPageRNWeb",
                "{'url':'https://m.example.com/help','jumpParameter':{'$newContainer':'1'}}"), callback);
        // The web action starts HBActivity for result with request code 1.
        ShadowActivity.IntentForResult web = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HBActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(1, web.requestCode);
        // Five replies so far: the sign, the loading show and hide, pay and the selecter; the web
        // reply is still pending.
        assertEquals(5, replies.size());
        // The value under ToWebParam becomes the web action's data and completes the sixth reply.
        shadowOf(page).receiveResult(web.intent, Activity.RESULT_OK, new Intent().putExtra(RNToWebPageAction.ToWebParam, "done"));

        StringBuilder answered = new StringBuilder();
        // Reply 0, the sign, is skipped here; it was only checked against its pattern above.
        for (JSONObject reply : replies.subList(1, replies.size())) {
            answered.append(reply.getString("protocol")).append('=').append(reply.getString("data")).append('|');
        }
        assertEquals("CSTShowLoading=|CSTShowLoading=|CSTNativeFunctionPay={\"result\":1}|"
                + "CSTShowSelecter=[{\"isparent\":false,\"text\":\"自动\"}]|CSTLoadPageRNWeb=done|", answered.toString());
        // a request nobody serves is answered empty, an empty one not at all
        component.CSTRNHandler(request("CSTNobody", null), callback);
        // An empty request string gets no reply, so only CSTNobody takes the count from 6 to 7.
        component.CSTRNHandler("", callback);
        assertEquals(7, replies.size());
        assertEquals("CSTNobody=", replies.get(6).getString("protocol") + "=" + replies.get(6).getString("data"));
        // Removes the actions registered for this page from the singleton manager.
        RNActionManager.getInstance().clearActions(page);
    }

    /** What an RN page sends: the action's key and its query (JSON written with ' for "). */
    private static String request(String protocol, String query) {
        // new JSONObject(true) keeps insertion order, so protocol always comes before query in the
        // string.
        JSONObject request = new JSONObject(true);
        request.put("protocol", protocol);
        // Query is left out when null, the form the hide and unknown requests use.
        if (query != null) request.put("query", query.replace('\'', '"'));
        return request.toJSONString();
    }

    @Test
    public void aSplitBundleIsDownloadedWithTheCommonBundleOnce() throws Exception {
        // Blocks until bundle 43 has been fetched and unpacked.
        VersionBean bean = ReactNativeUtils.getInstance().getRN("43").toBlocking().single();
        assertTrue(bean.isUnpacking());
        assertEquals("// bundle 43 v1\n", read(bean.localFilePath));
        // The common bundle was fetched along with bundle 43.
        assertEquals("// bundle common v1\n", read(ReactNativeUtils.getInstance().getCommonFilePath(null)));
        // With the server stopped, only files already on disk can answer the next request.
        server.stop();
        // kept: no server needed the second time
        assertEquals(bean.localFilePath, ReactNativeUtils.getInstance().getRN("43").toBlocking().single().localFilePath);
    }

    @Test
    public void aScannedBundleIsFetchedAndTheRuntimeIsWhereItStops() throws Exception {
        Bundle args = new Bundle();
        // The fragment fetches its bundle from this URL, id scan and version 7.
        args.putString("JUMP_PARAMS", server.url() + "/rn/bundle?id=scan&v=7");
        CSTRNScanFragment fragment = new CSTRNScanFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The bundle directory sits two levels above the common bundle file; the scanned bundle
        // lands in its scan folder there.
        final File file = new File(ReactNativeUtils.getInstance().getCommonFilePath(null)).getParentFile().getParentFile();
        // The download is asynchronous, so the test waits for the file, then for the failure text.
        await(() -> new File(file, "scan/index.jsbundle").exists());
        assertEquals("// bundle scan v7\n", read(new File(file, "scan/index.jsbundle").getPath()));
        final ViewGroup root = (ViewGroup) fragment.getView();
        await(() -> texts(root).contains("页面加载失败"));
    }

    private static String texts(View view) {
        // Collects text depth-first and joins it with no separators; leaf views that are not
        // TextViews add nothing.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
