/*
 * Serialises the parameters held by the hosting hybrid fragment and returns them to the page's
 * callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/getPostData" {"callback":"..."}: answers the parameters the page was opened (or
 * POSTed) with, as one object.
 */
@Action(key = "/getPostData")
public class HbGetPostDataAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        String callback = query == null ? null : query.getString("callback");
        // Only an HBActivity exposes the fragment that holds the parameters; any other context
        // gets no answer.
        if (TextUtils.isEmpty(callback) || !(context instanceof HBActivity)) {
            return;
        }
        // The parameters are serialised whole with fastjson, so their keys reach the page as they
        // are stored in the fragment.
        send(context, new HBResponse(callback, JSON.toJSONString(((HBActivity) context).fragment.getParams())));
    }
}
