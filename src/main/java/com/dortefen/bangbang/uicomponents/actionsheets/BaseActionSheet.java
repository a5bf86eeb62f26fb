package com.dortefen.bangbang.uicomponents.actionsheets;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.R;

/**
 * A sheet that slides up from the bottom of the screen in a dialog; builder() puts its content into the dialog.
 */
public abstract class BaseActionSheet {

    protected Context mContext;
    protected Display mDisplay;
    protected Dialog mDialog;

    public BaseActionSheet(Context context) {
        this(context, R.style.ActionSheetDialogStyle);
    }

    public BaseActionSheet(Context context, int themeResId) {
        mContext = context;
        // Read once here; subclasses use its width to span the screen.
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The dialog is made empty here and gets its content only in builder().
        mDialog = new Dialog(context, themeResId);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The window's gravity keeps the sheet at the bottom of the screen.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
        }
    }

    public abstract BaseActionSheet builder();

    public void show() {
        // Call builder() first so the dialog has its content.
        mDialog.show();
    }
}
