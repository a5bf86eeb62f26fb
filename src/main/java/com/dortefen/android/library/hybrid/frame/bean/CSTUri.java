/*
 * Keeps a mutable Android Uri plus a free-form tag, rebuilding the wrapped Uri through Uri.Builder
 * each time a part changes and assigning the result back to the field. Getters read whichever Uri
 * is current, so a change made through one reference is seen by every holder of the same instance.
 * The no-argument constructor leaves the Uri null, so setUri must be called before any other
 * method.
 */
package com.dortefen.android.library.hybrid.frame.bean;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class CSTUri implements Serializable {

    private Uri uri;
    private String tag;

    public CSTUri() {

    }

    public CSTUri(String uriString) {
        uri = Uri.parse(uriString);
    }

    public CSTUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Adds the pair at the end of the query without dropping an existing value for the same key,
     * so repeated calls can leave duplicates; the builder encodes both key and value.
     */
    public void appendQueryParameter(String key, String value) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(key, value);
        uri = builder.build();
        Log.d("CSTUri", uri.toString());
    }

    /**
     * Returns the removed value, or null if the key is absent. A segment without '=' is a key
     * alone.
     */
    public String removeQueryParameter(String key) {
        // Read before the rebuild so the caller gets the removed value; with duplicate keys this
        // is the first one.
        String value = uri.getQueryParameter(key);
        Uri.Builder builder = uri.buildUpon();
        String query = uri.getQuery();
        StringBuilder result = new StringBuilder();
        // A URI with no query returns straight away with the Uri unchanged.
        String querys[] = query == null ? new String[0] : query.split("&");
        if (querys == null || querys.length <= 0) {
            return value;
        }
        for (String s : querys) {
            int index = s.indexOf("=");
            // Every segment whose name equals the key is dropped. Example: query "a=1&b=2&a=3"
            // with key "a" collects "b=2&", which is trimmed to "b=2", and the method returns "1".
            if (key.equals(index >= 0 ? s.substring(0, index) : s)) {
            } else {
                result.append(s);
                result.append("&");
            }
        }
        // Removes the trailing '&'. If every segment was removed the query is left empty.
        String newQuery = result.length() > 0 ? result.deleteCharAt(result.length() - 1).toString() : "";
        builder.query(newQuery);
        uri = builder.build();
        return value;
    }

    /**
     * Starts from the current Uri but replaces all five parts, so the result depends only on the
     * arguments; the wrapped Uri is not changed.
     */
    public String composeUrl(String scheme, String authority, String path, String query, String fragment) {
        Uri.Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        builder.authority(authority);
        builder.path(path);
        builder.query(query);
        builder.fragment(fragment);
        return builder.build().toString();
    }

    /**
     * Static variant that builds from an empty builder and wraps the result in a new instance.
     */
    public static CSTUri composeUrl1(String scheme, String authority, String path, String query, String fragment) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(authority);
        builder.path(path);
        builder.query(query);
        builder.fragment(fragment);
        return new CSTUri(builder.build());
    }


    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }

    /**
     * Keeps scheme, authority and path; the cache manager uses this string as a resource key.
     */
    public String toStringNoQueryAndFragment(){
        Uri.Builder builder = uri.buildUpon();
        builder.query(null);
        builder.fragment(null);
        return builder.build().toString();
    }

    /**
     * True only for a non-empty value, so "k=" or a bare "k" counts as absent.
     */
    public boolean containQueryParam(String key) {
        String value = uri.getQueryParameter(key);
        return !TextUtils.isEmpty(value);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setScheme(String scheme) {
        Uri.Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        uri = builder.build();
    }

    public void setAuthority(String authority) {
        Uri.Builder builder = uri.buildUpon();
        builder.authority(authority);
        uri = builder.build();
    }

    public void setPath(String path) {
        Uri.Builder builder = uri.buildUpon();
        builder.path(path);
        uri = builder.build();
    }

    public void setQuery(String query) {
        Uri.Builder builder = uri.buildUpon();
        builder.query(query);
        uri = builder.build();
    }

    public void setFragment(String fragment) {
        Uri.Builder builder = uri.buildUpon();
        builder.fragment(fragment);
        uri = builder.build();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Uri getUri() {
        return uri;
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

    @Override
    public String toString() {
        return uri.toString();
    }

    public String getTag() {
        return tag;
    }
}
