/*
 * Opens a new hybrid container for a page's request and, when that container later returns,
 * answers the page's callback with what it handed back. Both steps share the callback field, so
 * onAction must run before onActivityResult can answer anything.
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

import com.alibaba.fastjson.JSON;

/**
 * Handles "/pagetrans" {"url","title","jumpParameter","isDestoryBeforePage","callback",
 * "saveDataKey","saveDataContent"}: opens the page in a new hybrid container; what that page
 * hands back when it closes ("ToWebParam") answers the callback.
 */
@Action(key = "/pagetrans", requestCode = HybridToWebPageAction.requestCode)
public class HybridToWebPageAction extends HBAction {
    public static final int requestCode = 111;
    /**
     * Set by onAction and read by onActivityResult; a second request before the first result
     * replaces it.
     */
    private String callback;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        String query = bean.getQuery();
        ToHBJumpParamBean param = TextUtils.isEmpty(query) ? null : JSON.parseObject(query, ToHBJumpParamBean.class);
        if (param == null || TextUtils.isEmpty(param.getUrl())) {
            return;
        }
        callback = param.getCallback();
        PageJumpBean page = HBActivity.generatePageJumpBean(param.getUrl(), param.getTitle(),
                param.getJumpParameter(), param.getIsDestoryBeforePage(), callback);
        // The new page keeps the whole original query, not only the fields copied into it above.
        page.setQuery(query);
        page.setRequestCode(requestCode());
        HBActivity.goHBActivityForResult(context, JSON.toJSONString(page));
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // A missing intent or a missing extra answers an empty string, so the page is still called
        // back.
        String param = data == null ? null : data.getStringExtra("ToWebParam");
        send(context, new HBResponse(callback, TextUtils.isEmpty(param) ? "" : param));
    }
}
