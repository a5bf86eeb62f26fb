/*
 * Posts the navigation actions to a HybridPage and checks the intent each one starts. loadWebPage
 * opens HBActivity for a result. A second HybridPage built from that intent shows what the opened
 * page loads, and a result handed back to the opener reaches its callback. The call, SMS and
 * browser actions start plain system intents, which are read back one at a time with
 * getNextStartedActivity.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import car.wuba.saas.component.actions.hb_action.impls.HybridToWebPageNewAction;
import car.wuba.saas.hybrid.business.HBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The navigation actions (a new hybrid page through the router, dialer, messages, browser). */
@RunWith(RobolectricTestRunner.class)
public class NavigationActionsTest {

    @Test
    public void loadWebPageOpensTheHybridContainerThroughTheRouterAndRelaysItsResult() {
        HybridPage page = new HybridPage("https://m.example.com/list");
        page.post("/loadWebPage", "{\"url\":\"https://m.example.com/detail\",\"title\":\"详情\","
                + "\"jumpParameter\":{\"infoid\":\"1003\"},\"callback\":\"onDetail\"}");
        ShadowActivity.IntentForResult opened = shadowOf(page.activity).getNextStartedActivityForResult();
        // The request code is that of HybridToWebPageNewAction, and the screen is HBActivity.
        assertEquals(HybridToWebPageNewAction.requestCode, opened.requestCode);
        assertEquals(HBActivity.class.getName(), opened.intent.getComponent().getClassName());

        HybridPage detail = new HybridPage(opened.intent);
        // The jumpParameter entries become the query string: infoid 1003 gives
        // ".../detail?infoid=1003".
        assertEquals("https://m.example.com/detail?infoid=1003", shadowOf(detail.web).getLastLoadedUrl());
        // The title from the request shows in the opened page's header.
        assertEquals("详情", detail.activity.fragment.getHeaderView().getTitle());

        // The result's "ToWebParam" extra is JSON text, and it appears unchanged as the callback's
        // argument.
        shadowOf(page.activity).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putExtra("ToWebParam", "{\"saved\":true}"));
        assertEquals("javascript:onDetail({\"saved\":true})", page.lastJs());
    }

    @Test
    public void callMessageAndBrowserGoToTheSystemApps() {
        HybridPage page = new HybridPage("https://m.example.com/detail");
        page.post("/callPhone", "{\"phone\":\"01012345678\"}");
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());

        page.post("/sendSMS", "{\"phone\":\"13800000000\",\"content\":\"朗逸还在吗\"}");
        Intent sms = shadowOf(page.activity).getNextStartedActivity();
        // The number goes into an smsto: URI and the text into the "sms_body" extra.
        assertEquals("smsto:13800000000", sms.getDataString());
        assertEquals("朗逸还在吗", sms.getStringExtra("sms_body"));

        page.post("/openchrome", "{\"url\":\"https://www.example.com/report\"}");
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        // ACTION_VIEW on the url hands the page to a browser.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/report", browser.getDataString());
    }
}
