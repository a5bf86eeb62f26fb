/*
 * Answers a WebView resource request from the disk cache that WebResCacheManager keeps,
 * downloading the resource first when the cache misses. syncResLoad downloads on the calling
 * thread and then reads the cache; asyncResLoad returns at once with a response backed by a pipe,
 * while a TransferThread downloads and copies the cached file into the pipe's write end.
 * downloadRes builds the request URL, deletes the old file and runs a synchronous GET whose
 * callback saves the body with its version. Both load methods return null after logging any
 * exception.
 */
package com.dortefen.android.library.hybrid.frame.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.webkit.WebResourceResponse;

import com.dortefen.android.library.common.log.LogUtils;
import com.dortefen.android.library.hybrid.frame.bean.CSTUri;
import com.dortefen.android.library.hybrid.frame.bean.WebResBean;
import com.dortefen.android.library.network.http.OkHttpUtils;
import com.dortefen.android.library.network.http.callback.BaseCallBack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

@Deprecated
public class WebResLoader {

    private static final String TAG = "WebResLoader";

    /**
     * Blocks for the whole download on a miss. The result of downloadRes is not checked; whether a
     * stream can be opened afterwards decides between a response and null.
     */
    public static WebResourceResponse syncResLoad(Context context, CSTUri uri, String mineType) {

        LogUtils.d(TAG, "cacheResourceFile fullUrl=" + uri.toString());
        try {
            //如果没有缓存,则重新下载
            if (!WebResCacheManager.hasCache(uri)) {
                downloadRes(context, uri);
            }

            InputStream is = WebResCacheManager.getCacheFileInputStream(uri);
            if (is != null) {
                return new WebResourceResponse(mineType, "utf-8", is);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "cacheResourceFile exception" + uri.toString(), e);
        }
        return null;
    }

