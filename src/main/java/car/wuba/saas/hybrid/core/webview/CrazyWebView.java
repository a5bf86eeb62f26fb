package car.wuba.saas.hybrid.core.webview;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Container of a hybrid page's {@link RealWebview}, with the loading and history calls the page
 * and its actions use.
 */
public class CrazyWebView extends FrameLayout {
    private final RealWebview realWebview;

    public CrazyWebView(Context context) {
        super(context);
        realWebview = new RealWebview(context);
        // The web view fills the container.
        addView(realWebview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RealWebview getRealWebView() {
        return realWebview;
    }

    /**
     * Steps back in the page history; false when there is nothing to go back to.
     */
    public boolean goBack() {
        if (realWebview.canGoBack()) {
            realWebview.goBack();
            return true;
        }
        return false;
    }

    public void loadUrl(String url, Map<String, String> header) {
        // An empty header map goes through the one-argument loadUrl.
        if (header == null || header.isEmpty()) {
            realWebview.loadUrl(url);
        } else {
            realWebview.loadUrl(url, header);
        }
    }

    public void postUrl(String url, byte[] postData) {
        // Null post data is sent as an empty body.
        realWebview.postUrl(url, postData == null ? new byte[0] : postData);
    }
}
