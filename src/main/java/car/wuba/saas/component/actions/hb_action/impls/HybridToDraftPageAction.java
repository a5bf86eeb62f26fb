/*
 * Handles the /myMoneyWebPage action. It remembers the page's callback name and routes the jump
 * URL to the main provider's implicit jump. Later it relays the COMMON_DATA extra of the returning
 * screen to that callback. The callback is a field, so onActivityResult must run on the instance
 * that handled onAction.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.router.Router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@Action(key = "/myMoneyWebPage", requestCode = HybridToDraftPageAction.requestCode)
public class HybridToDraftPageAction extends HBAction {
    public static final int requestCode = 123;
    private String callback;

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        // With an empty query the callback field is left as it was, yet the route below still
        // happens.
        if (!TextUtils.isEmpty(pageJumpBean.getQuery())) {
            JSONObject jsonObject = JSON.parseObject(pageJumpBean.getQuery());
            if (jsonObject != null && jsonObject.containsKey("callback")) {
                callback = jsonObject.getString("callback");
            } else {
                callback = "";
            }
        }
        // Only pageJumpBean's URL is handed to the router, as the argument of jumpWithImplicit.
        Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpWithImplicit",
                pageJumpBean.getUrl());
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // This reacts to request code 2098, not to this action's own 123, and does not check
        // resultCode. A null intent yields a null parameter.
        if (requestCode == 2098) {
            String toWebParam = data != null ? data.getStringExtra("COMMON_DATA") : null;
            HBResponse hbResponse = new HBResponse(callback, toWebParam);
            this.send(context, hbResponse);
        }
    }
}
