package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.component.actions.hb_action.impls.HybridToWebPageAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's message (postMessage or a bridge request the WebViewClient sees) reaches the action registered
 * for its path, whose reply comes back as javascript:callback(data); a screen's result reaches the action that
 * opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void messageRunsTheActionOfItsPathAndTheReplyCallsTheCallback() {
        // The user singleton is filled before the post because the reply is read from it when the
        // action runs.
        User.getInstance().setUid(42L);
        User.getInstance().setUserName("dealer42");
        HybridPage page = new HybridPage("https://m.example.com/center");

        page.post("/getUserInfo", "{\"callback\":\"onUser\"}");
        String js = page.lastJs();
        assertEquals("javascript:onUser(", js.substring(0, "javascript:onUser(".length()));
        // Dropping the "javascript:onUser(" prefix and the final ")" leaves the JSON argument
        // alone, e.g. javascript:onUser({...}) gives {...}.
        com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSON.parseObject(
                js.substring("javascript:onUser(".length(), js.length() - 1));
        // The numeric uid 42L comes back as the string "42".
        assertEquals("42", user.getString("userId"));
        assertEquals("dealer42", user.getString("userName"));

        // the same call as a request the page makes (WebViewClient interception), off the main thread
        shadowOf(page.web).getWebViewClient().shouldInterceptRequest(page.web,
                "bcesc://handlejs/setWebTitle?query=" + Uri.encode("{\"title\":\"我的车源\"}"));
        // Idling the main looper lets work queued there run, so the header title is set before it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("我的车源", page.activity.fragment.getHeaderView().getTitle());

        // an unknown path runs nothing and answers nothing
        page.post("/noSuchAction", "{\"callback\":\"never\"}");
        // lastJs is still the getUserInfo reply: neither the title request, which named no
        // callback, nor the unknown path produced a javascript: call.
        assertEquals(js, page.lastJs());
    }

    @Test
    public void resultOfTheOpenedPageReachesTheActionThatOpenedIt() {
        HybridPage page = new HybridPage("https://m.example.com/list");
        page.post("/pagetrans", "{\"url\":\"https://m.example.com/detail\",\"title\":\"详情\",\"callback\":\"onBack\"}");
        ShadowActivity.IntentForResult opened = shadowOf(page.activity).getNextStartedActivityForResult();
        // The request code is the action's own constant, which is what lets the result come back
        // to it.
        assertEquals(HybridToWebPageAction.requestCode, opened.requestCode);

        // the opened page closes itself with data for the page that opened it
        HybridPage detail = new HybridPage(opened.intent);
        assertEquals("https://m.example.com/detail", shadowOf(detail.web).getLastLoadedUrl());
        detail.post("/finishActivity", "{\"picked\":\"1001\"}");
        ShadowActivity closed = shadowOf(detail.activity);
        assertTrue(detail.activity.isFinishing());

        // Hands the closed page's result code and intent to the opener as a returning activity
        // would; its JSON reaches onBack unchanged.
        shadowOf(page.activity).receiveResult(opened.intent, closed.getResultCode(), closed.getResultIntent());
        assertEquals("javascript:onBack({\"picked\":\"1001\"})", page.lastJs());
    }
}
