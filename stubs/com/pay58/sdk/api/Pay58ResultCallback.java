// Stand-in for the 58 pay SDK (com.pay58.sdk), which no registry serves: where a pay request's outcome goes.
package com.pay58.sdk.api;

import com.pay58.sdk.common.PayResult;

public interface Pay58ResultCallback {

    void pay58ResultCallback(PayResult payResult);
}
