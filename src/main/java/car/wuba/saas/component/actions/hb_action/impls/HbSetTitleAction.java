/*
 * Parses the page's query and writes its title into the header view of the hosting hybrid
 * fragment. Nothing is answered back to the page.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.view.IHeaderView;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/setWebTitle" {"title":"..."}: replaces the header title (the page's own document title
 * only fills an empty one).
 */
@Action(key = "/setWebTitle")
public class HbSetTitleAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // Requires an HBActivity, since only it reaches the fragment's header.
        if (!(context instanceof HBActivity) || TextUtils.isEmpty(bean.getQuery())) {
            return;
        }
        // Parsing can still yield null, which the next check guards.
        JSONObject query = JSON.parseObject(bean.getQuery());
        IHeaderView header = ((HBActivity) context).fragment.getHeaderView();
        // A missing title leaves the header unchanged. An empty string is not null, however, so ""
        // does pass and blanks the title.
        if (query != null && header != null && query.getString("title") != null) {
            header.setTitleText(query.getString("title"));
        }
    }
}
