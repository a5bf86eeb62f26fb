package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.component.events.BasicEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotra.pay.CSTPayHelper;
import com.obnotra.pay.OnPayCallback;
import com.obnotra.pay.order.PayOrder;

/**
 * Tops up the user's account through the pay SDK: the order in "payOrderData", made out to the
 * signed-in user; unlike a payment the amount stays editable. Nothing without an order.
 */
public class SDKRechargeEvent extends BasicEvent {
    private OnPayCallback callback;

    @Override
    public void doEvent(Context context, String jsonStr) {
        JSONObject data = TextUtils.isEmpty(jsonStr) ? null : JSON.parseObject(jsonStr);
        // An empty query, or one without "payOrderData", opens no payment and calls nothing back.
        if (data == null || !data.containsKey("payOrderData")) {
            return;
        }
        PayOrder order = JSON.parseObject(data.getString("payOrderData"), PayOrder.class);
        // Buyer and cookie are always overwritten from the signed-in user, whatever the page put
        // in the order.
        order.setBuyAccountId(String.valueOf(User.getInstance().getUid()));
        order.setCookie(User.getInstance().orPPU);
        // The callback may be null when setOnPayCallback was never called; it is passed on as is.
        CSTPayHelper.createHelper()
                .callback(callback)
                .order(order)
                .payType(CSTPayHelper.PayType.PAY_58)
                .editEnable(true)
                .goPay(context);
    }

    public void setOnPayCallback(OnPayCallback callback) {
        this.callback = callback;
    }
}
