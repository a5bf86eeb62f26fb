/*
 * Asks a login-state event for a boolean through its own listener type and wraps the answer in
 * JSON for the page callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.LoginStateEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/loginState" {"callback":"..."}: answers {"loginState":true|false}.
 */
@Action(key = "/loginState")
public class HybridLoginStateAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // Declared final for capture by the listener; an empty callback skips the check entirely.
        final String callback = query == null ? null : query.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        LoginStateEvent event = new LoginStateEvent();
        // Set before doEvent so that a state reported synchronously is not missed.
        event.setOnLoginStateListener(new LoginStateEvent.OnLoginStateListener() {
            @Override
            public void onLoginState(boolean loginState) {
                JSONObject result = new JSONObject();
                // Put as a boolean, so the page gets true or false rather than text.
                result.put("loginState", loginState);
                send(context, new HBResponse(callback, result.toJSONString()));
            }
        });
        // The event is handed the raw query string.
        event.doEvent(context, bean.getQuery());
    }
}
