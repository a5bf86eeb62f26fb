/*
 * Writes each cookie a subclass supplies into the WebView's shared CookieManager, scoped to the
 * URL's host with path "/", then flushes so they are stored before the page asks for them.
 */
package car.wuba.saas.hybrid.core.webview.config.cookie;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * Cookies written for a page's host before the page loads; subclasses name them.
 */
public abstract class WebCookieSetting {

    protected abstract Map<String, String> getCookies(Context context);

    public void toSetting(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cookies are scoped by the URL's host, so a relative or host-less URL writes nothing.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Map<String, String> cookies = getCookies(context);
        // A null map writes nothing; within it, a null value becomes an empty value rather than
        // being skipped.
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            cookieManager.setCookie(url, e.getKey() + "=" + (e.getValue() == null ? "" : e.getValue())
                    + "; domain=" + host + "; path=/");
        }
        cookieManager.flush();
    }
}
