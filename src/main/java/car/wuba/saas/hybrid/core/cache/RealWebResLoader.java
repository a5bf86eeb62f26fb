package car.wuba.saas.hybrid.core.cache;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import car.wuba.saas.hybrid.core.bean.CSTUri;
import car.wuba.saas.hybrid.request.HBWebResourceRequest;

import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads web resources through the web resource cache: serves a cached copy of the requested
 * version, or downloads the resource into the cache first.
 */
public class RealWebResLoader {
    private static final String TAG = "RealWebResLoader";
    private ExecutorService executor;

    /**
     * Created lazily, and again after onDestory, so the loader keeps working after a page has shut
     * the pool down. At most three downloads run at once.
     */
    private synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /**
     * The page's own document is never cached: null lets the WebView load it itself.
     */
    public WebResourceResponse onRequestResource(HBWebResourceRequest request) {
        return null;
    }

    /**
     * Blocks on the download when the cache has no copy of the version; null when there is still
     * none to read.
     */
    public WebResourceResponse syncResLoad(Context context, CSTUri uri, String mime) {
        // Downloads on the calling thread. When the download fails, no copy exists and null is
        // returned.
        if (!WebResCacheManager.hasCache(uri)) {
            download(uri);
        }
        InputStream is = cached(uri);
        return is == null ? null : new WebResourceResponse(mime, "utf-8", is);
    }

    /**
     * The cached body, or null; also null while the shared cache is closed (a page that went
     * away closes it for all).
     */
    private static InputStream cached(CSTUri uri) {
        try {
            return WebResLRUCacheWrapper.getInstance().getContentStream(WebResCacheManager.getCacheKey(uri));
        } catch (RuntimeException e) {
            Log.d(TAG, "cache not open: " + e);
            return null;
        }
    }

    /**
     * A cached copy at once; else a stream the body is copied into once a background download has
     * cached it (ending empty if the download fails).
     */
    public WebResourceResponse asyncResLoad(Context context, final CSTUri uri, String mime) {
        // hasCache may pass while the read still fails, for example with the cache closed. The
        // download path is then used.
        if (WebResCacheManager.hasCache(uri)) {
            InputStream is = cached(uri);
            if (is != null) {
                return new WebResourceResponse(mime, "utf-8", is);
            }
        }
        try {
            final PipedOutputStream out = new PipedOutputStream();
            // 8192-byte pipe: the writer blocks while it is full until the WebView reads. The
            // reader blocks until data arrives or the writer closes.
            PipedInputStream in = new PipedInputStream(out, 8192);
            executor().execute(new Runnable() {
                @Override
                public void run() {
                    // Written on a pool thread, because writing and reading a pipe on one thread
                    // can deadlock.
                    transfer(uri, out);
                }
            });
            return new WebResourceResponse(mime, "utf-8", in);
        } catch (IOException e) {
            Log.e(TAG, "asyncResLoad " + uri, e);
            return null;
        }
    }

    /**
     * Caches the resource in the background (preloading a page).
     */
    public void downloadResByNative(Context context, final CSTUri uri) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                download(uri);
            }
        });
    }

    /**
     * shutdown lets running downloads finish. The next call to executor() creates a new pool.
     */
    public synchronized void onDestory() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private void transfer(CSTUri uri, OutputStream out) {
        InputStream in = null;
        try {
            // The body is read back from the cache, because the response stream was handed to
            // saveToDisk.
            if (download(uri)) {
                in = cached(uri);
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "transfer " + uri, e);
        } finally {
            try {
                if (in != null) in.close();
                // The output is always closed, so the WebView's read ends even on failure, with an
                // empty or partial body.
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Downloads the resource (for CDN entries the versioned address, "/a.js" + 12 -> "/a_v12.js")
     * and saves it with its version; true once saved.
     */
    boolean download(CSTUri uri) {
        // Taken from the original uri, before the CDN address drops its version parameter.
        String version = WebResCacheManager.getVersion(uri);
        String url = getRequestUrl(uri);
        try {
            Response response = OkHttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            // A failed or bodyless response is closed, and nothing is cached.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return false;
            }
            Map<String, String> headers = new HashMap<>();
            headers.put(WebResCacheManager.KEY_VERSION, version);
            return WebResLRUCacheWrapper.getInstance().saveToDisk(WebResCacheManager.getCacheKey(uri),
                    headers, response.body().byteStream());
        } catch (Exception e) {
            Log.e(TAG, "download " + url, e);
            return false;
        }
    }

    private static String getRequestUrl(CSTUri uri) {
        if (!WebResCacheManager.TAG_CDN.equals(uri.getTag())) {
            return uri.toString();
        }
        CSTUri copy = new CSTUri(uri.getUri());
        String version = copy.removeQueryParameter(WebResCacheManager.QUERY_VERSION_KEY);
        String path = copy.getPath();
        int dot = path.lastIndexOf('.');
        // For example, "/js/a.js" with version 12 gives "/js/a_v12.js". The last dot in the whole
        // path counts, and a path with no dot is kept as is.
        String newPath = dot >= 0 ? path.substring(0, dot) + "_v" + version + path.substring(dot) : path;
        String query = copy.getQuery();
        // An empty remaining query is passed as null.
        return copy.composeUrl(copy.getScheme(), copy.getAuthority(), newPath,
                query == null || query.isEmpty() ? null : query, copy.getFragment());
    }
}
