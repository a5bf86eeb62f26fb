/*
 * Parses the query into the statistic bean type defined in HbClosePageAction and hands its data to
 * the analytics agent in a single call.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;

/**
 * Handles "/multiAnalytics" {"data":[{"eventId":"...","properties":{...}},...]}: reports every
 * event to the analytics agent.
 */
@Action(key = "/multiAnalytics")
public class HybridMultiAnalyticsAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        if (TextUtils.isEmpty(bean.getQuery())) {
            return;
        }
        // The bean class is reused from HbClosePageAction, so the query must match its field
        // names.
        HbClosePageAction.HbStatisticBean statistic = JSON.parseObject(bean.getQuery(), HbClosePageAction.HbStatisticBean.class);
        // A parse that yields null, or a query without data, reports nothing.
        if (statistic != null && statistic.getData() != null) {
            AnalyticsAgent.getInstance().onEvent(context, statistic.getData());
        }
    }
}
