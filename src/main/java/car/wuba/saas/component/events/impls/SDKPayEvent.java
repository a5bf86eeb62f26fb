/*
 * Starts an in-app payment from the hybrid side. doEvent reads the "payOrderData" string out of
 * the JSON, parses it into a PayOrder and fills in the buyer id and cookie from the current User,
 * plus the app id. It then hands the order to CSTPayHelper together with the callback set through
 * setOnPayCallback.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.component.events.BasicEvent;

import com.obnotra.pay.CSTPayHelper;
import com.obnotra.pay.OnPayCallback;
import com.obnotra.pay.order.PayOrder;
import com.dortefen.android.library.common.json.JsonParser;

import org.json.JSONObject;

public class SDKPayEvent extends BasicEvent {

    private OnPayCallback callback;

    @Override
    public void doEvent(Context context, String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {

                return;
            }
            JSONObject payData = new JSONObject(jsonStr);
            // Empty input or a missing "payOrderData" key ends the event silently, with no
            // callback.
            if (!payData.has("payOrderData"))
                return;
            PayOrder order = JsonParser.parseToObj(payData.getString("payOrderData"), PayOrder.class);
            String uid = String.valueOf(User.getInstance().getUid());
            order.setBuyAccountId(uid);
            String cookie = User.getInstance().orPPU;
            order.setCookie(cookie);
            String appId = "YOUR_WECHAT_APP_ID";
            order.setAppId(appId);
            //调起sdk支付
            CSTPayHelper.createHelper()
                    .callback(callback)
                    .order(order)
                    .payType(CSTPayHelper.PayType.PAY_58)
                    .editEnable(false)
                    .goPay(context);
        } catch (Exception e) {
            // Parse failures and errors from the helper are only printed, and the callback is not
            // told about them.
            e.printStackTrace();
        }

    }

    public void setOnPayCallback(OnPayCallback callback) {
        this.callback = callback;
    }


    public static class PayJsCallBackBean {

        public int result;//支付结果
    }
}
