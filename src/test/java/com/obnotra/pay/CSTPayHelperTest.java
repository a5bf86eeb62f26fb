/*
 * Checks that CSTPayHelper hands an order to the Pay58 SDK and sends the answer to OnPayCallback,
 * which records each outcome in got. The order is parsed from JSON and then completed with the
 * buyer id and cookie before its params are compared. Pay58.answerNextWith sets the answer for one
 * payment only, after which payments fail again with -2.
 */
package com.obnotra.pay;

import static org.junit.Assert.assertEquals;

import com.dortefen.android.library.common.json.JsonParser;
import com.obnotra.pay.order.PayOrder;
import com.pay58.sdk.api.Pay58;
import com.pay58.sdk.common.PayResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An order paid through CSTPayHelper, as the pay actions start it, is answered unpaid by the pay SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CSTPayHelperTest {

    /**
     * Outcomes in the order the callback received them, e.g. "fail -2", then "success 0".
     */
    private final List<String> got = new ArrayList<>();

    private final OnPayCallback callback = new OnPayCallback() {
        @Override
        protected void payFailCallback(PayResult payResult) {
            got.add("fail " + payResult.result);
        }

        @Override
        protected void paySuccessCallback(PayResult payResult) {
            got.add("success " + payResult.result);
        }
    };

    @Test
    public void anOrderIsAnsweredUnpaidUnlessTheSdkReportsItPaid() {
        // the page's payOrderData, completed with the buyer as SDKPayEvent does
        PayOrder order = JsonParser.parseToObj("{\"orderId\":\"880001\",\"orderMoney\":\"99.00\",\"merid\":\"1001\"}", PayOrder.class);
        order.setBuyAccountId("1001");
        order.setCookie("ppu-1001");
        // params lists the three parsed fields first, then the buyer id and the cookie, in the
        // order they were set.
        assertEquals("{orderId=880001, orderMoney=99.00, merid=1001, buyAccountId=1001, cookie=ppu-1001}", order.params().toString());

        pay(order);
        assertEquals("[fail -2]", got.toString());

        Pay58.answerNextWith(PayResult.SUCCESS);
        pay(order);
        // The third payment fails again, showing that the success answer was used up by a single
        // payment.
        pay(order);
        assertEquals("[fail -2, success 0, fail -2]", got.toString());
    }

    /**
     * A new helper is built for every payment, with the same type and settings, so only the SDK's
     * answer differs between calls.
     */
    private void pay(PayOrder order) {
        CSTPayHelper.createHelper()
                .callback(callback)
                .order(order)
                .payType(CSTPayHelper.PayType.PAY_58)
                .editEnable(false)
                .goPay(RuntimeEnvironment.getApplication());
    }
}
