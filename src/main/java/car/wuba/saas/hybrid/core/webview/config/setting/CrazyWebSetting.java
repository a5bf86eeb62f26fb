package car.wuba.saas.hybrid.core.webview.config.setting;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings profile applied to a hybrid page's WebView; S is the settings type of the WebView.
 */
public abstract class CrazyWebSetting<S extends WebSettings> {
    /**
     * Assigned by setting(); until then appendUserAgent does nothing.
     */
    protected S mWebSettings;
    /**
     * Directory name of the pages' web databases.
     */
    protected String defualtWebDBCachePath = "webdb";

    /**
     * Subclasses must assign mWebSettings here for appendUserAgent to take effect.
     */
    public abstract CrazyWebSetting setting(WebView webView);

    /**
     * Appends mark to the user agent once; nothing for an empty mark or before setting().
     */
    public CrazyWebSetting appendUserAgent(String mark) {
        if (mWebSettings == null || mark == null || mark.isEmpty()) {
            return this;
        }
        String ua = mWebSettings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        // Repeated calls with the same mark leave the user agent unchanged; a mark already
        // contained in it is not added.
        if (!ua.contains(mark)) {
            // For ua "X" and mark "M" the result is "X M".
            mWebSettings.setUserAgentString(ua.isEmpty() ? mark : ua + " " + mark);
        }
        return this;
    }
}
