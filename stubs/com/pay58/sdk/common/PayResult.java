// Stand-in for the 58 pay SDK (com.pay58.sdk), which no registry serves: the outcome of a pay request.
package com.pay58.sdk.common;

public class PayResult {

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    public static final int CANCEL = -2;

    public int result;
    public String message;

    public PayResult(int result, String message) {
        this.result = result;
        this.message = message;
    }
}
