package car.wuba.saas.http;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CarAsyncHttpClient;
import com.dortefen.android.library.network.http.OkHttpUtils;
import com.dortefen.android.library.network.http.request.RequestCall;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's HTTP client for RxJava 1: each subscription sends one request, on the io scheduler,
 * with the same Cookie as CarHttpClient. The body comes out as it is for String.class, else parsed
 * (fastjson) into the class; a reply other than 2xx ends the Observable with HttpCodeException.
 */
public class RxHttpClient {

    private static final RxHttpClient INSTANCE = new RxHttpClient();

    public static RxHttpClient getInstance() {
        return INSTANCE;
    }

    /** GET with the params in the query. */
    public <T> Observable<T> rxGet(String url, Map<String, String> params, Class<T> clazz) {
        // The Cookie header carries the value CarAsyncHttpClient.getPPU gives for this url.
        return request(OkHttpUtils.get().url(url).params(params)
                .addHeader("Cookie", CarAsyncHttpClient.getPPU(url)).build(), clazz);
    }

    /** POST with the params as a form. */
    public <T> Observable<T> rxPost(String url, Map<String, String> params, Class<T> clazz) {
        return request(OkHttpUtils.post().url(url).params(params)
                .addHeader("Cookie", CarAsyncHttpClient.getPPU(url)).build(), clazz);
    }

    private <T> Observable<T> request(final RequestCall call, final Class<T> clazz) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response response = call.execute();
                // The finally block closes the response on every path, including the non-2xx throw
                // and parse failures.
                try {
                    if (!response.isSuccessful()) {
                        throw new HttpCodeException(response.code(), "HTTP " + response.code() + " " + response.message());
                    }
                    // string() reads the whole body into memory, and the body can be read only
                    // once.
                    String body = response.body().string();
                    // String.class bypasses the parser, so rxGet(url, params, String.class) emits
                    // the raw body text.
                    return clazz == String.class ? clazz.cast(body) : JsonParser.parseToObj(body, clazz);
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The server answered with a status other than 2xx. */
    public static class HttpCodeException extends IOException {
        /**
         * This is the HTTP status, for example 404, with the message "HTTP 404 Not Found".
         */
        public final int code;

        public HttpCodeException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
