/*
 * Opens a payment page for a publish order and reports the outcome over the app event bus.
 * showPayPage turns the caller's order bean into a PayOrder. It hands that order to the payment
 * helper with editing disabled and registers a single shared static callback. The callback posts a
 * PublishPayEvent that carries only a success flag, so listeners learn the result without holding
 * a reference to the caller. Overlapping payments all report through that one callback.
 */
package car.wuba.saas.publish.actions;

import android.app.Activity;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.publish.bean.CSTOrderBean;

import com.obnotra.pay.CSTPayHelper;
import com.obnotra.pay.OnPayCallback;
import com.obnotra.pay.order.PayOrder;
import com.pay58.sdk.common.PayResult;

public class CSTCarPublishPayAuthAction {
    private static CSTOrderBean mOrder;
    private static final String TAG = "CSTCarPublishPayAuthAction";

    /**
     * Shared by every showPayPage call. The PayResult is discarded, so subscribers can only tell
     * success from failure.
     */
    private static OnPayCallback payCallback = new OnPayCallback() {
        @Override
        protected void paySuccessCallback(PayResult mPayResult) {

            PublishPayEvent event = PublishPayEvent.obtain();
            event.setSuccess(true);
            EventDispater.getDefault().postEvent(event);
        }

        @Override
        protected void payFailCallback(PayResult mPayResult) {

            PublishPayEvent event = PublishPayEvent.obtain();
            event.setSuccess(false);
            EventDispater.getDefault().postEvent(event);
        }
    };

    /**
     * Nothing is returned: the result arrives later as a PublishPayEvent, so callers read it by
     * subscribing to the event dispatcher.
     */
    public static void showPayPage(Activity activity, CSTOrderBean order) {

        PayOrder payOrder = createPayOrder(order);

        CSTPayHelper.createHelper()
                .payType(CSTPayHelper.PayType.PAY_58)//设置支付类型
                .order(payOrder) //设置订单
                .editEnable(false)
                .callback(payCallback)
                .goPay(activity);
    }

    /**
     * Copies the server-issued order fields one to one. The buyer id and cookie come from the
     * current User singleton, not from the order, so a user instance must exist when this runs.
     * The uid is turned into text by string concatenation.
     */
    private static PayOrder createPayOrder(CSTOrderBean data) {

        PayOrder order = new PayOrder.Builder()
                .setSign(data.getSign())//签名
                .setAppId("YOUR_WECHAT_APP_ID")//微信APPID
                .setMerid(data.getMerId())//商户id
                .setPayfrom(data.getPayfrom())//客户端标识
                .setEndtime(data.getEndtime())// 订单有效期截至时间
                .setOrderId(data.getOrderId())//订单id
                .setOrderMoney(data.getOrderMoney())// 需要的支付金额
                .setStarttime(data.getStarttime())// 订单有效期起始时间
                .setNotifyUrl(data.getNotifyUrl())//回调地址
                .setProductDesc(data.getProductDesc())//订单描述
                .setProductName(data.getProductName())// 商品名称
                .setBuyAccountId(User.getInstance().getUid() + "")//用户id
                .setValidPayTime(data.getValidPayTime())// 支付有效期
                .setCookie(User.getInstance().orPPU)//用户身份代表
                .setPayType(data.getPayType())//渠道
                .setExtensionInfo(data.getExtensionInfo())//扩展字段
                .setBalancePaid(data.getBalancePaid())// 是否使用余额
                .setAccountType(data.getAccountType())//用户账户类型
                .setCityId(data.getCityId())
                .build();

        return order;
    }

    /**
     * Event object posted by the pay callback. Building it goes through obtain(), which allocates
     * a new instance on each call.
     */
    public static class PublishPayEvent {

        private PublishPayEvent() {
        }

        public static PublishPayEvent obtain() {
            return new PublishPayEvent();
        }

        private boolean isSuccess;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }
    }

    /**
     * Balance channel name that CommonPublishAction appends to the pay-type list when balance
     * payment is allowed.
     */
    public static final String YUEPAY = "yu_e_pay";

}
