package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/loadData" {"key":"...","callback":"..."}: answers the value kept under the key by
 * "/saveData" or by the jump that opened the page (saveDataKey), as a string ("" when none).
 */
@Action(key = "/loadData")
public class HybridLoadDataAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        String callback = query == null ? null : query.getString("callback");
        String key = query == null ? null : query.getString("key");
        // Both are required. Without either, nothing is answered.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(key)) {
            return;
        }
        // A missing key reads as "".
        String value = SharedPreferencesUtil.getInstance(context).getString(key, "");
        // The value is encoded as a JSON string literal, so a stored 12 is answered as "12".
        send(context, new HBResponse(callback, JSON.toJSONString(value)));
    }
}
