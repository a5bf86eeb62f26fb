/*
 * Turns a hybrid page's /bury call into one action-log write. The query JSON carried by
 * PageJumpBean supplies pagetype, actiontype, cate and a params array, which is passed as varargs.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.actionlog.client.ActionLogUtils;

/**
 * Handles "/bury" {"pagetype":"...","actiontype":"...","cate":"...","params":["...",...]}: writes an
 * action-log entry; one without pagetype or actiontype is dropped.
 */
@Action(key = "/bury")
public class HbBuryAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // An empty query skips parsing. Malformed JSON makes fastjson throw out of this method.
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        if (query == null || TextUtils.isEmpty(query.getString("pagetype"))
                || TextUtils.isEmpty(query.getString("actiontype"))) {
            return;
        }
        JSONArray params = query.getJSONArray("params");
        // A missing params array gives an empty varargs list. cate is passed as is, and is null
        // when absent.
        String[] values = params == null ? new String[0] : params.toArray(new String[0]);
        ActionLogUtils.writeActionLog(query.getString("pagetype"), query.getString("actiontype"),
                query.getString("cate"), values);
    }
}
