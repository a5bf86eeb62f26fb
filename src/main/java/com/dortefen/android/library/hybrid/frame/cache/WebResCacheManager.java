/*
 * Decides whether a web resource URL is cacheable, maps it to a file in a disk cache directory and
 * compares the version the URL asks for with the version saved beside that file.
 * isCacheUriAndDealUri runs first and moves a "_v<n>" version out of the path into the cachevers
 * query parameter; hasCache, getCacheFileVersion and the file-name helpers then work from that
 * normalized URI. The static initializer opens the ExtraDiskCache when the class loads, so
 * BaseApp's instance must already exist.
 */
package com.dortefen.android.library.hybrid.frame.cache;

import android.text.TextUtils;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.tools.disk.DiskUtil;

import com.dortefen.android.library.cache.client.ExtraDiskCache;
import com.dortefen.android.library.common.log.LogUtils;
import com.dortefen.android.library.hybrid.frame.bean.CSTUri;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class WebResCacheManager {

    private static final String WEB_ASSETS_PATH = "webcstcache.zip";
    private static final boolean IS_TEST = false;
    /**
     * A cachevers value of "-1" makes hasCache accept any existing file without comparing
     * versions.
     */
    private static final String CACHE_FOREVER = "-1";

    public static final String QUERY_VERSION_KEY = "cachevers";
    public static final String KEY_VERSION = "version";
    public static final String NO_VERSION = "0";

    /**
     * TAG_CDN marks a URI whose version came from the path; TAG_NORMAl one whose version was
     * already in the query.
     */
    public static final String TAG_CDN = "cdn";
    public static final String TAG_NORMAl = "normal";

    private static final String TAG = "WebResCacheManager";

    public static final String WEB_DEFAULT_CACHE_PATH = "CSTWebCache";

    public static ExtraDiskCache extraDiskCache;


    private static String getWebCachePath(){
        return DiskUtil.getDiskPath(BaseApp.getInstance()) + File.separator
                + WEB_DEFAULT_CACHE_PATH;
    }
    static{
        extraDiskCache = new ExtraDiskCache(new File(getWebCachePath()));
    }

    /**
     * Rewrites the given URI in place and returns whether it should be cached; file URIs and URIs
     * without a path are refused. Example: path "/js/app_v12.js/" is trimmed to "/js/app_v12.js",
     * the match "_v12." becomes ".", giving "/js/app.js", and cachevers=12 is appended with the
     * cdn tag. The lookahead skips a match followed by "aspx".
     */
    public static boolean isCacheUriAndDealUri(CSTUri uri) {
        boolean result = false;
        if (uri == null) return result;
        if ("file".equals(uri.getScheme())) return false;

        String uriPath = uri.getPath();
        if (uriPath == null) return false;
        if (uriPath.endsWith("/")) {
            uriPath = uriPath.substring(0, uriPath.length() - 1);
        }

        Matcher matcher = Pattern.compile("_v(\\d+)\\.(?!aspx)").matcher(uriPath);
        if (matcher.find()) {
            String matchString = matcher.group();
            String matchBeforeString = uriPath.substring(0, matcher.start());
            String matchAfterString = uriPath.substring(matcher.end());
            String newPath = matchBeforeString + "." + matchAfterString;
            // Drops the leading "_v" and the trailing dot of the match, leaving the digits.
            String version = matchString.substring(2, matchString.length() - 1);
            LogUtils.d(TAG, "web_native", "cdn", "cdn_url:"+uri.toString());
            uri.setPath(newPath);
            uri.appendQueryParameter(QUERY_VERSION_KEY, version);
            uri.setTag(TAG_CDN);
            result = true;
        } else if (uri.containQueryParam(QUERY_VERSION_KEY)) {
            uri.setTag(TAG_NORMAl);
            result = true;
        }
        return result;
    }

    public static String getRmsUrlKey(CSTUri fullUrl) {
        String rmsKey = null;
        rmsKey = fullUrl.toStringNoQueryAndFragment();
        return rmsKey;
    }

    /**
     * A missing file fails first; then version "-1" succeeds; otherwise the URL's version must
     * equal the stored one as strings. Example: no cachevers gives "0", a file saved with no info
     * gives "", so the check fails.
     */
    public static boolean hasCache(CSTUri net) {
        String curVer = getVersion(net);
        String rmsKey = getRmsUrlKey(net);
        String fileName = getCacheFileAbsolutePath(net);
        File file = new File(fileName);
        if (!file.exists()) {
            LogUtils.d(TAG, "hybrid", "read cache failed", "url=" +net.toString(), " file:" + fileName + " not exists");
            return false;
        }
        if(CACHE_FOREVER.equals(curVer)){
            LogUtils.d(TAG, "hybrid", "read cache success", "current version is -1, directly read cache");
            return true;
        }
        String cacheVer = getCacheFileVersion(net);
        if (!curVer.equals(cacheVer)) {
            LogUtils.d(TAG, "hybrid", "read cache failed", "url=" +net.toString(),
                    " currentVersion:" + curVer + " is greater than cacheVersion:" + cacheVer);
            return false;
        }
        LogUtils.d(TAG, "hybrid", "read cache success", "url=" +net.toString());
        return true;
    }

    /**
     * Falls back to "0" when the parameter is absent or empty.
     */
    public static String getVersion(CSTUri url) {
        String version = "0";

        String versionStr = url.getQueryParameter(QUERY_VERSION_KEY);
        if (!TextUtils.isEmpty(versionStr)) {
            version = versionStr;
        }
        return version;
    }


    private static String getCacheFileAbsolutePath(CSTUri net) {
        String fileName = getCacheFileName(net);
        return getWebCachePath() + File.separator + fileName;
    }

    /**
     * Builds a flat name from authority and path. Example: authority "h" and path "/js/app.js/"
     * give "h/js/app.js/", trimmed to "h/js/app.js" and then "h.js.app.js".
     */
    public static String getCacheFileName(CSTUri net) {
        String fileName = getAuthirityPath(net);
        if (!fileName.contains("/")) {
            return fileName;
        }

        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }

        fileName = fileName.replaceAll("/", ".");
        return fileName;
    }
    private static String getAuthirityPath(CSTUri fullUrl) {
        return fullUrl.getAuthority()+fullUrl.getPath();
    }

    /**
     * Returns "" when the cache has no info map or no version entry, and "0" when the entry is
     * empty.
     */
    public static String getCacheFileVersion(CSTUri net) {
        String cacheVer = "";
        String fileName = getCacheFileName(net);
        Map<String, String> info = extraDiskCache.getInfo(fileName);
        if (info != null && info.containsKey(KEY_VERSION)){
            if (TextUtils.isEmpty(info.get(KEY_VERSION))) {
                cacheVer = NO_VERSION;
            } else {
                cacheVer = info.get(KEY_VERSION);
            }
        }
        if (NO_VERSION.equals(cacheVer)) {
            LogUtils.d(TAG, "web_native", "read_cache_failed", "url=" + net, " file:" + fileName + " contains no version info");
        }
        return cacheVer;
    }

    public static InputStream getCacheFileInputStream(CSTUri net) {
        return extraDiskCache.getContentStream(getCacheFileName(net));
    }

    /**
     * Creates the cache directory if needed, removes any old file for this URI and returns its
     * path for logging.
     */
    public static String deleteCacheFileByUri(CSTUri net) {
        String filePath = getCacheFileAbsolutePath(net);
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()){
            file.delete();
        }
        return filePath;
    }
}
