/*
 * Ties the hybrid fragment's lifecycle to web loading. onCreate builds the proxy and opens the
 * shared disk cache, initWebView applies settings, cookies and the proxy's clients, and
 * onViewCreated starts loading the URL. loadUrl uses getLoadMethod to choose GET with headers or
 * POST with getPostData. ThemeFragment.onDestroyView closes the cache opened here, and onDestroy
 * notifies the real web resource loader.
 */
package car.wuba.saas.hybrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import car.wuba.saas.hybrid.cache.HBCacheManager;
import car.wuba.saas.hybrid.core.bean.CSTUri;
import car.wuba.saas.hybrid.core.cache.WebResLRUCacheWrapper;
import car.wuba.saas.hybrid.core.webview.config.cookie.WebCookieSetting;
import car.wuba.saas.hybrid.core.webview.config.setting.CrazyWebSetting;

import java.util.Map;

/**
 * 摘    要：HybridFragment 包装
 */

public abstract class HBFragmentWrapper extends HBFragment {
    private static final String TAG="HBFragmentWrapper";
    protected  HBFragmentProxy proxy;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView uses proxy without a null check. This works because the Fragment lifecycle
        // runs onCreate before onCreateView.
        proxy=new HBFragmentProxy(this);
        //open
        WebResLRUCacheWrapper.getInstance().open();
    }

    @Override
    public void createAfter(){
        super.createAfter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading happens here, after the view and web view have been set up.
        loadUrl();
    }

    @Override
    protected void initWebView(){
        super.initWebView();
        initWebSetting();
        initCookieSetting();
        // The clients are set on the underlying WebView, which CrazyWebView exposes.
        WebView realWebView = getCrazyWebView().getRealWebView();
        realWebView.setWebViewClient(proxy.getWebViewClient());
        realWebView.setWebChromeClient(proxy.getWebChromeClient());

    }

    private void initWebSetting() {
        //初始化配置
        CrazyWebSetting webSetting = makeWebSetting(getContext());
        // A null settings object means the WebView keeps its platform defaults.
        if(webSetting==null){
            return;
        }
        webSetting.setting(getCrazyWebView().getRealWebView());
    }


    private void initCookieSetting() {
        //初始化cookie
        WebCookieSetting cookieSetting = makeCookieSetting(getContext());
        if(cookieSetting!=null){
            // Cookies are set for getUrl before any load starts.
            cookieSetting.toSetting(getContext(),getUrl());
        }
    }

    /**
     * Asks the real resource loader to fetch the page's resources natively, ahead of any WebView
     * load.
     */
    public void preloadUrl(){
        CSTUri cstUri=new CSTUri(getUrl());
        HBCacheManager.getInstance().getWebResLoader().getRealWebResLoader().downloadResByNative(getContext(),cstUri);
    }


    protected void loadUrl(){
        String url=getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        Map<String, String> header=getHeader();

        String method=getLoadMethod();

        // originalUrl is recorded on the real WebView before the load begins.
        getCrazyWebView().getRealWebView().originalUrl=url;
        if(LOAD_NORMAL.equals(method)){
            // Logs the time since ThemeFragment.startTime, which all fragments share.
            Log.d("HBWebViewClient","webview:initialize--cost--time:"+(System.currentTimeMillis()-startTime));
            getCrazyWebView().loadUrl(url,header);
        }else if(LOAD_POST.equals(method)){
            byte[] postData=getPostData();
            // POST loads send only the body. getHeader is not applied on this path.
            getCrazyWebView().postUrl(url,postData);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(proxy!=null){
            proxy.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(proxy!=null){
            proxy.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the shared loader reached through HBCacheManager.
        HBCacheManager.getInstance().getWebResLoader().getRealWebResLoader().onDestory();

    }



}
