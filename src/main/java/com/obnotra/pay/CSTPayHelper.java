package com.obnotra.pay;

import android.content.Context;

import com.obnotra.pay.order.PayOrder;
import com.pay58.sdk.api.Pay58;

/**
 * Starts a payment: createHelper(), then the order, the pay type, whether the pay page may change the order, and
 * the callback that gets the outcome; goPay hands it to the pay SDK of the type.
 */
public class CSTPayHelper {

    public enum PayType {
        PAY_58
    }

    private OnPayCallback callback;
    private PayOrder order;
    /**
     * PAY_58 is the default and the only type, so payType() may be skipped.
     */
    private PayType payType = PayType.PAY_58;
    private boolean editEnable;

    public static CSTPayHelper createHelper() {
        return new CSTPayHelper();
    }

    private CSTPayHelper() {
    }

    public CSTPayHelper callback(OnPayCallback callback) {
        this.callback = callback;
        return this;
    }

    public CSTPayHelper order(PayOrder order) {
        this.order = order;
        return this;
    }

    public CSTPayHelper payType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public CSTPayHelper editEnable(boolean editEnable) {
        this.editEnable = editEnable;
        return this;
    }

    /**
     * order must be set before this call, since order.params() is read here; a null payType throws
     * at the switch.
     */
    public void goPay(Context context) {
        switch (payType) {
            case PAY_58:
                Pay58.pay(context, order.params(), editEnable, callback);
                break;
        }
    }
}
