/*
 * Exercises both module HTTP clients against routes on the StandInServer. CarHttpClient delivers
 * results to a JsonCallback subclass on the main looper, while RxHttpClient returns observables
 * that are either blocked on or subscribed to. Reply records what each callback received and pumps
 * the main looper until onAfter, so the assertions run only after a request has finished. setUp
 * clears the PPU and tearDown clears user data on the User singleton, because that singleton
 * outlives one test and feeds the request cookie.
 */
package com.dortefen.android.library.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import car.wuba.saas.baseRes.user.User;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.http.RxHttpClient;
import car.wuba.saas.http.subscribe.RxHttpSubscribe;

import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The modules' HTTP clients, CarHttpClient with a JsonCallback and RxHttpClient, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ModuleHttpTest {

    /** The host is the code's own; "ercar.server" sends the request to the stand-in server. */
    private static final String URL = "https://app.example/module/car";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        User.getInstance().setPPU(""); // no login: another test may have left one on the singleton
    }

    @After
    public void stop() {
        server.stop();
        // Resets the User singleton so a phone number set by one test does not reach the next
        // one's cookie.
        User.clearUserData();
    }

    @Test
    public void carHttpClientGetsAndPostsThroughJsonCallback() throws Exception {
        // Reply is abstract, so the {} is needed; the anonymous subclass also carries CarReply as
        // a concrete type argument.
        Reply<CarReply> got = new Reply<CarReply>() {};
        CarHttpClient.getInstance().get(URL, id("1002"), got);
        // A respCode of 0 arrives through onResponse, with the car's fields under respData.
        assertEquals(0, got.await().value.getRespCode());
        assertEquals("丰田 卡罗拉 2017款 1.2T 手动", got.value.respData.title);
        assertEquals("上海", got.value.respData.city);

        Reply<CarReply> posted = new Reply<CarReply>() {};
        CarHttpClient.getInstance().post(URL, id("9999"), posted);
        // An unknown id still arrives through onResponse, with the server's message in errMsg.
        assertEquals("no car 9999", posted.await().value.getErrMsg());

        // a members-only car without a login in the Cookie: respCode -10 becomes an error
        Reply<CarReply> expired = new Reply<CarReply>() {};
        CarHttpClient.getInstance().get(URL, id("1003"), expired);
        // onError receives -10 with the server's message, and onResponse never runs, so value
        // stays null.
        assertEquals(-10, expired.await().code);
        assertEquals("login expired", expired.error.getMessage());
        assertNull(expired.value);

        Reply<String> noId = new Reply<String>() {};
        // With null params no infoid is sent, and the route's HTTP 400 reaches onError as the
        // code.
        CarHttpClient.getInstance().get(URL, null, noId);
        assertEquals(400, noId.await().code);
    }

    @Test
    public void eachRequestCarriesTheUserAndDeviceCookie() {
        // A one-element array lets the route lambda hand the header back to the test.
        final String[] cookie = new String[1];
        server.route("/module/cookie", r -> {
            cookie[0] = r.headers.get("cookie");
            return StandInServer.Reply.json("{}");
        });
        User.getInstance().setPhoneNumber("13812345678");
        // single() blocks until the reply arrives, so the route has stored the cookie before the
        // assertion reads it.
        RxHttpClient.getInstance().rxGet("https://app.example/module/cookie", null, String.class).toBlocking().single();
        // The fields must appear in this order; token may be empty, phoneModel may not, and
        // https=https ends the string.
        assertTrue(cookie[0], cookie[0].matches("source=7;phone=13812345678;token=[^;]*;phoneModel=[^;]+;phoneVersion=15;appVersion=2\\.12\\.1;.*https=https"));
    }

    @Test
    public void rxHttpClientGetsAndPosts() throws Exception {
        String body = RxHttpClient.getInstance().rxGet(URL, id("1001"), String.class).toBlocking().single();
        assertTrue(body, body.contains("大众 朗逸"));
        // rxPost parses the body straight into CarReply; the id 1002 route has the price 8.50.
        CarReply car = RxHttpClient.getInstance().rxPost(URL, id("1002"), CarReply.class).toBlocking().single();
        assertEquals("8.50", car.respData.price);

        // The failure comes to the subscriber asynchronously, so an array and a latch carry it
        // back to the test thread.
        final int[] failed = {0};
        final CountDownLatch done = new CountDownLatch(1);
        RxHttpClient.getInstance().rxGet(URL, null, String.class).subscribe(new RxHttpSubscribe<String>() {
            @Override
            protected void onSuccess(String s) {
                done.countDown();
            }

            @Override
            protected void onFail(int code, String msg) {
                failed[0] = code;
                done.countDown();
            }
        });
        // Waits at most ten seconds; a false result means neither onSuccess nor onFail ran.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(400, failed[0]);
    }

    private static Map<String, String> id(String id) {
        return Collections.singletonMap("infoid", id);
    }

    /** Keeps what the callback got; the type argument is resolved through this class, as the modules' own callbacks do. */
    abstract static class Reply<T> extends JsonCallback<T> {
        T value;
        int code;
        Exception error;
        /**
         * Set in onAfter, which the client calls after onResponse or onError; await stops on it.
         */
        boolean after;

        @Override
        public void onResponse(T response) {
            value = response;
        }

        @Override
        public void onError(int code, Exception e) {
            this.code = code;
            error = e;
        }

        @Override
        public void onAfter() {
            after = true;
        }

        /** Runs the main looper, where the results arrive, until onAfter. */
        Reply<T> await() throws InterruptedException {
            // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
            // because the callbacks are posted there.
            for (int i = 0; i < 1000 && !after; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Fails with "no reply" if onAfter never ran within the rounds.
            assertTrue("no reply", after);
            return this;
        }
    }

    /**
     * respData holds the car object of the JSON reply, parsed into Car's public fields by name.
     */
    public static class CarReply extends BaseResult {
        public Car respData;
    }

    public static class Car {
        public String infoid;
        public String title;
        public String price;
        public String city;
    }
}
