/*
 * Passes the dialog request to an event object. When that event reports a result, the string goes
 * unchanged to the callback the page supplied.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.CallbackListener;
import car.wuba.saas.component.events.impls.ShowDialogEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/showDialog" {"callback":"..."}: shows the dialog the query describes and answers which button was tapped ({"result":0} first, 1 second).
 */
@Action(key = "/showDialog")
public class HbShowDialogAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // Captured by the listener, so declared final; without a callback no dialog is shown at
        // all.
        final String callback = query == null ? null : query.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        ShowDialogEvent event = new ShowDialogEvent();
        // Set before doEvent, so even a result reported immediately finds the listener in place.
        event.setCallbackListener(new CallbackListener() {
            @Override
            public void onResult(String result) {
                send(context, new HBResponse(callback, result));
            }
        });
        // The event receives the full query text, which is where the dialog's description comes
        // from.
        event.doEvent(context, bean.getQuery());
    }
}
