/*
 * Keeps a map of bundle versions fetched from the versions endpoint and serves each bundle as a
 * file in the cache, downloading it when the file for its current version is missing. getRN and
 * getReactNativeByScan run their work on the io scheduler. getRN looks the bundle up through
 * version(), which fetches the list once when the id is unknown, and download() writes each file
 * through a ".part" file that is renamed into place. A bundle marked for unpacking also needs the
 * common bundle, whose version is tracked by an empty marker file. mVersions is shared between the
 * background refresh and these lookups under its own lock.
 */
package car.wuba.saas.rn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.baseRes.BaseResult;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The RN bundles: the server's list of bundles and versions, and each bundle's file in the cache,
 * downloaded when its version is not there yet. A split bundle needs the common bundle too, which
 * the list names "common".
 */
public class ReactNativeUtils {
    static final String VERSIONS_URL = "https://api.example/rn/versions";
    private static final String COMMON_ID = "common";
    private static final ReactNativeUtils INSTANCE = new ReactNativeUtils();

    /**
     * Maps bundle id to its entry from the last successful list. loadVersions replaces it
     * wholesale and version() reads it, both while synchronized on the map itself.
     */
    private final Map<String, VersionBean> mVersions = new HashMap<>();

    public static ReactNativeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The list response: BaseResult's respCode and errMsg plus the bundles in respData, which
     * fastjson fills through these accessors.
     */
    public static class VersionListResult extends BaseResult {
        private List<VersionBean> respData;

        public List<VersionBean> getRespData() {
            return respData;
        }

        public void setRespData(List<VersionBean> respData) {
            this.respData = respData;
        }
    }

    /**
     * Refreshes the list of bundles in the background (at start, so pages open without asking).
     */
    public void requestReactNativeData(Application app) {
        // fromCallable turns an IOException from loadVersions into onError. Both subscriber
        // actions are empty, so a failed refresh leaves the previous map in place, and the next
        // unknown id simply fetches again in version().
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                loadVersions();
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
            }
        });
    }

    /**
     * Blocking GET of the list. A status other than 200, an unparsable body, a nonzero respCode or
     * a null respData throws before the map is touched, so only a complete, valid list replaces
     * it.
     */
    private void loadVersions() throws IOException {
        Response response = OkHttpUtils.get().url(VERSIONS_URL).build().execute();
        try {
            if (response.code() != 200) throw new IOException("versions: HTTP " + response.code());
            VersionListResult result = JSON.parseObject(response.body().string(), VersionListResult.class);
            if (result == null || result.getRespCode() != 0 || result.getRespData() == null) {
                throw new IOException("versions: " + (result == null ? "empty" : result.getErrMsg()));
            }
            // The map is cleared and refilled under one lock, so a reader never sees it half
            // built. A bundle missing from the new list disappears, and for a duplicate bundleId
            // the last entry wins.
            synchronized (mVersions) {
                mVersions.clear();
                for (VersionBean bean : result.getRespData()) {
                    mVersions.put(bean.getBundleId(), bean);
                }
            }
        } finally {
            // Closing in finally releases the response on every path, including the throws above.
            response.close();
        }
    }

    /**
     * Answers from the map when the id is present. Otherwise it fetches the whole list, outside
     * the lock so other lookups are not held up, and throws if the id is still absent. For
     * example, on a cold start the first getRN call triggers one fetch.
     */
    private VersionBean version(String bundleId) throws IOException {
        synchronized (mVersions) {
            if (mVersions.containsKey(bundleId)) return mVersions.get(bundleId);
        }
        loadVersions();
        synchronized (mVersions) {
            VersionBean bean = mVersions.get(bundleId);
            if (bean == null) throw new IOException("no bundle " + bundleId);
            return bean;
        }
    }

    /**
     * The bundle's file for its current version, downloaded if need be (with the common bundle for
     * a split one); an unknown bundle or a failed download ends in onError.
     */
    public Observable<VersionBean> getRN(final String bundleId) {
        return Observable.fromCallable(new Callable<VersionBean>() {
            @Override
            public VersionBean call() throws Exception {
                VersionBean bean = version(bundleId);
                // The cache directory joins id and version, for example "home_12", so a new
                // version always gets a fresh file.
                File file = FileUtil.getCacheFile(bundleId + "_" + bean.getVersion(), "index.jsbundle");
                if (!file.exists()) download(bean.getUrl(), file);
                if (bean.isUnpacking()) {
                    // The common bundle lives at one fixed path. The "common.version" marker sits
                    // in a directory named for the common version, for example "common_5", and
                    // records which version that file holds. A new common version has no marker
                    // yet, so the file is downloaded again, and the marker is created only after
                    // the download succeeds.
                    File common = new File(getCommonFilePath(null));
                    VersionBean commonBean = version(COMMON_ID);
                    File commonMark = FileUtil.getCacheFile(COMMON_ID + "_" + commonBean.getVersion(), "common.version");
                    if (!common.exists() || !commonMark.exists()) {
                        download(commonBean.getUrl(), common);
                        commonMark.createNewFile();
                    }
                }
                // The path is written onto the bean held in mVersions, so later lookups of this id
                // see it too.
                bean.localFilePath = file.getAbsolutePath();
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<VersionBean> getReactNative(Context context, String bundleId) {
        return getRN(bundleId);
    }

    /**
     * A scanned code is the address of a bundle to try out: it is downloaded afresh each time.
     */
    public Observable<VersionBean> getReactNativeByScan(Context context, final String scanString) {
        // There is no version lookup here. The address must be non-empty and start with "http",
        // and the file under "scan" is downloaded again on every call. The returned bean is new
        // and carries only the id, the address and the path.
        return Observable.fromCallable(new Callable<VersionBean>() {
            @Override
            public VersionBean call() throws Exception {
                if (TextUtils.isEmpty(scanString) || !scanString.startsWith("http")) {
                    throw new IOException("not a bundle address: " + scanString);
                }
                File file = FileUtil.getCacheFile("scan", "index.jsbundle");
                download(scanString, file);
                VersionBean bean = new VersionBean();
                bean.setBundleId("scan");
                bean.setUrl(scanString);
                bean.localFilePath = file.getAbsolutePath();
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Where the common bundle of split bundles is kept.
     */
    public String getCommonFilePath(Context context) {
        // The path does not depend on the version; the marker file in getRN tracks which version
        // it holds.
        return FileUtil.getCacheFile(COMMON_ID, "common.bundle").getAbsolutePath();
    }

    /**
     * Streams the body into a sibling ".part" file in 8 KB chunks and then renames it to the
     * target, so the target name appears only once the body has been fully written. A non-200
     * status throws before anything is written.
     */
    private static void download(String url, File file) throws IOException {
        Response response = OkHttpUtils.get().url(url).build().execute();
        try {
            if (response.code() != 200) throw new IOException(url + ": HTTP " + response.code());
            File part = new File(file.getPath() + ".part");
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
            // A failed rename becomes an IOException, which the Observable callers deliver as
            // onError.
            if (!part.renameTo(file)) throw new IOException("cannot write " + file);
        } finally {
            response.close();
        }
    }
}
