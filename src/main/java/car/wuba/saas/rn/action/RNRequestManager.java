package car.wuba.saas.rn.action;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;

/**
 * Entry of the requests RN pages send (CSTRNComponent.CSTRNHandler): the JSON is a PageJumpBean
 * whose protocol names the action; the action registered under it for this activity serves the
 * request and answers the callback. A request nobody serves is answered with empty data.
 */
public class RNRequestManager {
    private static final String TAG = "RNRequestManager";
    private static final RNRequestManager INSTANCE = new RNRequestManager();

    public static RNRequestManager getInstance() {
        return INSTANCE;
    }

    public void dispatchRequest(Activity activity, String json, Callback callback) {
        PageJumpBean bean;
        try {
            bean = JSON.parseObject(json, PageJumpBean.class);
        } catch (Exception e) {
            Log.w(TAG, "not a request: " + json, e);
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getProtocol()) || activity == null) {
            return;
        }
        RNAction action = (RNAction) RNActionManager.getInstance().getRNActionImpByKey(activity, bean.getProtocol());
        if (action == null) {
            Log.w(TAG, "no action for " + bean.getProtocol());
            callback.invoke(JSON.toJSONString(new RNResponse(bean.getProtocol(), "")));
            return;
        }
        action.setCallback(callback);
        action.onAction(activity, bean);
    }
}
