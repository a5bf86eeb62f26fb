package car.wuba.saas.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import car.wuba.saas.baseRes.application.BaseApp;

/**
 * Short toasts of the login module, on the application context; an empty message shows nothing.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Context context = BaseApp.getInstance();
        // Skips when there is no application instance or no text, so callers need no checks of
        // their own.
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
