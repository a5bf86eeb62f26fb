package car.wuba.saas.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.callback.RouterCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 29: routes reach a registered module's action sync and async; others answer through the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    private static final String ECHO = "CarRouter://testProvider/echoService";

    /** Records the callback's answers; "success:" or "fail:" then code and result. */
    private static class Answers implements RouterCallback {
        final List<String> got = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onRouterSuccess(RouterResult result) {
            got.add("success:" + result.getCode() + ":" + result.getResult());
            latch.countDown();
        }

        @Override
        public void onRouterFail(RouterResult result) {
            got.add("fail:" + result.getCode() + ":" + result.getResult());
            latch.countDown();
        }
    }

    @Test
    public void routeReachesTheActionSyncAndAsync() throws Exception {
        String json = "{\"q\":\"a&b=c+d %25#x\",\"city\":\"北京\"}";
        TestModuleProvider.EchoService.lastJson = null;
        rx.Observable<RouterResult> result = Router.get().route(ECHO, "echo", json);
        // the action runs at once: callers that never subscribe still get their jump
        assertEquals(json, TestModuleProvider.EchoService.lastJson);
        RouterResult answer = result.toBlocking().single();
        assertEquals(1, answer.getCode());
        assertEquals(json, answer.getResult());

        Answers answers = new Answers();
        Router.get().route(ECHO, "later", null, answers);
        assertTrue(answers.latch.await(5, TimeUnit.SECONDS));
        assertEquals(1, answers.got.size());
        assertTrue(answers.got.get(0).startsWith("success:1:"));
        assertNotEquals("success:1:" + Thread.currentThread().getName(), answers.got.get(0));
    }

    @Test
    public void absentRoutesAnswerNotFound() {
        assertEquals(RouterResult.CODE_NOT_FOUND,
                Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpMainPage", "").toBlocking().single().getCode());
        Answers answers = new Answers();
        Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpMainPage", "", answers);
        assertEquals("[fail:3:null]", answers.got.toString());
        // a registered provider's unknown service, unknown action, unannotated method
        assertEquals(RouterResult.CODE_NOT_FOUND, code("CarRouter://testProvider/nothing", "echo"));
        assertEquals(RouterResult.CODE_NOT_FOUND, code(ECHO, "nothing"));
        assertEquals(RouterResult.CODE_NOT_FOUND, code(ECHO, "hidden"));
        // the action's Java name answers like its key
        assertEquals(RouterResult.CODE_SUCCESS, code(ECHO, "reply"));
    }

    @Test
    public void badUrisAreRejected() {
        assertEquals(RouterResult.CODE_BAD_URI, code("http://testProvider/echoService", "echo"));
        assertEquals(RouterResult.CODE_BAD_URI, code("CarRouter://testProvider", "echo"));
        assertEquals(RouterResult.CODE_BAD_URI, code(ECHO + "/more", "echo"));
        assertEquals(RouterResult.CODE_BAD_URI, code(ECHO, null));
        assertEquals(RouterResult.CODE_SUCCESS, code("carrouter://testProvider/echoService", "echo"));
    }

    @Test
    public void aThrowingActionIsAFailure() {
        RouterResult result = Router.get().route(ECHO, "boom", "x").toBlocking().single();
        assertEquals(RouterResult.CODE_FAIL, result.getCode());
        assertEquals("boom x", result.getResult());
        Answers answers = new Answers();
        Router.get().route(ECHO, "boom", "y", answers);
        assertEquals("[fail:4:boom y]", answers.got.toString());
    }

    private static int code(String uri, String method) {
        return Router.get().route(uri, method, "{}").toBlocking().single().getCode();
    }
}
