/*
 * Handles the /loadWebPage action by opening another hybrid page and, when it returns, passing its
 * ToWebParam extra to the opener's callback. If the jump parameters set IS_NEW_CONTAINER to "0",
 * the URL, title and parameters go to the main provider's jump2HybridActivity, and no callback is
 * stored. Otherwise the callback name is kept, and the whole jump bean goes to the hybrid business
 * service with this action's request code. Any exception during parsing or routing is caught and
 * printed, so the page then gets no reply.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.model.ToHBJumpParamBean;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.router.Router;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONObject;

@Action(key = "/loadWebPage", requestCode = HybridToWebPageNewAction.requestCode)
public class HybridToWebPageNewAction extends HBAction {
    public static final int requestCode = 112;
    /**
     * Left untouched on the IS_NEW_CONTAINER "0" path; while it is null or empty, onActivityResult
     * sends nothing.
     */
    String callbackName = null;
    PageJumpBean bean;

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        try{
        String query = pageJumpBean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            ToHBJumpParamBean bean = JSON.parseObject(query, ToHBJumpParamBean.class);
            HashMap<String, String> jumParam = bean.getJumpParameter();
            JSONObject jsonObject = new JSONObject();
            if (null != jumParam && jumParam.containsKey(HBActivity.IS_NEW_CONTAINER) && "0".equals(jumParam.get(HBActivity.IS_NEW_CONTAINER))) {
                // An isDestoryBeforePage of 1 in the query is copied into the parameters as the
                // string "1".
                if (1 == bean.getIsDestoryBeforePage()) {
                    jumParam.put("isDestoryBeforePage", "1");
                }
                // The parameters go in as one JSON string under data, e.g.
                // {"data":"{\"isDestoryBeforePage\":\"1\"}","url":...,"title":...}.
                jsonObject.put("data",JSON.toJSONString(jumParam));
                jsonObject.put("url",bean.getUrl());
                jsonObject.put("title",bean.getTitle());
                Router.get().route("CarRouter://mainProvider/mainForMarket", "jump2HybridActivity", jsonObject.toString());
                return;

            } else {
                callbackName = JSON.parseObject(query).getString("callback");
            }
        }
        // Also reached with an empty query; the request code comes from the inherited
        // requestCode() before the bean is routed as JSON.
        pageJumpBean.setRequestCode(requestCode());
        Router.get().route("CarRouter://HybridBusinessProvider/HybridBusinessService",
                "jumpToWebPage", JSON.toJSONString(pageJumpBean));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Unlike the draft action, requestCode and resultCode are not checked; the only gate is a
        // stored callback name.
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        String toWebParam = "";
        if (data != null) {
            // A null intent sends an empty string, while a missing extra yields null.
            toWebParam = data.getStringExtra("ToWebParam");
        }
        HBResponse hbResponse = new HBResponse(callbackName, toWebParam);
        this.send(context, hbResponse);
    }
}
