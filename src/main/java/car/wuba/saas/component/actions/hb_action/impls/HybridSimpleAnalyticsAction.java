/*
 * Turns a page's analytics request into at most one report on the shared analytics agent: the
 * query is parsed into an event, dropped when it has no id, and sent through the overload that
 * matches whether properties came with it.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.com.analytics.analytics.model.AnalyticEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;

/**
 * Handles "/simpleAnalytics" {"eventId":"...","properties":{...}}: reports one event to the
 * analytics agent.
 */
@Action(key = "/simpleAnalytics")
public class HybridSimpleAnalyticsAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // An empty query skips parsing and ends below as a missing event.
        AnalyticEvent event = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery(), AnalyticEvent.class);
        if (event == null || TextUtils.isEmpty(event.getEventId())) {
            return;
        }
        // A null or empty property map goes to the id-only call.
        if (event.getProperties() == null || event.getProperties().isEmpty()) {
            AnalyticsAgent.getInstance().onEvent(context, event.getEventId());
        } else {
            AnalyticsAgent.getInstance().onEvent(context, event.getEventId(), event.getProperties());
        }
    }
}
