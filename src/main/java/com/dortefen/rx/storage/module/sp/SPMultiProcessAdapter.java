package com.dortefen.rx.storage.module.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.rx.storage.StorageProvider;
import com.dortefen.rx.storage.util.KvUtil;

/**
 * SharedPreferences of one config: the main process uses SPRequest directly, any other process goes
 * through StorageProvider, so every process sees the main process's values.
 */
public class SPMultiProcessAdapter {

    // Default sent to the provider, so that a missing key can be told from a stored value.
    private static final String ABSENT = "$absent";

    private final Context mContext;
    private final String mName;
    private final int mMode;
    private final boolean mInMainProcess;

    public SPMultiProcessAdapter(Context context, String name, int mode, int pid) {
        mContext = context;
        mName = name;
        mMode = mode;
        // Fixed at construction by comparing pid with the main process id.
        mInMainProcess = pid == SPRequestManager.getInstance().askForMainProcessId();
    }

    public boolean contain(String key) {
        if (mInMainProcess) {
            return request(key).contain(key);
        }
        // Contained unless the provider answers with the ABSENT default.
        return !ABSENT.equals(query(key));
    }

    public boolean put(String key, String value) {
        if (mInMainProcess) {
            return request(key).put(key, value);
        }
        // Every part is URI-encoded, since names, keys and values may hold '/', '?' or other
        // reserved characters.
        Uri uri = StorageProvider.buildInsertUri(Uri.encode(spName(key)), mMode, Uri.encode(key), Uri.encode(value));
        // The write goes through update with empty ContentValues; the data travels in the URI.
        return resolver().update(uri, new ContentValues(), null, null) > 0;
    }

    public String get(String key, String defValue) {
        if (mInMainProcess) {
            return request(key).get(key, defValue);
        }
        String value = query(key);
        // A null answer gives defValue, and so does a stored value equal to ABSENT.
        return value == null || ABSENT.equals(value) ? defValue : value;
    }

    public boolean delete(String key) {
        if (mInMainProcess) {
            return request(key).delete(key);
        }
        Uri uri = StorageProvider.buildDeleteUri(Uri.encode(spName(key)), mMode, Uri.encode(key));
        // True only when the provider reports at least one row removed.
        return resolver().delete(uri, null, null) > 0;
    }

    // Without a name, keys are spread over the files "wuba<bucket>" (SPPersistent.getStorageNameByKey).
    private String spName(String key) {
        // E.g. a key whose bucket is 5 lives in "wuba5".
        return TextUtils.isEmpty(mName) ? "wuba" + KvUtil.createKey(key) : mName;
    }

    // The same cached SPRequest as StorageProvider uses for this name.
    private SPRequest request(String key) {
        String name = spName(key);
        SPRequest request = SPRequestManager.getInstance().getRequest(name);
        // Created and cached on first use, so later calls reuse one SPRequest per name.
        if (request == null) {
            request = new SPRequest(mContext, name, mMode);
            SPRequestManager.getInstance().catchRequest(name, request);
        }
        return request;
    }

    // The stored value, ABSENT when the key is missing, null when the provider gave no answer.
    private String query(String key) {
        Uri uri = StorageProvider.buildQueryUri(Uri.encode(spName(key)), mMode, Uri.encode(key), Uri.encode(ABSENT));
        Cursor cursor = resolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row's VALUE column is read.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(StorageProvider.VALUE)) : null;
        } finally {
            // Closed in finally, so a failed read does not leak the cursor.
            cursor.close();
        }
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }
}
