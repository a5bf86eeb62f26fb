/*
 * A plain holder that does no checking. Each getter returns exactly what its setter stored, or
 * null (false for debug) when that setter was never called.
 */
package com.dortefen.wmda.api;

import android.content.Context;

/**
 * Settings handed to WMDA.init: the context and the app identity stamped on every recorded event.
 */
public class WMDAConfig {

    private Context context;
    private String appID;
    private String appKey;
    private String encryptKey;
    private String channelID;
    private String extraDevID;
    /**
     * Defaults to false, so debug logging stays off unless setDebug(true) is called.
     */
    private boolean debug;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /**
     * true turns on WmdaUtils' debug logging.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setExtraDevID(String extraDevID) {
        this.extraDevID = extraDevID;
    }

    /**
     * Null until setContext is called.
     */
    public Context getContext() {
        return context;
    }

    public String getAppID() {
        return appID;
    }

    public String getChannelID() {
        return channelID;
    }

    /**
     * Returned exactly as set; no value is generated when it is null.
     */
    public String getExtraDevID() {
        return extraDevID;
    }

    public boolean isDebug() {
        return debug;
    }
}
