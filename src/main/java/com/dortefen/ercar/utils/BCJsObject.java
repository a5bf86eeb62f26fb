/*
 * Exposes postMessage to page JavaScript and hands each message string to JSBridge's jsToNative.
 * Only methods annotated with @JavascriptInterface can be called from JavaScript.
 */
package com.dortefen.ercar.utils;

import android.webkit.JavascriptInterface;

import car.wuba.saas.hybrid.bridge.JSBridge;

/**
 * Js 交互
 */
public class BCJsObject extends JSBridge.JsObject {
    /**
     * js调用原生请在此处添加接口方法
     *
     * @param message
     */
    @JavascriptInterface
    public void postMessage(String message) {
        jsToNative(message);
    }

}
