package car.wuba.saas.hybrid.core.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.hybrid.HBManager;
import car.wuba.saas.hybrid.core.bean.CSTUri;
import car.wuba.saas.tools.disk.DiskUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules of the web resource cache (entries of {@link WebResLRUCacheWrapper}): which URIs are
 * cached, their keys (an MD5 of the URL without query and fragment, as DiskLruCache keys allow
 * only [a-z0-9_-]) and the version an entry was saved under.
 */
public class WebResCacheManager {
    private static final String TAG = "WebResCacheManager";
    public static final String QUERY_VERSION_KEY = "cachevers";
    public static final String KEY_VERSION = "version";
    public static final String TAG_CDN = "cdn";
    public static final String TAG_NORMAl = "normal";
    private static final String CACHE_FOREVER = "-1";
    private static final String WEB_DEFAULT_CACHE_PATH = "CSTWebCache";
    private static volatile Context appContext;

    /**
     * The app's Context, for the cache directory; the first page sets it before the cache opens.
     */
    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getWebDefaultCachePath() {
        String name = HBManager.getInstance().getCachePath();
        // Falls back to the BaseApp instance when init has not run yet, so the path can be built
        // before any page attaches.
        Context context = appContext != null ? appContext : BaseApp.getInstance();
        return DiskUtil.getDiskPath(context) + File.separator
                + (TextUtils.isEmpty(name) ? WEB_DEFAULT_CACHE_PATH : name);
    }

    /**
     * Changes uri in place: a versioned CDN path "/js/app_v12.js" becomes "/js/app.js?cachevers=12"
     * (tag cdn); a URI with a cachevers parameter is tagged normal. Returns whether it is cached;
     * file: URIs never are.
     */
    public static boolean isCacheUriAndDealUri(CSTUri uri) {
        if (uri == null || "file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        String uriPath = uri.getPath();
        // A trailing slash is dropped first, so "/js/app_v12.js/" matches like "/js/app_v12.js";
        // in the CDN case the path is stored without it.
        if (uriPath.endsWith("/")) {
            uriPath = uriPath.substring(0, uriPath.length() - 1);
        }
        // "_v", then digits, then a dot not followed by "aspx", so "page_v3.aspx" is not treated
        // as versioned; only the first match is rewritten.
        Matcher matcher = Pattern.compile("_v(\\d+)\\.(?!aspx)").matcher(uriPath);
        if (matcher.find()) {
            // For "/js/app_v12.js" the match is "_v12.", giving "/js/app" + "." + "js" =
            // "/js/app.js"; group 1 ("12") becomes the cachevers value.
            uri.setPath(uriPath.substring(0, matcher.start()) + "." + uriPath.substring(matcher.end()));
            uri.appendQueryParameter(QUERY_VERSION_KEY, matcher.group(1));
            uri.setTag(TAG_CDN);
            return true;
        } else if (uri.containQueryParam(QUERY_VERSION_KEY)) {
            uri.setTag(TAG_NORMAl);
            return true;
        }
        return false;
    }

    /**
     * The cachevers parameter, "0" when absent.
     */
    public static String getVersion(CSTUri uri) {
        // The value "-1" makes hasCache accept an entry saved under any version.
        String version = uri.getQueryParameter(QUERY_VERSION_KEY);
        return TextUtils.isEmpty(version) ? "0" : version;
    }

    /**
     * The key ignores query and fragment, so every version of one URL shares one entry; hasCache
     * tells versions apart by the stored header.
     */
    public static String getCacheKey(CSTUri uri) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(uri.toStringNoQueryAndFragment().getBytes("UTF-8"));
            // "%032x" left-pads with zeros, since BigInteger drops leading zero bytes; the key is
            // always 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when an entry exists and was saved under the requested version, or the requested
     * version is -1 (any cached copy will do).
     */
    public static boolean hasCache(CSTUri uri) {
        Map<String, String> headers;
        try {
            // Any RuntimeException from the lookup counts as a miss, so an unopened cache never
            // fails a request.
            headers = WebResLRUCacheWrapper.getInstance().getHeaders(getCacheKey(uri));
        } catch (RuntimeException e) {
            Log.d(TAG, "cache not open: " + e);
            return false;
        }
        if (headers == null) {
            return false;
        }
        String version = getVersion(uri);
        // A version of "0" (no parameter) matches only an entry saved under "0".
        return CACHE_FOREVER.equals(version) || version.equals(headers.get(KEY_VERSION));
    }
}
