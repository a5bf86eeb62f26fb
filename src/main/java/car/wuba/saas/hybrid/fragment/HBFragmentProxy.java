/*
 * Builds the WebView and Chrome clients for one HBFragmentWrapper. It creates a single
 * HBShowFileListener that the Chrome client receives and that also gets the fragment's activity
 * and permission results, so both paths reach the same listener object.
 */
package car.wuba.saas.hybrid.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import car.wuba.saas.hybrid.webview.HBShowFileListener;
import car.wuba.saas.hybrid.webview.HBWebChromeClient;
import car.wuba.saas.hybrid.webview.HBWebViewClient;

/**
 * 摘    要：每个hybridFragment委托类
 */

public class HBFragmentProxy {
    private HBFragmentWrapper wrapper;
    private HBShowFileListener listener;

    public HBFragmentProxy(HBFragmentWrapper wrapper) {
        this.wrapper=wrapper;
        listener=new HBShowFileListener(wrapper);

    }

    /**
     * Each call returns a new client bound to the same wrapper.
     */
    public WebViewClient getWebViewClient(){
        return new HBWebViewClient(wrapper);
    }

    public WebChromeClient getWebChromeClient(){
        return new HBWebChromeClient(wrapper,listener);
    }

    /**
     * The fragment forwards this, so results reach the listener the Chrome client was given.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        listener.onActivityResult(requestCode,resultCode,data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        listener.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

}
