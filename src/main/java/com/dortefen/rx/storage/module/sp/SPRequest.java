/*
 * Wraps one named SharedPreferences file for string reads and writes. Each operation fetches the
 * preferences by name and mode anew. Writes use apply, so they return before the disk write
 * finishes. put and get report through SLogger, while contain and delete report through
 * StorageLogger.
 */
package com.dortefen.rx.storage.module.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dortefen.rx.storage.StorageLogger;
import com.dortefen.rx.storage.log.SLogger;

import java.util.Map;

public class SPRequest {
    private Context mContext;
    private String mSPName;//sharedPreferences的实例对象
    private int mMode;

    public SPRequest(@NonNull Context context, @NonNull String mSPName, @NonNull int mode) {
        super();
        // Keeps the application context so that a held request does not keep a shorter-lived
        // context alive.
        mContext = context.getApplicationContext();
        this.mSPName = mSPName;
        // World-readable and world-writeable modes are replaced by MODE_PRIVATE; any other value
        // is kept unchanged.
        if (mode == Context.MODE_WORLD_READABLE || mode == Context.MODE_WORLD_WRITEABLE) {
            mMode = Context.MODE_PRIVATE;
        } else {
            this.mMode = mode;
        }
    }

    public boolean put(String key, String value) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSPName, mMode);
            mContext.getSharedPreferences(mSPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // apply updates memory and writes to disk in the background, so true means only that
            // the edit was queued.
            editor.apply();
            log("put", key, value, mSPName, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 获取某一key在SharedPreferences中对应的值
     * */
    public String get(String key, String defValue) {
        try {
            // Reading through getAll lets a value stored as another type, for example int 5, come
            // back as its text "5" instead of failing as getString would.
            Map<String, ?> allContent = mContext.getSharedPreferences(mSPName, mMode)
                    .getAll();

            String value = defValue;
            if (allContent.containsKey(key)) {
                value = String.valueOf(allContent.get(key).toString());
            }

            if (value != null) {
                // The success flag is false whenever the result equals defValue, so a stored value
                // identical to the default is logged as a miss.
                log("get", key, value, mSPName, !value.equals(defValue));
            } else {
                log("get", key, value, mSPName, false);
            }

            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the result is an empty string, not defValue.
            return "";
        }
    }

    public boolean contain(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSPName, mMode);

        boolean contain = sharedPreferences.contains(key);
        StorageLogger.d("SharedPreference:" + mSPName + " contain key = " + key + " " + contain);

        return contain;
    }

    public boolean delete(String key) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(mSPName, mMode).edit();
            editor.remove(key);
            editor.apply();
            StorageLogger.d("SharedPreference:Delete key = " + key + " in " + mSPName + " " + true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Produces a line shaped like operation#key#value#name.xml#success.
     */
    private void log(String operation, String key, String value, String spname, boolean isSuccess) {
        SLogger.d("%s#%s#%s#%s.xml#%s",
                operation,
                key,
                value,
                spname,
                isSuccess);
    }
}
