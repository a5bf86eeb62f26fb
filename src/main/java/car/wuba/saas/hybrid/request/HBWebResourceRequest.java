package car.wuba.saas.hybrid.request;

import android.net.Uri;
import android.webkit.WebResourceRequest;

/**
 * A resource request of a hybrid page, from either WebViewClient interception method.
 */
public class HBWebResourceRequest {
    private final Uri uri;

    public HBWebResourceRequest(WebResourceRequest request) {
        this.uri = request.getUrl();
    }

    /**
     * The Uri form serves the interception method that gets only a URL.
     */
    public HBWebResourceRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
