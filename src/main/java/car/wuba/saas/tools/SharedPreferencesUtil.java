package car.wuba.saas.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Strings kept in the modules' SharedPreferences files; the header instance is the file of the avatar choices.
 */
public class SharedPreferencesUtil {

    private static final String HEADER_FILE = "saas_header";

    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context, String file) {
        mPreferences = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getHeaderInstance(Context context) {
        return new SharedPreferencesUtil(context, HEADER_FILE);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * A copy of every entry (a HashMap).
     */
    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }
}
