/*
 * Reads the current user singleton, copies selected fields into one JSON object and returns its
 * text to the page's callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/getUserInfo" {"callback":"..."}: answers the signed-in user's id, names, PPU, phone,
 * company and VIP state in one object.
 */
@Action(key = "/getUserInfo")
public class HbGetUserInfoAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        String callback = query == null ? null : query.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Read at call time, so the answer reflects whoever is signed in at that moment.
        User user = User.getInstance();
        JSONObject info = new JSONObject();
        // String.valueOf makes the id a JSON string whatever its numeric type, so the page always
        // receives text here.
        info.put("userId", String.valueOf(user.getUid()));
        info.put("userName", user.getUserName());
        info.put("realName", user.getUserRealName());
        info.put("ppu", user.getPPU());
        info.put("phone", user.getPhoneNumber());
        info.put("companyName", user.getCompanyName());
        // Stored as a boolean, so the page sees true or false, not a string.
        info.put("isVip", user.isVip());
        // Keys whose getter returns null are absent in the answer under fastjson's default
        // serialisation.
        send(context, new HBResponse(callback, info.toJSONString()));
    }
}
