/*
 * Opens a compose screen in the messaging app with an optional recipient and body taken from the
 * page's query.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/sendSMS" {"phone":"...","content":"..."}: opens the messaging app with the text.
 */
@Action(key = "/sendSMS")
public class HybridSendSMSAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // Only a missing or unparsable query stops the request; the phone and the content are both
        // optional.
        if (query == null) {
            return;
        }
        String phone = query.getString("phone");
        // A missing phone yields "smsto:", which opens the composer without a recipient; for
        // example, phone 123 gives smsto:123.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        // sms_body is the extra that messaging apps read for the text; null content leaves the
        // body empty.
        intent.putExtra("sms_body", query.getString("content"));
        // A context that is not an Activity needs a new task in order to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
