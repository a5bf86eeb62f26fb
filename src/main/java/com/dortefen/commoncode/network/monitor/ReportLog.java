/*
 * Record of one over-limit response: the request URL and parameters, the bytes that needed
 * allocating, the free bytes at that moment and the configured limit. ResponseSizeChecker fills
 * it, and json renders it as one string for the reporter.
 */
package com.dortefen.commoncode.network.monitor;

import java.util.Map;

public class ReportLog {
    public long bytesAvailable;
    public long bytes2Allocate;
    public long sizeLimit;

    public String url;
    public Map<String, String> params;

    ReportLog(String reqUrl) {
        url = reqUrl;
    }

    protected void setBytes(long needed, long free) {
        bytes2Allocate = needed;
        bytesAvailable = free;
    }

    /**
     * Parses numbers cut from an OutOfMemoryError message. A value that fails to parse is logged
     * and leaves that field at its previous value.
     */
    protected void setBytes(String strNeeded, String strFree) {
        try {
            bytes2Allocate = Long.parseLong(strNeeded);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            bytesAvailable = Long.parseLong(strFree);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setParams(Map<String,String> params){
        this.params = params;
    }

    /**
     * Joins entries as key=value with & in the map's iteration order, so {a=1, b=2} gives
     * "a=1&b=2". A null or empty map gives an empty string.
     */
    private String params() {
        if(params == null || params.size() == 0){
            return "";
        }
        StringBuilder paramBuilder = new StringBuilder();
        boolean isFirst = true;
        for(Map.Entry<String, String> valueEntry : this.params.entrySet()){
            if(!isFirst){
                paramBuilder.append("&");
            }
            paramBuilder.append(valueEntry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(valueEntry.getValue());
            isFirst = false;
        }
        return paramBuilder.toString();
    }
    
    /**
     * Strings are concatenated as they are, so a null url shows up as the text null inside quotes.
     */
    public String json() {
        return "{" 
                + "\"bytes2Allocate\":" + bytes2Allocate 
                + ",\"bytesAvailable\":" + bytesAvailable 
                + ",\"sizeLimit\":" + sizeLimit 
                + ",\"url\":\"" + url +"\""
                + ",\"params\":\"" + params() +"\""
                + "}";
    }
}
