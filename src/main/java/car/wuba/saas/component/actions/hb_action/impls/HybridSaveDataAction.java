/*
 * Writes one key's value to the app's shared preference store and optionally confirms success to
 * the page.
 */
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
 * Handles "/saveData" {"key":"...","value":"...","callback":"..."}: keeps the value for the pages
 * (read back by "/loadData"); answers {"result":0}, or 1 without a key.
 */
@Action(key = "/saveData")
public class HybridSaveDataAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // A missing or unparsable query returns with no answer at all.
        if (query == null) {
            return;
        }
        String key = query.getString("key");
        // Only the key is required. A missing value is still passed to setString as null.
        boolean saved = !TextUtils.isEmpty(key);
        if (saved) {
            // fastjson's getString gives an object or array value as its JSON text, so structured
            // values are stored as strings.
            SharedPreferencesUtil.getInstance(context).setString(key, query.getString("value"));
        }
        // Optional: the value is saved whether or not a callback is given.
        String callback = query.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            JSONObject result = new JSONObject();
            // 0 means stored, 1 means no key; for example, {"value":"x","callback":"cb"} answers
            // {"result":1}.
            result.put("result", saved ? 0 : 1);
            send(context, new HBResponse(callback, result.toJSONString()));
        }
    }
}
