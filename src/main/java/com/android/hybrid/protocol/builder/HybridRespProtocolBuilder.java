/*
 * Builds a HybridRespProtocol: a callback name, click and alert type strings, and a nested
 * HybridResult holding a result code and a data string. Chained setters collect the values, and
 * build copies them in.
 */
package com.android.hybrid.protocol.builder;

import com.android.hybrid.protocol.HybridRespProtocol;

public class HybridRespProtocolBuilder {

    public static HybridRespProtocolBuilder newBuilder(){
        return new HybridRespProtocolBuilder();
    }

    private HybridRespProtocolBuilder(){}

    private String callback;
    private String click;
    private String alertType;
    /**
     * Stays 0 if setResultCode is never called, while the String fields stay null.
     */
    private int code;
    private String data;

    public HybridRespProtocolBuilder setCallback(String callback){
        this.callback = callback;
        return this;
    }

    public HybridRespProtocolBuilder setClick(String click){
        this.click = click;
        return this;
    }

    public HybridRespProtocolBuilder setAlertType(String alertType){
        this.alertType = alertType;
        return this;
    }

    public HybridRespProtocolBuilder setResultCode(int code){
        this.code = code;
        return this;
    }

    public HybridRespProtocolBuilder setResultData(String data){
        this.data = data;
        return this;
    }

    /**
     * Each call creates new protocol and result objects, so one builder can produce several
     * responses from the same values.
     */
    public HybridRespProtocol build(){
        HybridRespProtocol protocol = new HybridRespProtocol();
        protocol.setCallback(callback);
        protocol.setClick(click);
        protocol.setAlertType(alertType);
        HybridRespProtocol.HybridResult result =  new HybridRespProtocol.HybridResult();
        result.setCode(code);
        result.setData(data);
        protocol.setResult(result);
        return protocol;
    }




}
