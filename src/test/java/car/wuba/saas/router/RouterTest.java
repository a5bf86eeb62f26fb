/*
 * Checks Router.route against the hybrid and publish providers. route runs the action at once and
 * returns an Observable of RouterResult; the overload that takes a RouterCallback reports the same
 * outcome through onRouterSuccess or onRouterFail. The codes seen here are 1 for success, 3 for a
 * route that resolves to nothing and 4 for an action that throws, with a separate code for
 * malformed URIs. Tests that jump to a web page first set up an activity, and that is where
 * HBActivity shows up as started.
 */
package car.wuba.saas.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.callback.RouterCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Routes reach the app's module services sync and async; others answer through the router. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private static final String PUBLISH = "CarRouter://publishProvider/publishForMainService";
    private static final String HYBRID = "CarRouter://HybridBusinessProvider/HybridBusinessService";

    /** Records the callback's answers; "success:" or "fail:" then code and result. */
    private static class Answers implements RouterCallback {
        /**
         * Filled during the route call itself, so the list can be read right after route returns.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void onRouterSuccess(RouterResult result) {
            got.add("success:" + result.getCode() + ":" + result.getResult());
        }

        @Override
        public void onRouterFail(RouterResult result) {
            got.add("fail:" + result.getCode() + ":" + result.getResult());
        }
    }

    @Test
    public void routeReachesTheActionSyncAndAsync() {
        // The web jump is recorded on this front activity.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        rx.Observable<RouterResult> result = Router.get().route(HYBRID, "jumpToWebPage", "{\"url\":\"https://m.example/a\"}");
        // the action runs at once: callers that never subscribe still get their jump
        assertEquals(HBActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        // Subscribing afterwards only reads the result; the jump has already happened.
        assertEquals(1, result.toBlocking().single().getCode());

        Answers answers = new Answers();
        Router.get().route(HYBRID, "jumpToWebPage", "{\"url\":\"https://m.example/b\"}", answers);
        // The callback fired once, before route returned, with a null result.
        assertEquals("[success:1:null]", answers.got.toString());
        assertEquals(HBActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void absentRoutesAnswerNotFound() {
        // No provider is registered for mainProvider.
        assertEquals(RouterResult.CODE_NOT_FOUND,
                Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpMainPage", "").toBlocking().single().getCode());
        Answers answers = new Answers();
        Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpMainPage", "", answers);
        assertEquals("[fail:3:null]", answers.got.toString());
        // a registered provider's unknown service, unknown action, a method that is no action
        assertEquals(RouterResult.CODE_NOT_FOUND, code("CarRouter://publishProvider/nothing", "openPublishDialog"));
        assertEquals(RouterResult.CODE_NOT_FOUND, code(PUBLISH, "nothing"));
        assertEquals(RouterResult.CODE_NOT_FOUND, code(HYBRID, "toString"));
    }

    @Test
    public void badUrisAreRejected() {
        // The scheme must be CarRouter, followed by exactly a provider and one service segment.
        assertEquals(RouterResult.CODE_BAD_URI, code("http://publishProvider/publishForMainService", "openPublishDialog"));
        assertEquals(RouterResult.CODE_BAD_URI, code("CarRouter://publishProvider", "openPublishDialog"));
        assertEquals(RouterResult.CODE_BAD_URI, code(PUBLISH + "/more", "openPublishDialog"));
        // A null method name is also rejected as a bad URI.
        assertEquals(RouterResult.CODE_BAD_URI, code(PUBLISH, null));
        Robolectric.buildActivity(Activity.class).setup();
        // A lower-case scheme still reaches the service.
        assertEquals(RouterResult.CODE_SUCCESS, code("carrouter://HybridBusinessProvider/HybridBusinessService", "jumpToWebPage"));
    }

    @Test
    public void aThrowingActionIsAFailure() {
        Robolectric.buildActivity(Activity.class).setup();
        // Unparseable JSON makes the action throw, and route reports CODE_FAIL instead of passing
        // the exception on.
        RouterResult result = Router.get().route(HYBRID, "jumpToWebPage", "{bad").toBlocking().single();
        assertEquals(RouterResult.CODE_FAIL, result.getCode());
        Answers answers = new Answers();
        Router.get().route(HYBRID, "jumpToWebPage", "{bad", answers);
        assertEquals(1, answers.got.size());
        // The text after the code depends on the exception, so only the prefix is checked.
        assertTrue(answers.got.get(0).startsWith("fail:4:"));
    }

    private static int code(String uri, String method) {
        // Routes with an empty JSON object as the argument and blocks for its single result.
        return Router.get().route(uri, method, "{}").toBlocking().single().getCode();
    }
}
