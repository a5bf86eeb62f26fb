/*
 * Decides for each web view resource request whether to block it, load it directly or serve it
 * through the cache. interceptRequest sends requests that have a URI to downLoadCache, which tests
 * them in a fixed order. CSS and JS from a numeric IP host get an empty response. A request for
 * the view's own original URL is loaded through onRequestResource. Images are loaded through
 * asyncResLoad, and URIs that WebResCacheManager accepts are loaded through syncResLoad. Anything
 * else returns null, so the WebView fetches it itself.
 */
package car.wuba.saas.hybrid.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.hybrid.core.bean.CSTUri;
import car.wuba.saas.hybrid.core.cache.RealWebResLoader;
import car.wuba.saas.hybrid.core.cache.WebResCacheManager;
import car.wuba.saas.hybrid.core.webview.RealWebview;
import car.wuba.saas.hybrid.request.HBWebResourceRequest;
import car.wuba.saas.hybrid.utils.UrlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultWebResLoader implements HBLoader {
    private static final String TAG = DefaultWebResLoader.class.getSimpleName();
    /**
     * Single loader used for every request; getRealWebResLoader returns this same instance.
     */
    public RealWebResLoader realWebResLoader = new RealWebResLoader();

    @Override
    public RealWebResLoader getRealWebResLoader() {
        return realWebResLoader;
    }


    @Override
    public WebResourceResponse interceptRequest(WebView view, final HBWebResourceRequest request) {
        // 不拦截
        if (request.getUri() == null) {
            return null;
        }
        return downLoadCache(view, request);
    }

    @Override
    public boolean hasCache(WebView view, String url) {
        // Checks the cache only by the parsed URL; the WebView argument is not consulted.
        CSTUri cstUri = new CSTUri(url);
        return WebResCacheManager.hasCache(cstUri);
    }

    /**
     * 下载缓存
     */
    private WebResourceResponse downLoadCache(final WebView view, final HBWebResourceRequest request) {
        final CSTUri srcUri = new CSTUri(request.getUri());
        // The IP check runs first, so a CSS or JS file on an IP host is blocked even when it is
        // the page's original URL.
        if (isInterceptIpUri(srcUri.getUri())) {
            return JSBridge.createEmptyWebResourceResponse(srcUri.getUri());
        }
        /**
         * 如果请求的url刚好是原始响应的url，这时候不走缓存
         */
        if (isMatchOriginalUrl(view, srcUri.getUri())) {
            return realWebResLoader.onRequestResource(request);
        }

        if (UrlUtil.isImageUrl(srcUri.getPath())) {
            String mime = UrlUtil.getMime(srcUri.getPath());
            return realWebResLoader.asyncResLoad(view.getContext(), srcUri, mime);
        } else if (WebResCacheManager.isCacheUriAndDealUri(srcUri)) {
            String mime = UrlUtil.getMime(srcUri.getPath());
            return realWebResLoader.syncResLoad(view.getContext(), srcUri, mime);
        }
        return null;
    }

    public boolean isMatchOriginalUrl(WebView view, Uri uri) {
        // Any exception, such as a null originalUrl or host, is logged and treated as no match.
        try {
            Uri originalUri = null;
            if (view instanceof RealWebview) {
                RealWebview realWebview = (RealWebview) view;
                originalUri = Uri.parse(realWebview.originalUrl);
            }
            // Views that are not RealWebview never match, because they have no original URL to
            // compare.
            if (originalUri == null) {
                return false;
            }
            String originalUrl = originalUri.getHost() + originalUri.getPath();
            String requestUrl = uri.getHost() + uri.getPath();
            if (originalUri.getHost().equalsIgnoreCase(uri.getHost())) {
                if (!originalUrl.endsWith("/")) {
                    originalUrl += "/";
                }
                if (!requestUrl.endsWith("/")) {
                    requestUrl += "/";
                }
                return originalUrl.equalsIgnoreCase(requestUrl);
            }
        } catch (Throwable e) {
            Log.d(TAG, "isMatchOriginalUrl error:" + e.getMessage());
        }
        return false;
    }

    /**
     * 判断是否为IP地址域名下的css/js请求
     */
    private static boolean isInterceptIpUri(Uri uri) {
        String cstcache = uri.getPath();
        // Only paths ending in .css or .js are checked; every other path returns false without
        // looking at the host.
        if (!TextUtils.isEmpty(cstcache) && (cstcache.endsWith(".css") || cstcache.endsWith(".js"))) {
            Pattern p = Pattern.compile("^(((\\d{1,2})|(1\\d{2,2})|(2[0-4][0-9])|(25[0-5]))\\.){3,3}((\\d{1,2})|(1\\d{2,2})|(2[0-4][0-9])|(25[0-5]))(.*)");
            Matcher matcher = p.matcher(uri.getAuthority());
            return matcher.find();
        }
        return false;
    }
}
