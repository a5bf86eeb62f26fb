/*
 * Starts an SDK payment for React Native requests keyed "CSTNativeFunctionPay" and replies with
 * the outcome. The query must be non-empty, valid JSON, and it is passed unchanged to SDKPayEvent.
 * The pay callback fills one shared PayJsCallBackBean with result 0 on success or 1 on failure. It
 * then serializes that bean with fastjson and sends it under the request's protocol.
 */
package car.wuba.saas.component.actions.rn_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.SDKPayEvent;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;

import com.alibaba.fastjson.JSON;
import com.obnotra.pay.OnPayCallback;
import com.pay58.sdk.common.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

@Action(key = "CSTNativeFunctionPay")
public class RNPayAction extends RNAction {

    @Override
    public void onAction(final Context context, final PageJumpBean bean) {
        String query = bean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            try {
                // throws JSONException when the query is not valid JSON
                new JSONObject(query);
                SDKPayEvent payEvent = new SDKPayEvent();

                // One response and one result bean are built up front and shared by both
                // callbacks, which only set the data before sending.
                final RNResponse rnResponse = new RNResponse(bean.getProtocol(), "");
                final SDKPayEvent.PayJsCallBackBean callBackBean = new SDKPayEvent.PayJsCallBackBean();
                payEvent.setOnPayCallback(new OnPayCallback() {
                    @Override
                    protected void paySuccessCallback(PayResult mResult) {
                        callBackBean.result = 0;
                        rnResponse.setData(JSON.toJSONString(callBackBean));
                        send(context, rnResponse);
                    }

                    @Override
                    protected void payFailCallback(PayResult mResult) {
                        callBackBean.result = 1;
                        rnResponse.setData(JSON.toJSONString(callBackBean));
                        send(context, rnResponse);
                    }
                });
                payEvent.doEvent(context, query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
