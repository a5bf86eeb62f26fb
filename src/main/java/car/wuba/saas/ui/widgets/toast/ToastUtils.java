/*
 * Shows a short system toast with the given text, built on the application context.
 */
package car.wuba.saas.ui.widgets.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain system toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
