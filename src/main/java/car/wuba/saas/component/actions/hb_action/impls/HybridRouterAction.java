/*
 * Sends the page's url, method and data to the module router. Success and failure are both
 * reported to the optional callback through one helper, in the same shape.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.router.Router;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.callback.RouterCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/router" {"url":"CarRouter://provider/service","method":"...","data":"...","callback":"..."}:
 * calls the module route and answers {"code":..,"result":".."} when a callback is named.
 */
@Action(key = "/router")
public class HybridRouterAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // A request without a url is dropped, even when a callback was named.
        if (query == null || TextUtils.isEmpty(query.getString("url"))) {
            return;
        }
        // May be empty; the route still runs, and only the answer is skipped.
        final String callback = query.getString("callback");
        Router.get().route(query.getString("url"), query.getString("method"), query.getString("data"),
                new RouterCallback() {
                    @Override
                    public void onRouterSuccess(RouterResult result) {
                        // Success and failure share the same answer shape, so the page tells them
                        // apart only by code.
                        answer(context, callback, result);
                    }

                    @Override
                    public void onRouterFail(RouterResult result) {
                        answer(context, callback, result);
                    }
                });
    }

    /**
     * Turns a router outcome into {"code":...,"result":...}. When the outcome is null it reports
     * CODE_FAIL with a null result, which fastjson leaves out of the text by default.
     */
    private void answer(Context context, String callback, RouterResult result) {
        // Checked here rather than before routing, so fire-and-forget calls still run the route.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("code", result == null ? RouterResult.CODE_FAIL : result.getCode());
        answer.put("result", result == null ? null : result.getResult());
        send(context, new HBResponse(callback, answer.toJSONString()));
    }
}
