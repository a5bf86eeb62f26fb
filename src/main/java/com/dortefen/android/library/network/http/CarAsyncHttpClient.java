package com.dortefen.android.library.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.tools.AndroidUtil;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.builder.PostFileBuilder;
import com.dortefen.android.library.network.http.builder.PostFormBuilder;
import com.dortefen.android.library.network.http.callback.BaseCallBack;
import com.dortefen.android.library.network.http.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The modules' HTTP client over OkHttpUtils: every request carries the Cookie of getPPU (user,
 * device, app). Callback results that are a BaseResult with respCode -10 (the login has expired)
 * are turned into onError(-10); an exception thrown by onResponse into onError(-1000).
 */
public class CarAsyncHttpClient {

    /** Timeout of the uploads that set one (ms). */
    private static final long FILE_REQUEST_MAX_TIME = 40 * 1000;

    /** Blocking GET, the JSON body parsed into clazz; null for a status other than 200, an empty body or any failure. */
    public <T> T get(String url, Map<String, String> paramMap, Class<T> clazz) {
        // Blocking: must not run on the main thread.
        try {
            Response response = OkHttpUtils.get().url(url).params(paramMap).addHeader("Cookie", getPPU(url)).build().execute();
            try {
                // Any other status, including other 2xx codes such as 204, gives null.
                if (response.code() != 200) return null;
                // The whole body is read into memory; the response is closed in finally either
                // way.
                String body = response.body().string();
                return TextUtils.isEmpty(body) ? null : JsonParser.parseToObj(body, clazz);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Parse errors also end here, so null does not tell a failure from an empty reply.
            return null;
        }
    }

    public void get(String url, Map<String, String> paramMap, BaseCallBack callBack) {
        // Asynchronous; the callbacks come through NativeCallback.
        send(OkHttpUtils.get().url(url).params(paramMap).addHeader("Cookie", getPPU(url)).build(), callBack);
    }

    public void post(String url, Map<String, String> paramMap, BaseCallBack callBack) {
        send(OkHttpUtils.post().url(url).params(paramMap).addHeader("Cookie", getPPU(url)).build(), callBack);
    }

    public void cancelTag(Object tag) {
        // tag must not be null, as OkHttpUtils.cancelTag calls tag.equals.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * The Cookie header: the PPU, uid and isvip when logged in, the phone when known, then source,
     * device token, model, system and app version, IMEI and "https=https". On a failure, what was
     * built so far. urlStr is not used.
     */
    public static String getPPU(String urlStr) {
        StringBuilder sb = new StringBuilder();
        try {
            User user = User.getInstance();
            // Logged in means a non-empty PPU; without it, the PPU, uid and isvip are left out.
            boolean loggedIn = !TextUtils.isEmpty(user.getPPU());
            if (loggedIn) {
                sb.append(user.getPPU()).append(";");
                sb.append("uid=").append(user.getUid()).append(";");
            }
            sb.append("source=7").append(";");
            if (loggedIn) sb.append("isvip=").append(user.isVip()).append(";");
            if (!TextUtils.isEmpty(user.getPhoneNumber())) sb.append("phone=").append(user.getPhoneNumber()).append(";");
            Context context = BaseApp.getInstance().getApplicationContext();
            sb.append("token=").append(AndroidUtil.getDeviceId(context)).append(";");
            sb.append("phoneModel=").append(AndroidUtil.getDeviceModel()).append(";");
            sb.append("phoneVersion=").append(AndroidUtil.getSystemVersion(context)).append(";");
            sb.append("appVersion=").append(AndroidUtil.getVersionName(context)).append(";");
            sb.append("phoneIDFV=").append(AndroidUtil.getIMEI(context)).append(";");
            sb.append("https=").append("https");
        } catch (Exception e) {
            Log.w(CarAsyncHttpClient.class.getSimpleName(), "cookie incomplete: " + e);
        }
        return sb.toString();
    }

    /** The file as the body, with headers and the long timeouts; a missing file is dropped without a callback. */
    public void upload(String url, File file, Map<String, String> headParam, BaseCallBack callBack) {
        // A missing file gives no callback at all, not even onAfter.
        if (file == null || !file.exists()) return;
        // headers(headParam) comes before addHeader, so a "Cookie" in headParam is replaced by
        // getPPU.
        PostFileBuilder builder = OkHttpUtils.postFile().url(url).headers(headParam).addHeader("Cookie", getPPU(url)).file(file);
        // 40 * 1000 ms is 40 s, for reading, writing and connecting alike.
        send(builder.build().readTimeOut(FILE_REQUEST_MAX_TIME).writeTimeOut(FILE_REQUEST_MAX_TIME).connTimeOut(FILE_REQUEST_MAX_TIME), callBack);
    }

    /** A multipart form of the params and the file as field "file", with the long timeouts. */
    public void upload(String url, File file, Map<String, String> mapParam, Map<String, String> headParam, BaseCallBack callBack) {
        if (file == null || !file.exists()) return;
        // Here too the Cookie header comes after headParam and replaces any there.
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(mapParam).headers(headParam)
                .addHeader("Cookie", getPPU(url)).addFile("file", file.getName(), file);
        send(builder.build().readTimeOut(FILE_REQUEST_MAX_TIME).writeTimeOut(FILE_REQUEST_MAX_TIME).connTimeOut(FILE_REQUEST_MAX_TIME), callBack);
    }

    private void send(RequestCall call, BaseCallBack callBack) {
        // With a null callBack the request is still sent, with no callback.
        call.asyncExecute(callBack != null ? new NativeCallback(callBack) : null);
    }

    /** Hands everything on to the caller's callback, checking BaseResult replies for the expired login. */
    private static class NativeCallback<T> extends BaseCallBack<T> {
        /**
         * The caller's callback; every method hands on to it.
         */
        private final BaseCallBack<T> callBack;

        NativeCallback(BaseCallBack<T> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onBefore(Request request) {
            callBack.onBefore(request);
        }

        @Override
        public void onAfter() {
            callBack.onAfter();
        }

        @Override
        public void inProgress(float progress) {
            callBack.inProgress(progress);
        }

        @Override
        public void onError(int code, Exception e) {
            // A throw from the caller's own onError is swallowed so it does not escape into the
            // network code.
            try {
                callBack.onError(code, e);
            } catch (Exception ignored) {
                // the caller's own failure while handling a failure
            }
        }

        @Override
        public void onResponse(T response) {
            try {
                // respCode -10 arrives in a successful reply; it goes to onError(-10), and
                // onResponse is not called.
                if (response instanceof BaseResult && ((BaseResult) response).getRespCode() == -10) {
                    callBack.onError(-10, new Exception(((BaseResult) response).getErrMsg()));
                } else {
                    callBack.onResponse(response);
                }
            } catch (Exception e) {
                // Goes straight to callBack.onError, not this.onError, so a throw from it is not
                // caught here.
                callBack.onError(-1000, e);
                Log.e(CarAsyncHttpClient.class.getSimpleName(), "", e);
            }
        }

        @Override
        public T parseNetworkResponse(Response response) throws Exception {
            // The -10 check runs on what this returns, so it applies only when the caller parses
            // into a BaseResult.
            return callBack.parseNetworkResponse(response);
        }
    }
}
