/*
 * Keeps one wrapper per preference file, each built lazily on first request and shared afterwards.
 * Every later getInstance or getHeaderInstance call returns the same object, whatever context is
 * passed. Reads go straight to SharedPreferences, and writes go through apply.
 */
package car.wuba.saas.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Two preference files: the common one (getInstance: user, city, flags) and the one of header
 * pictures per user (getHeaderInstance). One instance per file.
 */
public class SharedPreferencesUtil {

    private static final String COMMON = "car_saas_common";
    private static final String HEADER = "car_saas_header";

    /**
     * These stay null until the matching getter first runs; synchronized stops two threads from
     * building two wrappers.
     */
    private static SharedPreferencesUtil sCommon;
    private static SharedPreferencesUtil sHeader;

    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context, String name) {
        // The application context is used so that a kept singleton never holds on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (sCommon == null) sCommon = new SharedPreferencesUtil(context, COMMON);
        return sCommon;
    }

    public static synchronized SharedPreferencesUtil getHeaderInstance(Context context) {
        if (sHeader == null) sHeader = new SharedPreferencesUtil(context, HEADER);
        return sHeader;
    }

    /** The value, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        // def is returned only when the key is missing, so passing null can give null.
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following getString already sees value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clearItem(String key) {
        // Only this key is removed; the rest of the file stays.
        sp.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }
}
