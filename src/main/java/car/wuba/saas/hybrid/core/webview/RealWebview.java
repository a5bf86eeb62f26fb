package car.wuba.saas.hybrid.core.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of a hybrid page; remembers the URL the page was opened with, which the resource
 * loader and the history clearing compare requests against.
 */
public class RealWebview extends WebView {
    /**
     * Not set here; stays null until the page code assigns it.
     */
    public String originalUrl;

    public RealWebview(Context context) {
        super(context);
    }
}
