package car.wuba.saas.hybrid.core.webview.pool;

import android.content.Context;

import car.wuba.saas.hybrid.core.webview.CrazyWebView;

/**
 * Makes the web views of hybrid pages.
 */
public class WebViewFactory {

    /**
     * How a page got its web view: NEW = made for it.
     */
    public enum Mode {
        /**
         * The only mode; every page gets a fresh web view.
         */
        NEW
    }

    /**
     * A new view on every call; nothing is reused.
     */
    public static CrazyWebView create(Context context) {
        return new CrazyWebView(context);
    }
}
