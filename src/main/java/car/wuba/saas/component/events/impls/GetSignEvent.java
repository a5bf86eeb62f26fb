/*
 * Answers synchronously with the current sign wrapped in a one-key JSON object.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;

import car.wuba.saas.component.events.BasicEvent;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.cookie.CookieUtil;

/**
 * The signed-in user's request signature (the app's cookie sign), as {"sign": "..."}.
 */
public class GetSignEvent extends BasicEvent {
    @Override
    public void doEvent(Context context, String jsonStr) {
        JSONObject result = new JSONObject();
        result.put("sign", CookieUtil.getSign());
        // With no listener set, the sign is read but nothing is delivered.
        if (getCallbackListener() != null) {
            getCallbackListener().onResult(result.toJSONString());
        }
    }
}
