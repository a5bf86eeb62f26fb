/*
 * Starts a native payment for a hybrid page and reports the outcome to the page's JavaScript
 * callback. onAction reads the callback name from the query, registers a pay callback on a new
 * SDKPayEvent and then runs the event with the full query. Success sends result 0 and failure
 * sends result 1, each as JSON in one shared response.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.SDKPayEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.obnotra.pay.OnPayCallback;
import com.pay58.sdk.common.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 支付处理
 */
@Action(key = "/CSTNativeFunctionPay")
public class HbPayAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        String query = bean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            try {
                JSONObject jsonObject = new JSONObject(query);
                // getString throws when "callback" is absent; the catch below only prints it, and
                // no payment is started.
                String callback = jsonObject.getString("callback");
                SDKPayEvent payEvent = new SDKPayEvent();

                final HBResponse response = new HBResponse(callback, "");
                final SDKPayEvent.PayJsCallBackBean callBackBean = new SDKPayEvent.PayJsCallBackBean();

                // Both handlers write into the same bean and response objects, so each send
                // carries the result value set just before it.
                payEvent.setOnPayCallback(new OnPayCallback() {
                    @Override
                    protected void paySuccessCallback(PayResult payResult) {
                        callBackBean.result = 0;
                        response.setData(JSON.toJSONString(callBackBean));
                        HbPayAction.this.send(context, response);

                    }

                    @Override
                    protected void payFailCallback(PayResult payResult) {
                        callBackBean.result = 1;
                        response.setData(JSON.toJSONString(callBackBean));
                        HbPayAction.this.send(context,response);

                    }
                });
                payEvent.doEvent(context, query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
