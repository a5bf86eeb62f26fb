package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Listener;
import com.dortefen.commoncode.network.NetworkResponse;
import com.dortefen.commoncode.network.Response;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.VolleyLog;

import java.io.IOException;
import java.util.Map;

/**
 * A canned GET request whose result is the response body as a byte[] (ungzipped), not decoded to text.
 */
public class BytesRequest<T> extends BaseRequset<T> {

    public BytesRequest(String url, Map<String, String> params, Listener<T> listener) {
        super(Method.GET, url, params, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are kept raw so binary bodies are not altered by decoding them as text.
            byte[] data = VolleyUtils.getUngzippedContent(response.data, response.headers, null);
            setCookie(response.headers);
            // The unchecked cast holds only when T is byte[]; any other T fails where the result
            // is used.
            return Response.success((T) data, null);
        } catch (IOException e) {
            VolleyLog.ee("BytesRequest parse", e);
            return Response.error(new VolleyError(e));
        }
    }

    /** Not reached, since parseNetworkResponse keeps the bytes; the text back as UTF-8 bytes. */
    @Override
    @SuppressWarnings("unchecked")
    protected T parse(String result) throws Exception {
        return (T) result.getBytes("UTF-8");
    }
}
