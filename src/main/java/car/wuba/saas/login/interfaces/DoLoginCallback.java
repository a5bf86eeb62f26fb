/*
 * Routes login SDK results into the app's login flow. Each override calls super first and then
 * dispatches. A successful login or PPU check rebuilds base user info and starts VIPLoginProcess,
 * which fetches membership data and reports the final success. Failures go to the LoginCallback
 * held by LoginManager, which may be null, so each dispatch checks it first. with() returns a new
 * instance on each call.
 */
package car.wuba.saas.login.interfaces;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.login.CarLogin;
import car.wuba.saas.login.LoginManager;
import car.wuba.saas.login.account.UserInfoUpdater;
import car.wuba.saas.login.process.VIPLoginProcess;
import car.wuba.saas.login.ui.ToastUtils;

import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;

/**
 * 网信登录接口回调处理。
 * <p>
 * 实现网信回调接口，内部调用网信接口
 * </p>
 */
public class DoLoginCallback extends SimpleLoginCallback {

    public static SimpleLoginCallback with() {
        return new DoLoginCallback();
    }

    @Override
    public void onLogin58Finished(boolean success, String data, @Nullable LoginSDKBean loginSDKBean) {
        super.onLogin58Finished(success, data, loginSDKBean);
        if (success) {
            // Base info must be written first because VIPLoginProcess reads the uid from User when
            // it builds its request.
            UserInfoUpdater.getInstance().updateUserBaseInfo(loginSDKBean);
            new VIPLoginProcess().process();
        } else {
            CarLogin.LoginCallback loginCallback = LoginManager.getInstance().getLoginCallback();
            if (null != loginCallback) {
                // Code 101 is sent to onExitLogin rather than onLoginFail; a null bean always
                // counts as a plain failure.
                if (null != loginSDKBean && 101 == loginSDKBean.getCode()) {
                    loginCallback.onExitLogin();
                } else {
                    loginCallback.onLoginFail(success, data);
                }
            }
        }
    }

    @Override
    public void onLogoutFinished(boolean isSuccess, String data) {
        super.onLogoutFinished(isSuccess, data);
        // The logout result is passed on unchanged; no user data is cleared here.
        CarLogin.LoginCallback loginCallback = LoginManager.getInstance().getLoginCallback();
        if (null != loginCallback) {
            loginCallback.onLogout(isSuccess, data);
        }
    }

    @Override
    public void onCheckPPUFinished(boolean success, String data, @Nullable LoginSDKBean loginBean) {
        super.onCheckPPUFinished(success, data, loginBean);
        if (success) {
            Log.d("DoLoginCallback", "onCheckPPUFinished:" + data);
            // Follows the same path as a successful login, rebuilding user info and then fetching
            // membership data.
            UserInfoUpdater.getInstance().updateUserBaseInfo(loginBean);
            new VIPLoginProcess().process();
        } else {
            // On a failed check the order of preference is: reopen the login page from the current
            // activity, else notify the callback, else show the message as a toast.
            Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();
            Log.d("DoLoginCallback", "onCheckPPUFinished msg:" + data);
            if (null != activity) {
                LoginManager.getInstance().openLoginPage(activity);
            } else {
                CarLogin.LoginCallback loginCallback = LoginManager.getInstance().getLoginCallback();
                if (null != loginCallback) {
                    loginCallback.onCheckPPU(success, data);
                } else {
                    ToastUtils.showToast(data);
                }
            }
        }
    }

    @Override
    public void onBindPhoneFinished(boolean success, String data) {
        super.onBindPhoneFinished(success, data);
        CarLogin.BindPhoneCallback bindPhoneCallback = LoginManager.getInstance().getBindPhoneCallback();
        // With no bind callback registered, the result is dropped.
        if (null == bindPhoneCallback) {
            return;
        }
        if (success) {
            bindPhoneCallback.onBindSuccess(success, data);
        } else {
            bindPhoneCallback.onBindFail(success, data);
        }
    }
}
