/*
 * Second stage of login: sends a GET request with the current uid, parses the reply into
 * UserWltInfoBean, validates it, then updates User and reports success. The login callback is read
 * from LoginManager once, when the response handler is built. Failures reach onGetVipInfoFail with
 * a prefix: the network error code, -99 for a null body, the server's respCode, or -100 for a
 * missing payload.
 */
package car.wuba.saas.login.process;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.login.CarLogin;
import car.wuba.saas.login.LoginManager;
import car.wuba.saas.login.account.UserInfoUpdater;
import car.wuba.saas.login.account.UserWltInfoBean;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 获取网邻通信息，登录成功回调入口
 */
public class VIPLoginProcess implements IProcess {

    @Override
    public void process() {
        // The uid is read at call time, so updateUserBaseInfo must already have run.
        CarHttpClient.getInstance().get("https://vip-api.example/vipinfo/newwltInfo", getRequestParams(), new GetVipInfoCallback());
    }

    private Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The value is 0 when no user id was found at login.
        params.put("uid", String.valueOf(User.getInstance().getUid()));
        return params;
    }

    private static class GetVipInfoCallback extends JsonCallback<UserWltInfoBean> {
        private CarLogin.LoginCallback callback;

        public GetVipInfoCallback() {
            super();
            // The callback is captured here, so replacing it in LoginManager later does not affect
            // this request.
            callback = LoginManager.getInstance().getLoginCallback();
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            if (null != callback) {
                callback.onBefore();
            }
        }

        @Override
        public void onError(int errorCode, Exception exception) {
            if (null != callback) {
                // The message is the error code plus text, so code 404 gives "404:" followed by
                // the message.
                callback.onGetVipInfoFail(errorCode + ":获取网邻通信息失败,请点击重试");
            }
        }

        @Override
        public void onResponse(UserWltInfoBean userWltInfoBean) {
            // With no callback the response is ignored entirely, and User is not updated either.
            if (null == callback) {
                return;
            }
            if (null == userWltInfoBean) {
                callback.onGetVipInfoFail("-99：获取网邻通信息失败,请点击重试");
                return;
            }
            if (userWltInfoBean.getRespCode() != 0) {
                // A non-zero respCode is passed on as "code:errMsg".
                callback.onGetVipInfoFail(userWltInfoBean.getRespCode() + ":" + userWltInfoBean.getErrMsg());
                return;
            }
            UserWltInfoBean.RespDataBean respData = userWltInfoBean.getRespData();
            // Both the payload and its wltInfo list are required before the user is touched.
            if (null == respData || null == respData.getWltInfo()) {
                callback.onGetVipInfoFail("-100：获取网邻通信息失败,请点击重试");
                return;
            }

            // User is updated before success is reported, so the listener already sees the new vip
            // fields.
            UserInfoUpdater.getInstance().updateUserVipInfo(respData);
            callback.onLoginSuccess(true, "登录成功");
        }
    }
}
