/*
 * Declares the asynchronous request methods of the media HTTP client. Each reports through a
 * library BaseCallBack: plain and cached GET and POST with string parameter maps, and file uploads
 * with optional headers, form fields and a tag.
 */
package car.wuba.saas.media.video.utils.network;

import com.dortefen.android.library.network.http.CacheStrategy;
import com.dortefen.android.library.network.http.callback.BaseCallBack;

import java.io.File;
import java.util.Map;

/**
 * The requests the media HTTP client makes: GET and form POST, optionally cached, and file uploads.
 */
public interface CarAsyncHttpClinetInterface {
    void get(String url, Map<String, String> paramMap, BaseCallBack callBack);

    /**
     * Same as the plain GET, with a library CacheStrategy deciding how the cache is used.
     */
    void get(String url, Map<String, String> paramMap, CacheStrategy strategy, BaseCallBack callBack);

    void post(String url, Map<String, String> paramMap, BaseCallBack callBack);

    void post(String url, Map<String, String> paramMap, CacheStrategy strategy, BaseCallBack callBack);

    void upload(String url, File file, BaseCallBack callBack);

    void upload(String url, File file, Map<String, String> headParam, BaseCallBack callBack);

    void synUpload(String url, File file, Map<String, String> headParam, BaseCallBack callBack);

    /**
     * Adds form fields beside the headers of the upload above.
     */
    void upload(String url, File file, Map<String, String> mapParam, Map<String, String> headParam, BaseCallBack callBack);

    void upload(String url, File file, Object tag, Map<String, String> mapParam, Map<String, String> headParam,
                BaseCallBack callBack);
}
