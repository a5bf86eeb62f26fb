/*
 * Wraps the login SDK behind one shared instance that opens the login and bind-phone pages, logs
 * out, checks login state and reloads VIP info. initLogin registers an internal SDK callback and
 * then the SDK itself, and onDestroy unregisters that callback. onDestroy also clears the login
 * and bind-phone callbacks that callers store through the setters. External listeners are added
 * and removed separately through LoginClient.
 */
package car.wuba.saas.login;

import android.content.Context;

import car.wuba.saas.login.interfaces.DoLoginCallback;
import car.wuba.saas.login.interfaces.LoginInterface;
import car.wuba.saas.login.process.VIPLoginProcess;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;

public class LoginManager implements LoginInterface {

    /**
     * Internal SDK listener built once per manager. initLogin registers it and onDestroy
     * unregisters it, so both calls use the same object.
     */
    private SimpleLoginCallback callback = DoLoginCallback.with();

    /**
     * 登录回调
     */
    private CarLogin.LoginCallback mLoginCallback;

    /**
     * 绑定手机回调
     */
    private CarLogin.BindPhoneCallback mBindCallback;

    /**
     * Private, so the only instance is the one held by SingleTon.
     */
    private LoginManager() {

    }

    public void setLoginCallback(CarLogin.LoginCallback callback) {
        this.mLoginCallback = callback;
    }

    public void setBindCallback(CarLogin.BindPhoneCallback callback) {
        this.mBindCallback = callback;
    }

    public void unBindPhoneCallback(CarLogin.BindPhoneCallback callback) {
        this.mBindCallback = null;
    }

    public CarLogin.LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public CarLogin.BindPhoneCallback getBindPhoneCallback() {
        return mBindCallback;
    }

    public void onDestroy() {
        this.mLoginCallback = null;
        this.mBindCallback = null;
        LoginClient.unregister(callback);
    }

    /**
     * Holder class: INSTANCE is built when SingleTon is first initialized on the first getInstance
     * call, and JVM class initialization runs only once.
     */
    public static class SingleTon {
        private static LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return SingleTon.INSTANCE;
    }


    /**
     * 外部回调
     */
    public void addLoginCallback(LoginCallback callback) {
        LoginClient.register(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        LoginClient.unregister(callback);
    }


    /**
     * 注册内部回调并初始化登录SDK
     */
    public void initLogin(Context context, String appid, String channel, String productId) {
        LoginSdk.LoginConfig config = new LoginSdk.LoginConfig()
                .setProductId(productId);
        LoginClient.register(callback);
        // Failures in SDK registration are printed and swallowed. initLogin still returns
        // normally, and the internal callback stays registered.
        try {
            LoginSdk.register(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openLoginPage(Context context) {
        // Uses operate code 1 with the close button off, so the page offers registration, phone
        // login and password recovery but no social sign-in.
        LoginClient.launch(context, new Request.Builder()
                .setOperate(1)
                .setCloseButtonEnable(false)
                .setSocialEntranceEnable(false)
                .setRegistEnable(true)
                .setPhoneLoginEnable(true)
                .setForgetPwdEnable(true)
                .create());
    }

    @Override
    @Deprecated
    public void doCancelLogin(Context context) {

    }

    @Override
    public void doLogout(Context context) {
        LoginClient.logoutAccount(context);
    }

    @Override
    public boolean isLogin(Context context) {
        return LoginClient.isLogin(context);
    }

    @Override
    public void doCheckPPU(Context context) {
        // A logged-in user gets a PPU check from the SDK; otherwise the login page opens instead.
        if (isLogin(context)) {
            LoginClient.checkPPU(true);
        } else {
            openLoginPage(context);
        }
    }

    @Override
    public void doBindPhone(Context context) {
        LoginClient.launch(context, 3);
    }

    public void reLoadVipInfo() {
        new VIPLoginProcess().process();
    }
}
