package car.wuba.saas.hybrid.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import car.wuba.saas.hybrid.core.cache.RealWebResLoader;
import car.wuba.saas.hybrid.request.HBWebResourceRequest;

/**
 * Answers a hybrid page's resource requests, from the web resource cache where it can.
 */
public interface HBLoader {
    RealWebResLoader getRealWebResLoader();

    /**
     * The response to give the WebView, or null to let it load the resource itself.
     */
    WebResourceResponse interceptRequest(WebView view, HBWebResourceRequest request);

    /**
     * True when url has a cached copy for this page. The copy may still be gone by the time it is
     * read.
     */
    boolean hasCache(WebView view, String url);
}
