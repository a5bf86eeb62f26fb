/*
 * Exposes named string key-value stores to callers, including other processes, through a content
 * provider that carries every argument in the URI path. Callers build URIs with the static
 * helpers, then use query to read, update to write and delete to remove. Each of these parses the
 * path into an SPInfo, fetches or creates a cached SPRequest for the store, and delegates to it. A
 * read comes back as a one-row cursor with KEY, VALUE and SPNAME columns.
 */
package com.dortefen.rx.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.dortefen.rx.storage.module.sp.SPRequest;
import com.dortefen.rx.storage.module.sp.SPRequestManager;

import java.util.List;

public class StorageProvider extends ContentProvider {
    /**
     * Shared by the static URI builders: set by onCreate where the provider runs, otherwise filled
     * in lazily from the application package name.
     */
    private static String AUTHORITY;

    private static final String MAGIC = "magic";
    /**
     * Positions in the URI path segments; segment zero must equal MAGIC or the URI is rejected.
     */
    private static final int INDEX_MAGIC = 0;
    private static final int INDEX_SPNAME = 1;
    private static final int INDEX_MODE = 2;
    private static final int INDEX_KEY = 3;
    private static final int INDEX_DEFAULT_VALUE = 4;
    private static final int INDEX_VALUE = 5;

    //返回结果的名称
    public static final String KEY = "KEY";
    public static final String VALUE = "VALUE";
    public static final String SPNAME = "SPNAME";
    private static final String[] COLUMN = {KEY, VALUE, SPNAME};

    private static Uri buildWBaseUri(String spName, int mode, String key, String defaultValue, String value) {
        if (AUTHORITY == null) { // the provider was not created in this process
            AUTHORITY = KvCache.mApplicationCtx.getPackageName() + ".rx.storage.sharedpreference";
        }
        return Uri.parse("content://" + AUTHORITY + "/" + MAGIC + "/" + spName + "/" + mode + "/" + key + "/" + defaultValue + "/" + value);
    }

    public static Uri buildQueryUri(String spName, int mode, String key, String defaultValue) {
        // The "empty" placeholder keeps the value field at its fixed index, so a query never
        // carries a real value.
        return buildWBaseUri(spName, mode, key, defaultValue, "empty");
    }

    public static Uri buildInsertUri(String spName, int mode, String key, String value) {
        return buildWBaseUri(spName, mode, key, "empty", value);
    }

    public static Uri buildDeleteUri(String spName, int mode, String key) {
        return buildWBaseUri(spName, mode, key, "empty", "empty");
    }

    @Override
    public boolean onCreate() {
        AUTHORITY = getContext().getPackageName() + ".rx.storage.sharedpreference";
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null here means the first segment was not MAGIC, and the method returns null rather than
        // a cursor.
        SPInfo info = parseUri(uri);
        if (info != null && getContext() != null) {
            SPRequest request = getRequest(info.spName, info.mode);
            if (request == null) {
                return null;
            }
            // The store itself resolves the default, so the returned row may hold
            // info.defaultValue.
            String value = request.get(info.key, info.defaultValue);
            MatrixCursor cursor = new MatrixCursor(COLUMN);
            cursor.addRow(new String[]{info.key, value, info.spName});
            return cursor;
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SPInfo info = parseUri(uri);
        if (info != null && getContext() != null) {
            SPRequest request = getRequest(info.spName, info.mode);
            if (request == null) {
                return 0;
            }
            boolean isRemove = request.delete(info.key);
            // Reports one affected row when the store says the key was removed, otherwise zero.
            return isRemove ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SPInfo info = parseUri(uri);
        if (info != null && getContext() != null) {
            SPRequest request = getRequest(info.spName, info.mode);
            if (request == null) {
                return 0;
            }
            // Writes go through update, because insert does nothing; the put result becomes a row
            // count of one or zero.
            boolean isInsist = request.put(info.key, info.value);
            return isInsist ? 1 : 0;
        }
        return 0;
    }

    private SPInfo parseUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // A URI with no path segments makes get throw IndexOutOfBoundsException instead of
        // returning null.
        if (MAGIC.equals(pathSegments.get(INDEX_MAGIC))) {
            SPInfo info = new SPInfo();
            info.spName = pathSegments.size() > INDEX_SPNAME ? pathSegments.get(INDEX_SPNAME) : "";
            // Missing mode falls back to 1; a non-numeric mode segment throws
            // NumberFormatException.
            info.mode = pathSegments.size() > INDEX_MODE ? Integer.parseInt(pathSegments.get(INDEX_MODE)) : 1;
            info.key = pathSegments.size() > INDEX_KEY ? pathSegments.get(INDEX_KEY) : "";
            info.value = pathSegments.size() > INDEX_VALUE ? pathSegments.get(INDEX_VALUE) : "";
            info.defaultValue = pathSegments.size() > INDEX_DEFAULT_VALUE ? pathSegments.get(INDEX_DEFAULT_VALUE) : "";
            return info;
        }
        return null;
    }

    /**
     * Requests are cached per store name, so the mode from the first call for a name is kept and
     * later modes for that name are ignored.
     */
    private SPRequest getRequest(String spName, int mode) {
        SPRequest request = SPRequestManager.getInstance().getRequest(spName);
        if (request == null && getContext() != null) {
            request = new SPRequest(getContext(), spName, mode);
            SPRequestManager.getInstance().catchRequest(spName, request);
        }
        return request;
    }

    /**
     * Carries the fields parsed from one URI; missing string fields are empty strings.
     */
    class SPInfo {
        String spName;
        int mode;
        String key;
        String defaultValue;
        String value;
    }
}
