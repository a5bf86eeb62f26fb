/*
 * Routes Pay58 results by code: result 0 goes to paySuccessCallback and every other code goes to
 * payFailCallback, both of which subclasses must implement.
 */
package com.obnotra.pay;

import com.pay58.sdk.api.Pay58ResultCallback;
import com.pay58.sdk.common.PayResult;

public abstract class OnPayCallback implements Pay58ResultCallback {

    @Override
    public void pay58ResultCallback(PayResult payResult) {
        switch (payResult.result) {
            case 0:
                paySuccessCallback(payResult);
                break;
            default:
                payFailCallback(payResult);
        }
    }

    protected abstract void payFailCallback(PayResult payResult);

    protected abstract void paySuccessCallback(PayResult payResult);


}
