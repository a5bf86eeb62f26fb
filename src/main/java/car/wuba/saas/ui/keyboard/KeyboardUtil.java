package car.wuba.saas.ui.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps the system keyboard away from fields that an in-app keyboard types into.
 */
public class KeyboardUtil {

    /**
     * The field no longer opens the system keyboard on focus, and an open one is hidden.
     */
    public static void hideSystemSoftKeyboard(EditText editText) {
        // The method exists from API 21.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
