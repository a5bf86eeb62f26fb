/*
 * Opens RN pages through the reactNativeProvider route, then builds the started intents by hand,
 * because Robolectric only records a started activity and never launches it. Each test checks the
 * request code and the jump parameter stored under jumpParamKey plus the bundle id. It then waits
 * for the failure text and uses runtimeReached() on the Robolectric log to confirm construction
 * got as far as ReactInstanceManager.
 */
package car.wuba.saas.rn.router;

import static car.wuba.saas.publish.PublishTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import car.wuba.saas.rn.CSTRNFragment;
import car.wuba.saas.rn.CSTRNFragment1;
import car.wuba.saas.rn.CSTReact1Activity;
import car.wuba.saas.rn.CSTReactActivity;
import car.wuba.saas.rn.R;
import car.wuba.saas.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The RN pages opened through the router fetch their bundle from the server and build the loader and
 * packages; the RN runtime (native libraries) cannot start on the JVM, so each page ends on its retry view.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeServiceTest {
    private static final String SERVICE = "CarRouter://reactNativeProvider/reactNativeForMain";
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
    public void aPageByBundleIdIsOpenedForResultAndRunsUpToTheRuntime() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The query is a JSON string inside the request JSON, and jumpParameter is a JSON string
        // inside that, hence three levels of escaping; it unwraps to bundleId 42 and jumpParameter
        // {"id":5}.
        String page = "{\"protocol\":\"/loadRNPage\",\"requestCode\":7,"
                + "\"query\":\"{\\\"bundleId\\\":\\\"42\\\",\\\"jumpParameter\\\":\\\"{\\\\\\\"id\\\\\\\":5}\\\"}\"}";
        // Code 1 is success.
        assertEquals(1, Router.get().route(SERVICE, "startRNActivityWithParams", page).toBlocking().single().getCode());
        // The page is started for result on the front activity, using requestCode 7 from the
        // request.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // Building the page from the recorded intent is what runs it.
        final Activity rn = Robolectric.buildActivity(CSTReact1Activity.class, started.intent).setup().get();
        // The jump parameter is stored under a key that ends in the bundle id.
        assertEquals("{\"id\":5}", rn.getIntent().getStringExtra("jumpParamKey42"));
        await(() -> texts(rn.getWindow().getDecorView()).contains("页面加载失败"));
        assertTrue(runtimeReached());
    }

    @Test
    public void theFragmentHostShowsEitherRNFragmentUpToTheRuntime() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // An empty argument is answered with code 4 and starts nothing, so the next recorded start
        // is the valid one below.
        assertEquals(4, Router.get().route(SERVICE, "startRNActivityForResult", "").toBlocking().single().getCode());
        Router.get().route(SERVICE, "startRNActivityForResult", "{\"bundleId\":\"43\",\"jumpParameter\":\"p\"}");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // No requestCode is given, so the route uses 100.
        assertEquals(100, started.requestCode);
        final Activity host = Robolectric.buildActivity(CSTReactActivity.class, started.intent).setup().get();
        // CSTReactActivity hosts the RN fragment under the FLAG_TAG tag.
        assertTrue(((CSTReactActivity) host).getSupportFragmentManager().findFragmentByTag("FLAG_TAG") instanceof CSTRNFragment);
        assertEquals("p", host.getIntent().getStringExtra("jumpParamKey43"));
        await(() -> texts(host.getWindow().getDecorView()).contains("页面加载失败"));
        assertTrue(runtimeReached());

        // the variant with a header, hosted the same way by its class name
        ShadowLog.clear();
        // The fragment's class name and its arguments tell the host which fragment to build.
        CSTReactActivity.jumpToThisActivity(caller, CSTRNFragment1.class.getName(), CSTRNFragment1.newInstance("42", "q").getArguments());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final Activity host1 = Robolectric.buildActivity(CSTReactActivity.class, intent).setup().get();
        // This variant shows its prompt in tv_prompt, so the wait reads that view directly.
        await(() -> "页面加载失败，请重新尝试".equals(((TextView) host1.findViewById(R.id.tv_prompt)).getText().toString()));
        // The header stays hidden once the load has failed.
        assertEquals(View.GONE, host1.findViewById(R.id.headerView).getVisibility());
        assertTrue(runtimeReached());
    }

    /** The bundle loader and packages were built and ReactInstanceManager began, where the native runtime stops. */
    private static boolean runtimeReached() {
        // Matches the exact message; a log from an earlier page counts too unless ShadowLog was
        // cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals("ReactInstanceManager.ctor()")) return true;
        }
        return false;
    }

    private static String texts(View view) {
        // Collects text depth-first and joins it with no separators.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
