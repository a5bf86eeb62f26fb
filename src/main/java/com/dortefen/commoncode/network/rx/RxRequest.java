/*
 * Collects everything needed for one HTTP call through chained setters that each return the same
 * object: method code, URL, headers, parameters, parser, progress listener, multipart parts, a raw
 * upload file and download targets. The header and parameter maps and the part list are created on
 * first use, so their getters return null until something has been added. The request adapter
 * reads these values to build the OkHttp request. It stores the URL it composed back through
 * setEncodeUrl and may add or remove headers while doing so. Getters hand out the live collections
 * rather than copies.
 */
package com.dortefen.commoncode.network.rx;

import android.text.TextUtils;

import com.dortefen.commoncode.network.rx.parser.RxParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RxRequest<T> {

    /**
     * 自定义Header，不让Okhttp自动跟随302
     */
    public final static String FOLLOWREDIRECTS_HEADER = "Custom_FollowRedirect";

    /**
     * Method code, 0 by default; the adapter sends code 0 as a GET with the params appended to the
     * URL, maps both -1 and 1 to POST, and rejects codes outside -1 to 7.
     */
    private int method = 0;
    private String url;
    /**
     * Final URL, composed once by the adapter; once it is non-empty it is reused, so params added
     * afterwards no longer reach a GET URL.
     */
    private String encodeUrl;
    private long timeout = 0;
    private int retryTimes = 0;
    private Map<String, String> headers;
    private Map<String, String> params;
    private RxParser<T> parser;
    private RxCountListener listener;

    /**
     * Public, and also settable through setResponseCachePath; it is only stored and returned here.
     */
    public String responseCachePath;

    private boolean isMultipart = false;

    private List<RxFormItem> fileParts;

    /**
     * Defaults to 3; this class only stores and returns it.
     */
    private int redirectTimes = 3;

    // 下载文件的路径，文件路径下载时候使用
    private File downloadFile;
    private File downloadDir;
    // 断点续传时使用
    private boolean isContinuinglyTransferring = false;
    /**
     * When set, the adapter sends this file as the entire application/octet-stream body and
     * ignores params and parts.
     */
    private File rawFile;
    private Object tag;

    public RxRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }
    public RxRequest<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public RxRequest<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public RxRequest<T> setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    /**
     * Passing true returns without touching the headers, so it does not undo an earlier false;
     * passing false puts the marker header with the value "false".
     */
    public RxRequest<T> followRedirects(boolean followRedirects) {
        if (followRedirects)
            return this;
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        this.headers.put(FOLLOWREDIRECTS_HEADER, "false");
        return this;
    }

    public RxRequest<T> addHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        this.headers.put(key, value);
        return this;
    }

    public RxRequest<T> addParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * 请求参数添加一批rx，便于外部构造参数
     * @param params
     * @return
     */
    public RxRequest<T> addParamMap(Map<String,String> params){
        // The params map is created even when the argument is null, so getParams then returns an
        // empty map instead of null; keys already present are overwritten by putAll.
        if(this.params == null){
            this.params= new HashMap<>();
        }

        if(params != null ){
            this.params.putAll(params);
        }
        return this;
    }
    public RxRequest<T> setParser(RxParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public RxRequest<T> setRxCountListener(RxCountListener listener){
        this.listener = listener;
        return this;
    }

    public RxRequest<T> setResponseCachePath(String responseCachePath){
        this.responseCachePath = responseCachePath;
        return this;
    }

    public RxRequest<T> setDownloadFile(String filePath){
        this.downloadFile = new File(filePath);
        return this;
    }

    public RxRequest<T> setDownloadDir(String dirPath){
        this.downloadDir = new File(dirPath);
        return this;
    }

    public RxRequest<T> setContinuinglyTransferring(boolean continuinglyTransferring) {
        this.isContinuinglyTransferring = continuinglyTransferring;
        return this;
    }

    public RxRequest<T> setRedirectTimes(int redirectTimes) {
        this.redirectTimes = redirectTimes;
        return this;
    }
    /**
     * Turning multipart off after a file or byte part was added throws; turning it off before
     * adding parts has no lasting effect because addPart sets it back to true.
     */
    public RxRequest<T> setIsMultipart(boolean isMultipart) {
        if (fileParts != null && !isMultipart) {
            throw new RuntimeException("上传文件必须为multipart方式...");
        }
        this.isMultipart = isMultipart;
        return this;
    }


    public RxRequest<T> addFile(String formName, String filename, File file, String contentType) {
        addPart(new RxFormItem(formName, filename, file, contentType));
        return this;
    }

    public RxRequest<T> addFile(String formName, File file, String contentType) {
        addPart(new RxFormItem(formName, file, contentType));
        return this;
    }

    public RxRequest<T> addFile(String formName, File file) {
        addPart(new RxFormItem(formName, file));
        return this;
    }

    public RxRequest<T> addRawFile(File file) {
        this.rawFile = file;
        return this;
    }

    public RxRequest<T> addBytes(String formName, String filename, byte[] data, String contentType) {
        addPart(new RxFormItem(formName, filename, data, contentType));
        return this;
    }

    public RxRequest<T> addBytes(String formName, String filename, byte[] data) {
        addPart(new RxFormItem(formName, filename, data));
        return this;
    }

    /**
     * Every file or byte part forces multipart mode, because the adapter sends parts only inside a
     * multipart body.
     */
    private void addPart(RxFormItem part) {
        if (fileParts == null) {
            fileParts = new ArrayList<RxFormItem>();
        }
        fileParts.add(part);
        isMultipart = true;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * Removes entries with a null or empty key from the stored map itself before returning it, and
     * returns null when nothing was ever added.
     */
    public Map<String, String> getHeaders() {
        return stripNulls(headers);
    }

    public Map<String, String> getParams() {
        return stripNulls(params);
    }

    public RxParser<T> getParser() {
        return parser;
    }


    public RxCountListener getCountListener() {
        return listener;
    }

    public String getResponseCachePath(){
        return responseCachePath;
    }

    public boolean isMultipart() {
        return this.isMultipart;
    }





    public List<RxFormItem> getFileParts() {
        return this.fileParts;
    }

    public int getRedirectTimes() {
        return this.redirectTimes;
    }


    public File getDownloadFile() {
        return this.downloadFile;
    }

    public File getDownloadDir() {
        return this.downloadDir;
    }

    public boolean isContinuinglyTransferring() {
        return this.isContinuinglyTransferring;
    }



    public File getRawFile(){
        return rawFile;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Removal goes through the entry iterator so the map can shrink during the loop; values are
     * left as they are, including null ones.
     */
    private Map<String, String> stripNulls(
            Map<String, String> maps) {
        if (maps != null && !maps.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterable = maps.entrySet()
                    .iterator();
            while (iterable.hasNext()) {
                Map.Entry<String, String> entry = iterable.next();
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    iterable.remove();
                }
            }
        }
        return maps;
    }

    /**
     * 获取请求URL
     * @return
     */
    public String getEncodeUrl() {
        return encodeUrl;
    }

    /**
     * 在RxRequest内存储组合后的请求URL
     * @param encodeUrl
     */
    public void setEncodeUrl(String encodeUrl) {
        this.encodeUrl = encodeUrl;
    }
}