    /**
     * Matches ParcelFileDescriptor.createPipe, which needs API level 9.
     */
    @TargetApi(9)
    public static WebResourceResponse asyncResLoad(Context context, CSTUri uri, String mineType) {
        try {
            if (!WebResCacheManager.hasCache(uri)) {
                String curVer = WebResCacheManager.getVersion(uri);
                String rmsKey = WebResCacheManager.getRmsUrlKey(uri);
                LogUtils.d(TAG, "web_native", "asyncResLoad","curVer=" +curVer,"rmsKey="+rmsKey);
                // pipe[0] is the read end handed to the WebView and pipe[1] the write end;
                // AutoCloseOutputStream closes the write descriptor with the stream, which ends
                // the reader's data. If the download fails the thread closes it without writing,
                // so the page gets an empty body.
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                new TransferThread(context, uri,
                        new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])).
                        start();
                // Length is unknown because the body is still being downloaded when the response
                // is returned.
                AssetFileDescriptor assetFileDescriptor =
                        new AssetFileDescriptor(pipe[0], 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                FileInputStream is = assetFileDescriptor.createInputStream();
                return new WebResourceResponse(mineType, "utf-8", is);
            }

            InputStream is = WebResCacheManager.getCacheFileInputStream(uri);
            if (is != null) {
                return new WebResourceResponse(mineType, "utf-8", is);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "cacheResourceFile exception" + uri.toString(), e);
        }
        return null;
    }

    /**
     * Changes the caller's URI: it appends os=Android, which goes into the request URL, and
     * getRequestUrl removes and re-adds cachevers. Any Throwable from the request is swallowed and
     * reported as false.
     */
    public static boolean downloadRes(Context context, CSTUri uri) {
        uri.appendQueryParameter("os", "Android");
        String url = getRequestUrl(uri);
        String cacheFile = WebResCacheManager.deleteCacheFileByUri(uri);
        // Read after getRequestUrl has put cachevers back, so the saved version matches the one
        // the URI asks for.
        String version = WebResCacheManager.getVersion(uri);
        boolean result = false;
        try {
            result = downLoadFile(url, new DownLoadFileCallBack(uri, version));
        } catch (Throwable e) {
        }
        if (result) {
            LogUtils.d(TAG, "web_native", "download_res_success", "cacheFile=" + cacheFile, "version=" +version," requestUrl="+url);
        } else {
            LogUtils.d(TAG, "web_native", "download_res_failed", "cacheFile=" + cacheFile, "version=" +version," requestUrl="+url);
        }
        return result;
    }

    /**
     * 获取缓存资源真实访问地址
     */
    private static String getRequestUrl(CSTUri uri) {
        // For a cdn URI the version goes back into the file name. Example: path "/js/app.js" with
        // cachevers=12 and os=Android requests "/js/app_v12.js?os=Android"; cachevers is then
        // appended again, now after os.
        if (WebResCacheManager.TAG_CDN.equals(uri.getTag())) {
            String version = uri.removeQueryParameter(WebResCacheManager.QUERY_VERSION_KEY);
            String path = uri.getPath();
            // A path without a dot is requested unchanged.
            int lastIndex = path.lastIndexOf(".");
            String newPath = path;
            if (lastIndex >= 0) {
                String firstPath = path.substring(0, lastIndex);
                String lastPath = path.substring(lastIndex);
                newPath = firstPath + "_v" + version + lastPath;
            }
            String url = uri.composeUrl(uri.getScheme(), uri.getAuthority(), newPath, uri.getQuery(), uri.getFragment());
            uri.appendQueryParameter(WebResCacheManager.QUERY_VERSION_KEY, version);
            return url;
        } else {
            return uri.toString();
        }
    }


    /**
     * 同步下载文件
     */
    public static boolean downLoadFile(String url, DownLoadFileCallBack callBack) {
        // Returns isSuccess of what syncExecute gives back; onResponse below sets that flag on its
        // WebResBean from the result of the disk save.
        return OkHttpUtils.get().url(url).build().syncExecute(callBack).isSuccess();
    }

    /**
     * Carries the URI and version so the body is saved under this URI's file name with the version
     * hasCache later compares.
     */
    public static class DownLoadFileCallBack extends BaseCallBack<WebResBean> {

        private CSTUri uri;
        private String version;

        public DownLoadFileCallBack(CSTUri uri, String version) {
            this.uri = uri;
            this.version = version;
        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onError(int code, Exception e) {
            e.printStackTrace();
            LogUtils.e("hxin1", "code: "+code + " Exception:"+e.getMessage());
        }

        @Override
        public WebResBean parseNetworkResponse(Response response) throws Exception {
            WebResBean webResBean = new WebResBean();
            LogUtils.d("hxin1", "response code:"+response.code()+" onResponse len:" + response.body().contentLength());
            webResBean.setResponse(response);
            return webResBean;
        }

        @Override
        public void onResponse(WebResBean response) {
            Map<String, String> extraMap = new HashMap<String, String>();
            // This info map is what getCacheFileVersion reads back.
            extraMap.put(WebResCacheManager.KEY_VERSION, String.valueOf(version));
            response.setSuccess(WebResCacheManager.extraDiskCache.save(WebResCacheManager.getCacheFileName(uri),extraMap,
                    response.getResponse().body().byteStream()));
            LogUtils.d("hxin1", "isSuccess:" + response.isSuccess());
        }

    }

    private static class TransferThread extends Thread {
        private final Context mContext;
        private final CSTUri networkUri;
        private final OutputStream out;

        TransferThread(Context context, CSTUri url, OutputStream out) {
            mContext = context;
            networkUri = url;
            this.out = out;
        }

        /**
         * Copies the freshly cached file into the pipe in 1024-byte chunks; the finally block
         * closes both streams so the WebView reader reaches end of data on failure as well as
         * success.
         */
        @Override
        public void run() {
            InputStream ais = null;
            try {
                if (downloadRes(mContext, networkUri)) {
                    ais = WebResCacheManager.getCacheFileInputStream(networkUri);
                    if (ais != null) {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = ais.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                }
            } catch (Exception e) {
                LogUtils.e(getClass().getSimpleName(), "Exception transferring file", e);
            } finally {
                try {
                    if (ais != null) {
                        ais.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.e(getClass().getSimpleName(), "close error", e);
                }
            }
        }
    }

}
