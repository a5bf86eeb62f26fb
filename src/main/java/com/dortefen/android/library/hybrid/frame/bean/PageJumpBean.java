/*
 * Holds page-jump settings read from a JSON string through fastjson, which fills the fields
 * through their setters. The query field carries a second JSON document whose "data" object holds
 * jump parameters and a url. The two static helpers parse that document, edit "data" in place and
 * write the whole re-serialized text back through setQuery. Both helpers catch every exception and
 * print it, leaving query as it was whenever parsing or editing fails.
 */
package com.dortefen.android.library.hybrid.frame.bean;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public class PageJumpBean extends AbstractPageJumpBean implements Serializable{

    private String url;
    private String schema;
    private String host;
    private String path;
    // JSON 数据，其中 "data" 对象包含跳转参数与 url
    private String query;
    private String fragment;

    private String title;
    private int titleid;

    private String callback;

    private String categoryId;


    private String tradeline;
    private String anim;
    private String requestType;


    private int launchMode;
    private boolean enableWholeDocumentDraw;
    /**
     * Starts as true, so JSON without this key leaves hardwareAccelerated true.
     */
    private boolean hardwareAccelerated = true;
    private int requestCode;


    /**
     * Returns null on any parse error after logging the raw input, so callers must check the
     * result.
     */
    public static PageJumpBean parseJsonToBean(String json){
        try {
            PageJumpBean pageJumpBean = JSON.parseObject(json, PageJumpBean.class);
            return pageJumpBean;
        } catch (Exception e) {
            Log.e("PageJumpBean", json);
            Log.e("PageJumpBean", "parse PageJumpBean error", e);
        }
        return null;
    }

    /**
     * Merges tempMap into data.jumpParameter, overwriting keys that already exist there. Nothing
     * changes unless query is non-empty and holds both "data" and "jumpParameter"; a null bean or
     * map ends in the catch block before setQuery runs.
     */
    public static void addUrlQueryJumpParameter(PageJumpBean pageJumpBean, HashMap<String, String> tempMap) {
        try {
            if (!TextUtils.isEmpty(pageJumpBean.query)) {
                JSONObject root = JSON.parseObject(pageJumpBean.getQuery());
                if (root.containsKey("data")) {
                    JSONObject fromObject = root.getJSONObject("data");
                    if (fromObject.containsKey("jumpParameter")) {
                        JSONObject jumpParameter = fromObject.getJSONObject("jumpParameter");
                        jumpParameter.putAll(tempMap);
                        // Serializes root rather than jumpParameter, so the rest of the document
                        // stays in query.
                        pageJumpBean.setQuery(root.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each map entry as "key=value&" directly after the stored data.url, adding no
     * separator or encoding, so the url must already end where a parameter can start, such as
     * after '?'. Example: url "p?" with {x=1, y=2} builds "p?x=1&y=2&" and then "p?x=1&y=2".
     * HashMap iteration fixes no pair order.
     */
    public static void addH5UrlFragmentParameter(PageJumpBean pageJumpBean, HashMap<String, String> tempMap) {
        try {
            if (tempMap != null && pageJumpBean != null && !TextUtils.isEmpty(pageJumpBean.query)) {
                JSONObject root = JSON.parseObject(pageJumpBean.getQuery());
                if (root.containsKey("data")) {
                    JSONObject fromObject = root.getJSONObject("data");
                    if (fromObject.containsKey("url")) {
                        String url_old = fromObject.getString("url");
                        StringBuilder stringBuilder = new StringBuilder(url_old);
                        Iterator<Map.Entry<String, String>> iterator = tempMap.entrySet().iterator();
                        Map.Entry<String, String> next;
                        while (iterator.hasNext()){
                            next = iterator.next();
                            stringBuilder.append(next.getKey());
                            stringBuilder.append("=");
                            stringBuilder.append(next.getValue());
                            stringBuilder.append("&");
                        }
                        // Finds the '&' written after the last pair so it can be removed; -1 means
                        // the text holds no '&' and is used as built.
                        int i = stringBuilder.lastIndexOf("&");
                        String newUrl =i == -1?stringBuilder.toString():stringBuilder.deleteCharAt(i).toString();
                        // Put into the same data object that root holds, so serializing root below
                        // carries the new url.
                        fromObject.put("url", newUrl);
                        pageJumpBean.setQuery(root.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleid() {
        return titleid;
    }

    public void setTitleid(int titleid) {
        this.titleid = titleid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTradeline() {
        return tradeline;
    }

    public void setTradeline(String tradeline) {
        this.tradeline = tradeline;
    }

    public String getAnim() {
        return anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getQuery() {
        return query;
    }

    /**
     * The static helpers store their re-serialized JSON here.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public boolean isEnableWholeDocumentDraw() {
        return enableWholeDocumentDraw;
    }

    public void setEnableWholeDocumentDraw(boolean enableWholeDocumentDraw) {
        this.enableWholeDocumentDraw = enableWholeDocumentDraw;
    }

    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    public void setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
