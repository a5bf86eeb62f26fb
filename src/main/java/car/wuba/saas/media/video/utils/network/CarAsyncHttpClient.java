/*
 * Sends GET, POST, file upload and download requests through the OkHttpUtils request builders,
 * adding to each a Cookie header built by getPPU from the current user and device. Apart from the
 * blocking typed get and the downloads, every call wraps the caller's BaseCallBack in
 * NativeCallback, which forwards lifecycle events, leaves parsing to the caller and turns a
 * BaseResult with respCode -10 into an error. The requestCall field is overwritten by each
 * request, so it refers only to the latest one. Requests built with a tag can later be cancelled
 * together through cancelTag.
 */
package car.wuba.saas.media.video.utils.network;

import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.media.video.bean.BaseResult;
import car.wuba.saas.tools.AndroidUtil;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CacheStrategy;
import com.dortefen.android.library.network.http.OkHttpUtils;
import com.dortefen.android.library.network.http.builder.PostFileBuilder;
import com.dortefen.android.library.network.http.builder.PostFormBuilder;
import com.dortefen.android.library.network.http.callback.BaseCallBack;
import com.dortefen.android.library.network.http.callback.FileCallBack;
import com.dortefen.android.library.network.http.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CarAsyncHttpClient implements CarAsyncHttpClinetInterface {

    /**
     * Forty seconds in milliseconds, set as read, write and connect timeout only by the async
     * uploads taking (file, headParam) and (file, mapParam, headParam); every other request sets
     * no timeout of its own.
     */
    private static final long FILE_REQUEST_MAX_TIME = 40 * 1000;
    private RequestCall requestCall;

    /**
     * Waits for the response and returns the body parsed into clazz by JsonParser. Returns null
     * for any status other than 200, for an empty body and for any exception including a parse
     * failure, so callers cannot tell these cases apart.
     */
    public <T> T get(String url, Map<String, String> paramMap, Class<T> clazz) {
        try {
            String ppu = getPPU(url);
            requestCall = OkHttpUtils.get().url(url).
                    params(paramMap).addHeader("Cookie", ppu).build();
            Response execute = requestCall.execute();
            if (execute.code() != 200) {
                return null;
            }
            String resposeStr = execute.body().string();
            if (TextUtils.isEmpty(resposeStr)) {
                return null;
            }
            T result = JsonParser.parseToObj(resposeStr, clazz);
            return result;
        } catch (Exception e) {
            // any failure yields null
        }
        return null;
    }

    @Override
    public void get(String url, Map<String, String> paramMap, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.get().url(url).
                params(paramMap).addHeader("Cookie", ppu).build();
        // A null callBack is passed to asyncExecute as null rather than wrapped; every wrapped
        // request follows this pattern.
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }

    public void get(String url, Map<String, String> paramMap, Object tag, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        // The tag lets cancelTag cancel this request together with any others sharing it.
        requestCall = OkHttpUtils.get().url(url).tag(tag).
                params(paramMap).addHeader("Cookie", ppu).build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);
    }

    @Override
    public void get(String url, Map<String, String> paramMap, CacheStrategy strategy, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.get().url(url).
                params(paramMap).addHeader("Cookie", ppu).build();
        // The strategy is set on the built call before asyncExecute so that it applies to this
        // request.
        requestCall.setCacheStrategy(strategy);
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);
    }

    public void get(String url, Map<String, String> paramMap, Map<String, String> headParam, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        // The caller's header map is applied first and the getPPU Cookie added after it.
        requestCall = OkHttpUtils.get().url(url)
                .params(paramMap)
                .headers(headParam).addHeader("Cookie", ppu).build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);
    }

    public void get(String url, Map<String, String> paramMap, Map<String, String> headParam, CacheStrategy strategy, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.get().url(url).
                params(paramMap).headers(headParam).addHeader("Cookie", ppu).build();
        requestCall.setCacheStrategy(strategy);
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);
    }


    public void post(String url, Map<String, String> paramMap, Object tag, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.post().url(url).tag(tag).
                params(paramMap).addHeader("Cookie", ppu).build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }


    @Override
    public void post(String url, Map<String, String> paramMap, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.post().url(url).
                params(paramMap).addHeader("Cookie", ppu).build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }


    /**
     * Here the header map comes before the form map, the reverse of the get overloads; swapping
     * the two arguments still compiles but sends headers as form fields and form fields as
     * headers.
     */
    public void post(String url, Map<String, String> headParam, Map<String, String> paramMap, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.post().url(url).
                params(paramMap).headers(headParam).addHeader("Cookie", ppu).build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }

    @Override
    public void post(String url, Map<String, String> paramMap, CacheStrategy strategy, final BaseCallBack callBack) {
        String ppu = getPPU(url);
        requestCall = OkHttpUtils.post().url(url).
                params(paramMap).addHeader("Cookie", ppu).build();
        requestCall.setCacheStrategy(strategy);
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }

    public void cancelTag(Object tag) {
        // Cancels, through OkHttpUtils.getInstance(), the requests that the tag overloads built
        // with this tag.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Builds semicolon-separated pairs in a fixed order: the raw PPU, uid, source=7, isvip, phone,
     * then device token, model, system version, app version, phoneIDFV and finally https=https
     * with no trailing semicolon. The PPU, uid and isvip appear only when the user has a non-empty
     * PPU, and phone only when a phone number is set; with neither, the value starts with
     * source=7;.
     */
    public static String getPPU(String urlStr) {
        StringBuffer sb2 = new StringBuffer();
        try {
            User loginUser = User.getInstance();
            if (null != loginUser && !TextUtils.isEmpty(User.getInstance().getPPU())) {
                sb2.append(User.getInstance().getPPU()).append(";");
            }

            if (null != loginUser && !TextUtils.isEmpty(User.getInstance().getPPU())) {
                sb2.append("uid=").append(loginUser.getUid() + "").append(";");
            }

            sb2.append("source=7").append(";");

            if (null != loginUser && !TextUtils.isEmpty(User.getInstance().getPPU())) {
                sb2.append("isvip=").append(loginUser.isVip()).append(";");
            }
            if (null != loginUser && !TextUtils.isEmpty(User.getInstance().getPhoneNumber())) {
                sb2.append("phone=").append(loginUser.getPhoneNumber()).append(";");
            }
            sb2.append("token=").append(AndroidUtil.getDeviceId(BaseApp.getInstance().getApplicationContext())).append(";");
            sb2.append("phoneModel=").append(AndroidUtil.getDeviceModel()).append(";");
            sb2.append("phoneVersion=").append(AndroidUtil.getSystemVersion(BaseApp.getInstance().getApplicationContext())).append(";");
            sb2.append("appVersion=").append(AndroidUtil.getVersionName(BaseApp.getInstance().getApplicationContext())).append(";");
            sb2.append("phoneIDFV=").append(AndroidUtil.getIMEI(BaseApp.getInstance().getApplicationContext())).append(";");
            sb2.append("https=").append("https");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb2.toString();
    }

    @Override
    public void upload(String url, File file, final BaseCallBack callBack) {
        // A null or missing file returns without sending and without calling callBack, so the
        // caller is never notified; all five upload methods behave this way.
        if (null == file || !file.exists()) {
            return;
        }

        String ppu = getPPU(url);
        // Uses the postFile builder with no form fields, unlike the form-based uploads further
        // down.
        PostFileBuilder postFileBuilder = OkHttpUtils.postFile().url(url);
        postFileBuilder.addHeader("Cookie", ppu);
        postFileBuilder.file(file);
        requestCall = postFileBuilder.build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }


    @Override
    public void upload(String url, File file, Map<String, String> headParam, final BaseCallBack callBack) {
        if (null == file || !file.exists()) {
            return;
        }
        String ppu = getPPU(url);
        PostFileBuilder postFileBuilder = OkHttpUtils.postFile().url(url).headers(headParam);
        postFileBuilder.addHeader("Cookie", ppu);
        postFileBuilder.file(file);
        requestCall = postFileBuilder.build();
        requestCall.readTimeOut(FILE_REQUEST_MAX_TIME).writeTimeOut(FILE_REQUEST_MAX_TIME).connTimeOut(FILE_REQUEST_MAX_TIME);
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }


    @Override
    public void synUpload(String url, File file, Map<String, String> headParam, final BaseCallBack callBack) {
        if (null == file || !file.exists()) {
            return;
        }
        String ppu = getPPU(url);
        PostFileBuilder postFileBuilder = OkHttpUtils.postFile().url(url).headers(headParam);
        postFileBuilder.addHeader("Cookie", ppu);
        postFileBuilder.file(file);
        requestCall = postFileBuilder.build();
        // Uses syncExecute rather than asyncExecute and, unlike the async header-map upload, sets
        // no timeouts.
        requestCall.syncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }

    @Override
    public void upload(String url, File file, Map<String, String> mapParam, Map<String, String> headParam, final BaseCallBack callBack) {
        if (null == file || !file.exists()) {
            return;
        }

        String ppu = getPPU(url);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).params(mapParam).headers(headParam);
        postFormBuilder.addHeader("Cookie", ppu);
        // The multipart field is named file here but mFile in the tagged overload, so the two
        // reach the server under different part names.
        postFormBuilder.addFile("file", file.getName(), file);
        requestCall = postFormBuilder.build();
        requestCall.readTimeOut(FILE_REQUEST_MAX_TIME).writeTimeOut(FILE_REQUEST_MAX_TIME).connTimeOut(FILE_REQUEST_MAX_TIME);
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);

    }

    @Override
    public void upload(String url, File file, Object tag, Map<String, String> mapParam, Map<String, String> headParam, final BaseCallBack callBack) {
        if (null == file || !file.exists()) {
            return;
        }

        String ppu = getPPU(url);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).
                params(mapParam).tag(tag).headers(headParam).addHeader("Cookie", ppu);
        postFormBuilder.addFile("mFile", file.getName(), file);
        requestCall = postFormBuilder.build();
        requestCall.asyncExecute(null != callBack ? new NativeCallback(callBack) : null);
    }

    public void downloadFile(String url, Map<String, String> headParam, FileCallBack fileCallBack) {
        String ppu = getPPU(url);
        // The FileCallBack goes to asyncExecute unwrapped, so downloads bypass NativeCallback and
        // its respCode -10 check.
        OkHttpUtils.get().url(url).headers(headParam).addHeader("Cookie", ppu).build().asyncExecute(fileCallBack);


    }

    public void downloadFile(String url, Object tag, Map<String, String> headParam, FileCallBack fileCallBack) {
        String ppu = getPPU(url);
        OkHttpUtils.get().url(url).tag(tag).headers(headParam).addHeader("Cookie", ppu).build().asyncExecute(fileCallBack);
    }

    /**
     * Lifecycle calls run the base implementation and then forward to the wrapped callback.
     * callBack is assumed non-null, and every construction site wraps only a non-null callback.
     */
    private class NativeCallback<T> extends BaseCallBack<T> {
        private BaseCallBack<T> callBack;

        public NativeCallback(BaseCallBack<T> callBack) {
            this.callBack = callBack;
        }


        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            callBack.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            callBack.onAfter();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            callBack.inProgress(progress);
        }

        @Override
        public void onError(int errorCode, Exception e) {
            // Exceptions thrown by the caller's onError are swallowed so they do not propagate
            // back into the request library.
            try {
                callBack.onError(errorCode, e);
            } catch (Exception ioexception) {

            }

        }

        @Override
        public void onResponse(T response) {
            // An exception from the caller's onResponse or from the respCode check is logged and
            // reported back as onError -1000; an exception thrown by that onError call is not
            // caught here.
            try {
                if (response instanceof BaseResult) {
                    //如果是通过model 封装的全部按照model来进行处理
                    objResponseOpt(response);
                } else {
                    callBack.onResponse(response);
                }
            } catch (Exception e) {
                callBack.onError(-1000, e);
                Log.e(CarAsyncHttpClient.class.getSimpleName(), "", e);
            }
        }

        @Override
        public T parseNetworkResponse(Response response) throws Exception {

            // Parsing stays with the wrapped callback, so the caller decides the type T and
            // whether responses arrive as BaseResult.
            return callBack.parseNetworkResponse(response);
        }

        private void stringResponseOpt(T response) {
            try {
                JSONObject jsonObject = new JSONObject((String) response);
                int errorCode = jsonObject.getInt("respCode");
                if (errorCode == -10) { //发生用户授权错误即PPU失效的情况
                    callBack.onError(-10, new Exception("PPU失效，请重新登陆"));
                } else {
                    callBack.onResponse(response);
                }
            } catch (Exception e) {
                callBack.onError(-1000, e);
            }
        }

        private void objResponseOpt(T response) {
            BaseResult baseResult = (BaseResult) response;
            // With respCode -10 the caller gets onError carrying the server's errMsg instead of
            // onResponse; every other code, failure codes included, reaches onResponse for the
            // caller to inspect.
            int errorCode = baseResult.getRespCode();
            if (errorCode == -10) { //发生用户授权错误即PPU失效的情况
                callBack.onError(-10, new Exception(baseResult.getErrMsg()));
            } else {
                callBack.onResponse(response);
            }
        }

    }
}
