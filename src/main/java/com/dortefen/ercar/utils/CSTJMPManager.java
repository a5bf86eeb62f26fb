/*
 * Central helper for page jumps: it opens hybrid web pages through HBActivity and parses jump URIs
 * into PageJumpBean objects. A web jump builds a PageJumpBean with
 * HBActivity.generatePageJumpBean, serialises it to JSON with JsonParser and passes that string to
 * goHBActivityForResult. Internal routing checks the bean's host against the second HybridWebView
 * host entry. It then either rebuilds the query as a web-page jump with fixed rendering parameters
 * or handles native paths, possibly by finishing the current activity. dealFutureJumpInfo forwards
 * URIs with either accepted scheme to CSTJumpController.
 */
package com.dortefen.ercar.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.model.ToHBJumpParamBean;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.spi.IApplication;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.common.log.LogUtils;
import com.dortefen.android.library.hybrid.library.webview.HybridWebView;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * cst jump manager 统一管理CST页面跳转工具类
 */

public class CSTJMPManager {

    IApplication application;

    /**
     * Host that outsideJump never routes; among other hosts, only the hybrid host is forwarded.
     */
    private static final String cst_host = "obnotra.com";
    /**
     * One of the two URI schemes that dealFutureJumpInfo accepts; the other is the literal beside
     * it in that method.
     */
    private static final String cst_schema = "cardealertong";

    /**
     * A null URI or any other scheme is ignored, and the scheme comparison is exact and
     * case-sensitive. A match passes the full URI string, query included, to addLoginRecever.
     */
    public static void dealFutureJumpInfo(Uri data) {
        if (data != null && (cst_schema.equals(data.getScheme()) || "wubacst".equals(data.getScheme()))) {
            if (data != null) {
                String callbackUrl = data.toString();
                CSTJumpController.getInstance().addLoginRecever(callbackUrl);
            }
        }
    }
    /**
     * Opens the URL in HBActivity with a destroy-before-page flag of 0 and an empty callback,
     * passing params through as given.
     */
    public static void jumpToWebPage(Context context, String title, String url, HashMap<String, String> params) {
        PageJumpBean pageJumpBean = HBActivity.generatePageJumpBean(url, title, params, 0, "");
        String pagejson = JsonParser.parseToJson(pageJumpBean);
        HBActivity.goHBActivityForResult(context, pagejson);
    }

