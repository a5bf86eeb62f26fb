/*
 * Serializable bean the app fills in to answer a page after a tap in a hybrid component. It holds
 * the page function to call, the tapped action, the component kind, and a nested result made of a
 * code and data.
 */
package com.android.hybrid.protocol;

import java.io.Serializable;

/**
 * Answer to the page about a tap in a component: which component (alertType), what was tapped
 * (click), and the result code and data.
 */
public class HybridRespProtocol implements Serializable {
    /**
     * Name of the page function that receives this answer.
     */
    private String callback;
    private String click;
    private String alertType;
    private HybridResult result;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public HybridResult getResult() {
        return result;
    }

    public void setResult(HybridResult result) {
        this.result = result;
    }

    /**
     * Outcome carried in the answer; code stays 0 and data stays null when never set.
     */
    public static class HybridResult implements Serializable {
        private int code;
        private String data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
