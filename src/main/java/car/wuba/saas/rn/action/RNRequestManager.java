package car.wuba.saas.rn.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.middleware.MiddleWareHelper;
import car.wuba.saas.middleware.WareType;
import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;

/**
 * Entry of the requests RN pages send (CSTRNComponent.CSTRNHandler): the JSON is a PageJumpBean
 * whose protocol names the action; the action registered under it for this activity serves the
 * request and answers the callback. A request nobody serves is answered with empty data. The
 * result of a screen an action opened comes back to that action (the RN pages pass it on as
 * WareType._REACT).
 */
public class RNRequestManager {
    private static final String TAG = "RNRequestManager";
    private static final RNRequestManager INSTANCE = new RNRequestManager();

    private RNRequestManager() {
        // Registered once, with the singleton. A result under WareType._REACT goes to the action
        // that holds that request code in this context.
        MiddleWareHelper.getInstance().register(WareType._REACT, new MiddleWareHelper.ActionFinder() {
            @Override
            public BasicAction find(Context context, int requestCode) {
                return (BasicAction) RNActionManager.getInstance().getRNActionImpByCode(context, requestCode);
            }
        });
    }

    public static RNRequestManager getInstance() {
        return INSTANCE;
    }

    public void dispatchRequest(Activity activity, String json, Callback callback) {
        PageJumpBean bean;
        try {
            bean = JSON.parseObject(json, PageJumpBean.class);
        } catch (Exception e) {
            // Unparsable JSON is only logged, and the callback is not invoked for it.
            Log.w(TAG, "not a request: " + json, e);
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getProtocol()) || activity == null) {
            return;
        }
        RNAction action = (RNAction) RNActionManager.getInstance().getRNActionImpByKey(activity, bean.getProtocol());
        if (action == null) {
            Log.w(TAG, "no action for " + bean.getProtocol());
            // Answered with empty data, so the page's callback still fires.
            callback.invoke(JSON.toJSONString(new RNResponse(bean.getProtocol(), "")));
            return;
        }
        if (action.requestCode() != -1) {
            // a screen the action opens is started for its result under the action's code
            bean.setRequestCode(action.requestCode());
        }
        // Set before onAction, since the action may answer while it runs.
        action.setCallback(callback);
        action.onAction(activity, bean);
    }
}