    /**
     * Does nothing when there is no current activity; otherwise it parses the action string, and
     * any exception is logged instead of reaching the caller.
     */
    public static void executeCommonJump(String actionjson) {
        try {
            Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            convertToPageJumpBean(actionjson);
        } catch (Exception e) {
            LogUtils.e("CSTJMPManager",e);
        }

    }
    /**
     * Acts only on beans whose host equals HYBRID_HOSTARR[1]; other hosts do nothing. The
     * /loadWebPage path opens a web page, and every other path goes to dealCommonNativePageJump.
     */
    private static void jump(Activity activity, PageJumpBean pageJumpBean, String callback) {
        if (HybridWebView.HYBRID_HOSTARR[1].equals(pageJumpBean.getHost())) {
            if ("/loadWebPage".equals(pageJumpBean.getPath())) {
                String pageJump = pageJumpBean.getQuery();
                // The bean's query is itself JSON describing the target URL, title, parameter map,
                // destroy flag and callback.
                ToHBJumpParamBean jumpParamBean = JSON.parseObject(pageJump, ToHBJumpParamBean.class);

                String url = jumpParamBean.getUrl();
                if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                    url = "http://" + url;
                }
                HashMap<String, String> jumpParameter = jumpParamBean.getJumpParameter();
                // A missing parameter map is replaced so the two entries below can always be
                // added.
                if (jumpParameter == null) {
                    jumpParameter = new HashMap<>();
                }
                // Sets isWholeDocumentDraw to "1" and isHardwareAccelerated to "0", overwriting
                // any values the caller sent under those keys.
                jumpParameter.put("isWholeDocumentDraw", "1");
                jumpParameter.put("isHardwareAccelerated", "0");
                PageJumpBean pageJumpBean1 = HBActivity.generatePageJumpBean(url, jumpParamBean.getTitle(), jumpParameter,
                        jumpParamBean.getIsDestoryBeforePage(), jumpParamBean.getCallback());

                String pagejson = JsonParser.parseToJson(pageJumpBean1);
                Log.d("goHBActivityForResult", "jump: " + pagejson);

                // Parses the JSON just built back into beans only to log the two rendering values
                // as they appear in the outgoing JSON; the launch below uses pagejson, not these
                // beans.
                PageJumpBean pageJumpBean2 = JSON.parseObject(pagejson, PageJumpBean.class);
                String query = pageJumpBean2.getQuery();
                ToHBJumpParamBean paramBean = JSON.parseObject(query, ToHBJumpParamBean.class);
                HashMap<String, String> map = paramBean.getJumpParameter();
                Log.d("goHBActivityForResult", "map: " + JSON.toJSONString(map));

                // isWD is true only when the key is present with the value "1". isHa defaults to
                // true and becomes false only when the key is present with any other value; for
                // example, "0" gives false and a missing key gives true.
                boolean isWD = map.containsKey(HBActivity.ISWDD) && "1".equals(map.get(HBActivity.ISWDD));
                boolean isHa = !(map.containsKey(HBActivity.ISHA) && !"1".equals(map.get(HBActivity.ISHA)));

                Log.d("goHBActivityForResult", "enableWholeDocumentDraw: " + isWD);
                Log.d("goHBActivityForResult", "hardwareAccelerated: " + isHa);

                HBActivity.goHBActivityForResult(activity, pagejson);
            } else {
                dealCommonNativePageJump(activity, pageJumpBean);
            }
        }
    }

    /**
     * Returns for a null bean or an empty host, and a host equal to cst_host is not routed. Only
     * the hybrid host is passed on to jump, after its schema is rewritten.
     */
    private static void outsideJump(Activity activity, PageJumpBean pageJumpBean, String callback) {
        if (pageJumpBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(pageJumpBean.getHost())) {
            if (!cst_host.equals(pageJumpBean.getHost())) {
                if (HybridWebView.HYBRID_HOSTARR[1].equals(pageJumpBean.getHost())) {
                    pageJumpBean.setSchema("wubacst");
                    jump(activity, pageJumpBean, callback);
                }
            }
        }
    }

    /**
     * Needs a non-null path. The condition holds for any of the listed names and for every path
     * without "MyCenter", so the body is skipped only for paths that contain MyCenter and none of
     * the listed names.
     */
    private static void dealCommonNativePageJump(Activity activity, PageJumpBean pageJumpBean) {
        if (pageJumpBean.getPath().contains("DetectionList")
                || pageJumpBean.getPath().contains("CarList")
                || pageJumpBean.getPath().contains("OrderList")
                || pageJumpBean.getPath().contains("CapitalBaseList")
                || pageJumpBean.getPath().contains("checkServiceList")
                || pageJumpBean.getPath().contains("carPosterList")
                || !pageJumpBean.getPath().contains("MyCenter")) {
            Bundle bundle = new Bundle();
            ToHBJumpParamBean hbJumpParamBean = JsonParser.parseToObj(pageJumpBean.getQuery(), ToHBJumpParamBean.class);
            if (hbJumpParamBean != null) {
                // Finishes the current activity only when the query JSON parses and its destroy
                // flag is exactly 1; an unparsable query leaves the activity open.
                if (hbJumpParamBean.getIsDestoryBeforePage() == 1) {
                    activity.finish();
                }

            }
        }
    }

    /**
     * Builds a bean from a URI string. Scheme, host and path are URL-decoded as UTF-8, only the
     * "query" parameter is kept as the query, and the fragment is decoded when present. On any
     * exception, such as a URI without a scheme or host, which hands null to URLDecoder.decode,
     * the stack trace is printed and a bean with no fields set is returned instead of null.
     */
    private static PageJumpBean convertToPageJumpBean(String actionjson) {
        PageJumpBean pageJumpBean = new PageJumpBean();
        try {
            Uri mCurrentUri = Uri.parse(actionjson);

            String schema = URLDecoder.decode(mCurrentUri.getScheme(), "UTF-8");
            String host = URLDecoder.decode(mCurrentUri.getHost(), "UTF-8");
            String path = URLDecoder.decode(mCurrentUri.getPath(), "UTF-8");

            String query = null;
            if (!TextUtils.isEmpty(mCurrentUri.getQuery())) {
                // getQueryParameter already decodes the value, so no URLDecoder call is needed
                // here; every other query parameter is dropped.
                query = mCurrentUri.getQueryParameter("query");
            }
            String fragment = null;
            if (!TextUtils.isEmpty(mCurrentUri.getFragment())) {
                fragment = URLDecoder.decode(mCurrentUri.getFragment(), "UTF-8");
            }

            pageJumpBean.setSchema(schema);
            pageJumpBean.setHost(host);
            pageJumpBean.setPath(path);
            pageJumpBean.setQuery(query);
            pageJumpBean.setFragment(fragment);
            Log.d("HybridCommonPresenter", "schema: " + schema);
            Log.d("HybridCommonPresenter", "host: " + host);
            Log.d("HybridCommonPresenter", "path: " + path);
            Log.d("HybridCommonPresenter", "query: " + query);
            Log.d("HybridCommonPresenter", "fragment:  " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageJumpBean;
    }

    /**
     * @param context
     * @param title
     * @param url
     * @param params
     * @param notAddComm 不添加公共设备参数
     */
    public static void jumpToSelfWebPage(Context context, String title, String url, HashMap<String, String> params, boolean notAddComm) {

        // Writes into the caller's map, so the entry remains there after the call, and a null map
        // throws NullPointerException.
        params.put("doNotAddCommonParams", notAddComm ? "TRUE" : "FALSE");

        PageJumpBean pageJumpBean = HBActivity.generatePageJumpBean(url, title, params, 0, "");

        String pagejson = JsonParser.parseToJson(pageJumpBean);

        HBActivity.goHBActivityForResult(context, pagejson);
    }

    public static void jumpToMainPage(int index) {
        Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
    }
}
