/*
 * Mutable wrapper around an android.net.Uri with a free-form tag string. Each setter and
 * appendQueryParameter rebuilds the Uri through buildUpon and replaces the stored field, so after
 * an edit the object holds a new Uri instance. composeUrl and toStringNoQueryAndFragment only
 * return strings and leave the stored Uri as it is. removeQueryParameter rewrites the raw query
 * string one segment at a time.
 */
package car.wuba.saas.hybrid.core.bean;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class CSTUri implements Serializable{
    private Uri uri;
    private String tag;
    public CSTUri(String uri) {
        this.uri = Uri.parse(uri);
    }

    public CSTUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * 添加请求参数
     *
     * @param key   键
     * @param value 值
     */
    public void appendQueryParameter(String key, String value) {
        // Appends without removing an existing entry, so a repeated key ends up in the query
        // twice.
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(key, value);
        uri = uriBuilder.build();
        Log.d("CSTUri",uri.toString());
    }

    /**
     * 移除URI中某个请求参数
     *
     * @param key 键
     * @return value 这个请求参数的值
     */
    public String removeQueryParameter(String key) {
        // Reads the first value before rewriting the query, so the method returns the old value,
        // or null when the key is absent.
        String value = uri.getQueryParameter(key);
        Builder builder = uri.buildUpon();
        String query = uri.getQuery();
        StringBuilder sb = new StringBuilder();
        // With no query the array is empty, the block below is skipped, and uri stays unchanged.
        String[] segments = query == null ? new String[0] : query.split("&");
        if (segments != null && segments.length > 0) {   // 拼接新的请求参数
            for (String str : segments) {
                int index = str.indexOf("=");
                String keyParam = index >= 0 ? str.substring(0, index) : str;
                // Matches the text before the first '=' exactly and case-sensitively on the
                // encoded query; for example, "a=1&b=2&a=3" with key "a" returns "1" and keeps
                // only the b=2 segment. key must be non-null here.
                if (!key.equals(keyParam)) {
                    sb.append(str).append("&");
                }
            }
            // Drops the trailing '&' left by the loop; if every segment was removed, the query is
            // set to an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            builder.query(sb.toString());
            uri = builder.build();
        }
        return value;
    }

    /**
     * 重新组合URL
     *
     * @param scheme    协议部分
     * @param authority 网络部分
     * @param path      路径部分
     * @param query     请求参数部分
     * @param fragment  HASH部分
     */
    public String composeUrl(String scheme, String authority, String path, String query, String fragment) {
        // Works on a copy through the builder, so the stored uri is not changed by this method.
        Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        builder.authority(authority);
        builder.path(path);
        builder.query(query);
        builder.fragment(fragment);
        return builder.build().toString();
    }

    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }

    /**
     * 不包含请求参数和fragment部分
     */
    public String toStringNoQueryAndFragment() {
        Builder builder = uri.buildUpon();
        builder.query(null);
        builder.fragment(null);
        return builder.build().toString();
    }

    public boolean containQueryParam(String key) {
        // Returns false both when the parameter is missing and when it is present with an empty
        // value, such as "x=".
        return !TextUtils.isEmpty(uri.getQueryParameter(key));
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setScheme(String scheme) {
        Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        uri = builder.build();
    }

    public void setAuthority(String authority) {
        Builder builder = uri.buildUpon();
        builder.authority(authority);
        uri = builder.build();
    }

    public void setPath(String path) {
        Builder builder = uri.buildUpon();
        builder.path(path);
        uri = builder.build();
    }

    public void setQuery(String query) {
        Builder builder = uri.buildUpon();
        builder.query(query);
        uri = builder.build();
    }

    public void setFragment(String fragment) {
        Builder builder = uri.buildUpon();
        builder.fragment(fragment);
        uri = builder.build();
    }

    /**
     * The tag is stored alongside the URI but is not used by any method of this class.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public String getTag() {
        return tag;
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getAuthority() {
        return uri.getAuthority();
    }

    public String getHost() {
        return uri.getHost();
    }

    public int getPort() {
        // Uri.getPort returns -1 when the URI has no explicit port.
        return uri.getPort();
    }

    public String getPath() {
        return uri.getPath();
    }

    public String getQuery() {
        return uri.getQuery();
    }

    public String getFragment() {
        return uri.getFragment();
    }
}
