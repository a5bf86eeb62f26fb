/*
 * Shows styled toasts described by a ToastProtocol. The error, success and alert helpers each
 * build a protocol with state "error", "prompt" or "warn" and route it through showToast.
 * showToast drops requests with no text, maps the state to a Style and displays the toast at once.
 */
package com.android.hybrid.view.component;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hybrid.protocol.ToastProtocol;
import com.android.hybrid.widget.toast.HybridToast;
import com.android.hybrid.widget.toast.Style;

public class ToastComponent {

    public static void showToast(Activity activity, ToastProtocol protocol) {
        // A null protocol or empty text shows nothing.
        if (isIntercept(protocol)) return;
        Toast t = HybridToast.make(activity, protocol.getText(), getToastStyle(protocol));
        t.show();
    }

    public static void showErrorToast(Activity activity, String text) {
        ToastProtocol protocol = new ToastProtocol();
        protocol.setText(text);
        protocol.setState("error");
        showToast(activity, protocol);
    }

    public static void showSuccessToast(Activity activity, String text) {
        ToastProtocol protocol = new ToastProtocol();
        protocol.setText(text);
        protocol.setState("prompt");
        showToast(activity, protocol);
    }

    public static void showAlertToast(Activity activity, String text) {
        ToastProtocol protocol = new ToastProtocol();
        protocol.setText(text);
        protocol.setState("warn");
        showToast(activity, protocol);
    }

    private static boolean isIntercept(ToastProtocol protocol) {
        if (protocol == null || TextUtils.isEmpty(protocol.getText())) {
            return true;
        }
        return false;
    }

    /**
     * "prompt" maps to SUCCESS and "error" to FAIL; "warn", null and any other state fall through
     * to ALERT.
     */
    private static Style getToastStyle(ToastProtocol protocol) {
        if ("prompt".equals(protocol.getState())) {
            return Style.SUCCESS;
        } else if ("error".equals(protocol.getState())) {
            return Style.FAIL;
        } else {
            return Style.ALERT;
        }
    }

}
