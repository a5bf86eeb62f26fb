/*
 * Handles the hybrid "/loadWebPage" action, opening a web page either in a new container or as a
 * page whose result comes back to the caller. onAction parses the query. When the jump parameters
 * ask for a new container, it routes to jump2HybridActivity and stops. Otherwise it remembers the
 * query's callback name and routes to jumpToWebPage with request code 112. onActivityResult then
 * sends the returned "ToWebParam" string to that callback.
 */
package com.dortefen.ercar.action;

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

    PageJumpBean bean;

    /**
     * Set only on the route that waits for a result; onActivityResult replies only when it is
     * non-empty.
     */
    String callbackName = null;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        try {
            String param = bean.getQuery();
            if (!TextUtils.isEmpty(param)) {
                ToHBJumpParamBean toHBJumpParamBean = JSON.parseObject(param, ToHBJumpParamBean.class);
                // 加入$newContainer的逻辑，如果该标志位为0，表明需要新开容器。
                HashMap<String, String> jumpParams = toHBJumpParamBean.getJumpParameter();
                JSONObject data = new JSONObject();
                if (jumpParams != null &&
                        jumpParams.containsKey(HBActivity.IS_NEW_CONTAINER) &&
                        "0".equals(jumpParams.get(HBActivity.IS_NEW_CONTAINER))) {
                    // Copies the bean's destroy flag into the jump parameters, which are then sent
                    // as one JSON string under "data" alongside url and title.
                    if (1 == toHBJumpParamBean.getIsDestoryBeforePage()){
                        jumpParams.put("isDestoryBeforePage","1");
                    }
                    data.put("data",JSON.toJSONString(jumpParams));
                    data.put("url", toHBJumpParamBean.getUrl());
                    data.put("title", toHBJumpParamBean.getTitle());
                    Router.get().route("CarRouter://mainProvider/mainForMarket","jump2HybridActivity",data.toString());
                    return;
                }
               callbackName = JSON.parseObject(param).getString("callback");
            }
            // The whole bean, now carrying the request code, is routed as JSON; an empty query
            // skips parsing and still routes.
            bean.setRequestCode(requestCode());
            Router.get().route("CarRouter://HybridBusinessProvider/HybridBusinessService","jumpToWebPage", JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        String resultdata = "";
        if (!TextUtils.isEmpty(callbackName)) {
            // With no intent the page gets an empty string; if the intent lacks the extra,
            // getStringExtra gives null.
            if (data != null) {
                resultdata = data.getStringExtra("ToWebParam");
            }
            send(context, new HBResponse(callbackName, resultdata));
        }

    }
}
