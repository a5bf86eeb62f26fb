// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: a sign-in service with no login page
// and no account server. Launching the login page reports that the user left it without signing in (code 101), and
// binding a phone that none was bound, unless a test has called signInOnNextLaunch; the signed-in account is kept in
// memory until logout. Results go to the registered callbacks at once, on the caller's thread.
package com.dortefen.loginsdk.external;

import android.content.Context;

import com.dortefen.loginsdk.model.LoginSDKBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginClient {

    private static final List<LoginCallback> callbacks = new CopyOnWriteArrayList<>();

    private static String userId;
    private static LoginSDKBean account;

    private static String nextUserId;
    private static LoginSDKBean nextAccount;

    public static void register(LoginCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public static void unregister(LoginCallback callback) {
        callbacks.remove(callback);
    }

    /** For tests: the next launch of the login page ends with this account signed in, as if the user had done so. */
    public static void signInOnNextLaunch(String userId, LoginSDKBean account) {
        nextUserId = userId;
        nextAccount = account;
    }

    public static void launch(Context context, Request request) {
        launch(context, request.operate);
    }

    public static void launch(Context context, int operate) {
        if (operate == 3) {
            for (LoginCallback c : callbacks) c.onBindPhoneFinished(false, isLogin(context) ? "未绑定手机" : "请先登录");
            return;
        }
        if (nextAccount == null) {
            LoginSDKBean left = new LoginSDKBean();
            left.setCode(101);
            for (LoginCallback c : callbacks) c.onLogin58Finished(false, "用户取消登录", left);
            return;
        }
        userId = nextUserId;
        account = nextAccount;
        nextUserId = null;
        nextAccount = null;
        for (LoginCallback c : callbacks) c.onLogin58Finished(true, "登录成功", account);
    }

    public static boolean isLogin(Context context) {
        return account != null;
    }

    /** The signed-in account's PPU is taken as valid; with none the check fails. */
    public static void checkPPU(boolean refresh) {
        for (LoginCallback c : callbacks) {
            if (account != null) c.onCheckPPUFinished(true, "PPU有效", account);
            else c.onCheckPPUFinished(false, "未登录", null);
        }
    }

    public static void logoutAccount(Context context) {
        userId = null;
        account = null;
        for (LoginCallback c : callbacks) c.onLogoutFinished(true, "退出登录");
    }

    public static String getUserID(Context context) {
        return account == null ? "" : userId;
    }

    public static String getUserPhone(Context context) {
        return account == null ? "" : account.getPhone();
    }
}
