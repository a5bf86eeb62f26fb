/*
 * Obtains the request signature through an event object and returns the reported string to the
 * page callback without changing it.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.CallbackListener;
import car.wuba.saas.component.events.impls.GetSignEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/getSign" {"callback":"..."}: answers the signed-in user's request signature.
 */
@Action(key = "/getSign")
public class HbGetSignAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // The listener below captures this, so it must be final; an empty value ends the request
        // early.
        final String callback = query == null ? null : query.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        GetSignEvent event = new GetSignEvent();
        // Registered before doEvent, so a synchronous result during doEvent is still delivered.
        event.setCallbackListener(new CallbackListener() {
            @Override
            public void onResult(String result) {
                send(context, new HBResponse(callback, result));
            }
        });
        // Forwards the raw query text, as the other event-based actions do.
        event.doEvent(context, bean.getQuery());
    }
}
