package car.wuba.saas.hybrid.webview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import car.wuba.saas.hybrid.R;
import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.hybrid.cache.HBCacheManager;
import car.wuba.saas.hybrid.fragment.HBFragmentWrapper;
import car.wuba.saas.hybrid.request.HBWebResourceRequest;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

public class HBWebViewClient extends WebViewClient {

    private static final String TAG = HBWebViewClient.class.getSimpleName();
    /**
     * Provides the context, activity, loading and error views, jsBridge and the CrazyWebView.
     * Every callback except showCertificate uses it without a null check.
     */
    private HBFragmentWrapper wrapper;

    public HBWebViewClient(HBFragmentWrapper webViewFragment) {
        this.wrapper = webViewFragment;
    }

    @RequiresApi(api = 21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Passes the request URL as a string so both overloads share one decision path.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.d(TAG, "shouldOverrideUrlLoading1 : " + url);
        // The JavaScript setting is posted, so it changes after this method returns, not before
        // WebView acts on the result.
        securitySettings(view, url);
        // A true result means JSBridge handled the URL and WebView does not navigate; false lets
        // WebView load it.
        boolean orther = JSBridge.ortherUri(wrapper.getContext(), view, url);
        return orther;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

        super.onPageStarted(webView, url, favicon);

        Log.d(TAG, "onPageStarted cost time:" + (System.currentTimeMillis() - HBFragmentWrapper.startTime) + "  " + url);

        wrapper.showLoading("");

        // When the starting page equals the web view's originalUrl, the history is cleared so the
        // back list starts at that page.
        String orignalUrl = wrapper.getCrazyWebView().getRealWebView().originalUrl;

        if (orignalUrl != null) {
            if (orignalUrl.equals(url)) {
                webView.clearHistory();
                Log.d(TAG, "clearHistory cost time:" + (System.currentTimeMillis() - HBFragmentWrapper.startTime));
            }
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        wrapper.dismissLoading();

        String orignalUrl = wrapper.getCrazyWebView().getRealWebView().originalUrl;

        Log.d(TAG, "onPageFinished cost time:" + (System.currentTimeMillis() - HBFragmentWrapper.startTime) + "  " + url);


    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            if (request.isForMainFrame() || request.getUrl().toString().startsWith("file://")) {
                securitySettings(view, request.getUrl().toString());
            }
            // Wrapping the request lets filterUri treat both interception overloads the same way.
            return filterUri(view, new HBWebResourceRequest(request));
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (TextUtils.isEmpty(url))
            return null;

        if (url.startsWith("file://")) {
            securitySettings(view, url);
        }

        return filterUri(view, new HBWebResourceRequest(Uri.parse(url)));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        wrapper.dismissLoading();
        wrapper.showErrorView(errorCode, description);
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        wrapper.dismissLoading();
        // Subresource failures only hide the loading indicator, while a main-frame failure
        // replaces the page with the error view.
        if (request.isForMainFrame()) {
            wrapper.showErrorView(error.getErrorCode(), String.valueOf(error.getDescription()));
        }
    }

    @RequiresApi(api = 21)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses hide the loading indicator but never show the error view.
        wrapper.dismissLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        wrapper.dismissLoading();
        showCertificate(view, handler, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        super.doUpdateVisitedHistory(webView, s, b);

        Log.d(TAG, "doUpdateVisitedHistory cost time:" + (System.currentTimeMillis() - HBFragmentWrapper.startTime) + " " + s);

    }

    /**
     * 在这里拦截指定指定信息
     */
    public WebResourceResponse filterUri(WebView view, HBWebResourceRequest request) {

        // Bridge URIs go to jsCmdReceive, and JSBridge may also consume other schemes. In both
        // cases null is returned, which leaves the request to WebView's default handling.
        if (JSBridge.hybridUri(request.getUri())) {
            wrapper.jsBridge.jsCmdReceive(request.getUri());
            return null;
        } else {
            if (JSBridge.ortherUri(wrapper.getContext(), view, request.getUri().toString())) {
                return null;
            }
        }
        // Any other request is answered by the cache loader, which returns a response or null to
        // fall back to the network.
        return HBCacheManager.getInstance().getWebResLoader().interceptRequest(view, request);
    }

    public void securitySettings(WebView mWebView, String url) {
        // Posting runs the change on the view's UI thread after any work already queued.
        mWebView.post(new SecurityRunnable(mWebView, url));
    }

    public static class SecurityRunnable implements Runnable {
        /**
         * A weak reference keeps a queued runnable from holding the WebView alive.
         */
        private WeakReference<WebView> webView;
        String url;

        public SecurityRunnable(WebView mWebview, String url) {
            webView = new WeakReference<>(mWebview);
            this.url = url;
        }

        @Override
        public void run() {
            if (this.url.startsWith("file://")) {
                webView.get().getSettings().setJavaScriptEnabled(false);

            } else {
                webView.get().getSettings().setJavaScriptEnabled(true);
            }
        }
    }


    private void showCertificate(WebView webView, final SslErrorHandler handler, SslError error) {
        // With no live activity no dialog can be shown, and the handler gets neither proceed nor
        // cancel.
        if (wrapper == null || wrapper.getActivity() == null || wrapper.getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        String message = "";
        // The primary error picks the message prefix, and any unlisted code gets the generic
        // message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                message = "证书的日期无效,";
                break;
            case SslError.SSL_EXPIRED:
                message = "证书已经过期,";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "证书的主机名不匹配,";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "不受信任的证书颁发机构,";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "没有有效的证书,";
                break;
            default:
                message = "发生一个证书错误,";
                break;
        }
        // SHOW_SSL_ALERT defaults to true. When it is false, the error is cancelled silently
        // without a dialog.
        boolean showSSLAlert = SharedPreferencesUtil.getInstance(webView.getContext()).getBoolean("SHOW_SSL_ALERT", true);
        if (showSSLAlert) {
            message = message + "您想继续吗?";
            builder.setTitle("该网页证书未识别");
            builder.setMessage(message);
            builder.setPositiveButton("继续访问", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The click is reported to WmdaAgent before the handler is told to proceed.
                    WmdaAgent.onDialogClick(dialog, which);
                    // 忽略证书的错误继续加载页面内容
                    handler.proceed();
                }
            });
            builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving cancels the load, so the page with the bad certificate is not shown.
                    WmdaAgent.onDialogClick(dialog, which);
                    handler.cancel();// Android默认的处理方式
                }
            });
            builder.create().show();

        } else {
            handler.cancel();
        }
    }

}
