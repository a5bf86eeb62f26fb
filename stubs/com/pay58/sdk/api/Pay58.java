// Stand-in for the 58 pay SDK (com.pay58.sdk), which no registry serves: there is no billing here, so every pay
// request is answered at once as not paid (PayResult.CANCEL, the user left the pay page), unless a test has set the
// next answer with answerNextWith.
package com.pay58.sdk.api;

import android.content.Context;
import android.util.Log;

import com.pay58.sdk.common.PayResult;

import java.util.Map;

public class Pay58 {

    private static Integer nextAnswer;

    /** For tests: the result code the next pay request is answered with. */
    public static void answerNextWith(int result) {
        nextAnswer = result;
    }

    /** order: the order's parameters; editable: whether the pay page lets the user change them. */
    public static void pay(Context context, Map<String, String> order, boolean editable, Pay58ResultCallback callback) {
        int result = nextAnswer != null ? nextAnswer : PayResult.CANCEL;
        nextAnswer = null;
        Log.i("Pay58", "pay request for order " + order.get("orderId") + " answered " + result);
        if (callback != null) callback.pay58ResultCallback(new PayResult(result, result == PayResult.SUCCESS ? "支付成功" : "未支付"));
    }
}
