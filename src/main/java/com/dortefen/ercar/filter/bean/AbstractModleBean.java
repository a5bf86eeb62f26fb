package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

/**
 * Common Serializable base of the list and filter models parsed from the car list response.
 */
public abstract class AbstractModleBean implements Serializable {

    /** The response's code as text ("0" when it succeeded). */
    private String reapCode;
    /**
     * Both fields are Strings, so a subclass stays serializable as long as its own fields are.
     */
    private String errMsg;

    public String getReapCode() {
        return reapCode;
    }

    public void setReapCode(String reapCode) {
        this.reapCode = reapCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
