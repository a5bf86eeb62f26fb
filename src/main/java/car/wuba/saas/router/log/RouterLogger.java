package car.wuba.saas.router.log;

import android.util.Log;

/**
 * The router's log lines, under the tag "CarRouter".
 */
public class RouterLogger {
    private static final String TAG = "CarRouter";

    /**
     * Every router message goes out at debug level under TAG.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
