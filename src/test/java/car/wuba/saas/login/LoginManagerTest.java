/*
 * Tests the shared LoginManager from start to end. LoginClient.signInOnNextLaunch queues an
 * account that the next login page signs in, the VIP info comes from the local StandInServer, and
 * the outcome is read back from the User saved on disk. Events records each callback as one line
 * of text, and await turns the main looper until a given line appears. Because every test uses the
 * same instance, setUp initialises it again and sets the callbacks, and tearDown logs out,
 * destroys the manager and clears the saved user.
 */
package car.wuba.saas.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import car.wuba.saas.baseRes.user.User;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.LoginSDKBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** LoginManager with the login SDK stand-in, the VIP info from the stand-in server, the User saved. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * A singleton, so state left by one test reaches the next unless tearDown resets it.
     */
    private final LoginManager manager = LoginManager.getInstance();
    private final Events events = new Events();
    private Context app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Initialised before the callbacks are attached, on every test.
        manager.initLogin(app, LoginConstants.APP_ID, LoginConstants.CHANNEL, LoginConstants.PRODUCT_ID);
        manager.setLoginCallback(events);
        manager.setBindCallback(events);
    }

    @After
    public void tearDown() {
        manager.doLogout(app);
        manager.onDestroy();
        // the module leaves the signed-out user to the app; the other tests expect nobody signed in
        User.clearUserData();
        server.stop();
    }

    @Test
    public void signInLoadsTheVipInfoAndSavesTheUser() throws Exception {
        // The uid "1001" queued here appears again as getUid() == 1001 and as the users/1001
        // directory.
        LoginClient.signInOnNextLaunch("1001", account("ppu-1001", "13800001001"));
        manager.openLoginPage(app);
        events.await("onLoginSuccess true 登录成功");
        // onBefore must come before the login result.
        assertEquals("onBefore", events.got.get(0));
        assertTrue(manager.isLogin(app));
        User saved = User.getUserFromLocal();
        assertEquals(1001, saved.getUid());
        // The saved PPU wraps the raw value in PPU="…".
        assertEquals("PPU=\"ppu-1001\"", saved.getPPU());
        assertEquals("13800001001", saved.getBindPhoneNumber());
        assertTrue(saved.isHonest());
        assertEquals(1, saved.isVip());
        assertEquals(1, saved.getIsBiz());
        assertEquals(2, saved.getVipInfos().size());
        // Each signed-in user gets a directory named after its uid under the app's files
        // directory.
        assertTrue(new File(app.getFilesDir(), "users/1001").isDirectory());
        // a password set on the user is not written with it
        User.getInstance().setPwd("secret-1001");
        User.saveToLocal();
        assertNull(User.getUserFromLocal().getPwd());

        // a PPU check of the signed-in user loads the VIP info again
        events.got.clear();
        // The list is cleared first, so await can only match a line produced by this check.
        manager.doCheckPPU(app);
        events.await("onLoginSuccess true 登录成功");

        manager.doBindPhone(app);
        // The account carries a phone number, yet the test expects the bind check to report
        // failure with this message.
        events.await("onBindFail false 未绑定手机");

        manager.doLogout(app);
        events.await("onLogout true 退出登录");
        assertFalse(manager.isLogin(app));
    }

    @Test
    public void leavingTheLoginPageSignsNobodyIn() {
        // No account is queued, so the check reports exactly one event, onExitLogin, and nothing
        // is saved.
        manager.doCheckPPU(app);
        assertEquals("[onExitLogin]", events.got.toString());
        assertFalse(manager.isLogin(app));
        assertNull(User.getUserFromLocal());
    }

    @Test
    public void aPpuTheServerRejectsFailsTheLoginAndKeepsNoVipOfThePreviousUser() throws Exception {
        // A first user signs in and out, so VIP data from an earlier user exists before the
        // rejected sign-in.
        LoginClient.signInOnNextLaunch("1001", account("ppu-1001", "13800001001"));
        manager.openLoginPage(app);
        events.await("onLoginSuccess true 登录成功");
        manager.doLogout(app);

        // The test expects the server to reject this PPU. The user is still saved as 1002, with
        // none of 1001's VIP values carried over.
        LoginClient.signInOnNextLaunch("1002", account("ppu-stale", "13800001002"));
        manager.openLoginPage(app);
        events.await("onGetVipInfoFail -10:获取网邻通信息失败,请点击重试");
        User saved = User.getUserFromLocal();
        assertEquals(1002, saved.getUid());
        assertTrue(saved.getVipInfos().isEmpty());
        assertFalse(saved.isHonest());
        assertEquals(0, saved.isVip());
    }

    private static LoginSDKBean account(String ppu, String phone) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.setPpu(ppu);
        // The nickname is built from the last four digits: "13800001001".substring(7) gives
        // "1001".
        bean.setNickname("车商" + phone.substring(7));
        bean.setPhone(phone);
        return bean;
    }

    /** What the login module told the app, one line per call. */
    private static class Events implements CarLogin.LoginCallback, CarLogin.BindPhoneCallback {
        final List<String> got = new ArrayList<>();

        /** Runs the main looper, where the VIP reply arrives, until the line comes. */
        void await(String line) throws InterruptedException {
            // Up to 1000 rounds of 10 ms, about ten seconds in all. The sleep gives the server
            // time to reply, and idle runs the tasks posted to the main thread.
            for (int i = 0; i < 1000 && !got.contains(line); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // On failure, the message lists every event that did arrive.
            assertTrue(got + " lacks " + line, got.contains(line));
        }

        public void onBefore() {
            got.add("onBefore");
        }

        public void onLoginSuccess(boolean success, String msg) {
            got.add("onLoginSuccess " + success + " " + msg);
        }

        public void onLoginFail(boolean success, String msg) {
            got.add("onLoginFail " + success + " " + msg);
        }

        public void onExitLogin() {
            got.add("onExitLogin");
        }

        public void onLogout(boolean success, String msg) {
            got.add("onLogout " + success + " " + msg);
        }

        public void onCheckPPU(boolean success, String msg) {
            got.add("onCheckPPU " + success + " " + msg);
        }

        public void onGetVipInfoFail(String msg) {
            got.add("onGetVipInfoFail " + msg);
        }

        public void onBindSuccess(boolean success, String msg) {
            got.add("onBindSuccess " + success + " " + msg);
        }

        public void onBindFail(boolean success, String msg) {
            got.add("onBindFail " + success + " " + msg);
        }
    }
}
