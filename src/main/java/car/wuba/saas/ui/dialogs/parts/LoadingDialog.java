/*
 * Shows a loading indicator with a short message. It extends BaseDialog directly with its own
 * style and a content-wrapping window. Because cancelByOut() returns false, the base constructor
 * makes the dialog non-cancelable, so code must call dimiss() to close it. The message starts as a
 * default and can be replaced with setLoadingText.
 */
package car.wuba.saas.ui.dialogs.parts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.BaseDialog;

/**
 * 包含Loading的Dialog
 */

public class LoadingDialog extends BaseDialog {
    private TextView mLoadingTV;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_loading_dialog_layout, null);
    }

    @Override
    protected void initViews(View root) {
        // BaseDialog throws before initViews when the root is null, so this guard only matters for
        // other callers.
        if (root == null) return;
        try {
            mLoadingTV = root.findViewById(R.id.tvmessage);
            if (mLoadingTV != null){
                // A default message is set here; the setters below replace it.
                mLoadingTV.setText("加载中  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getDialogStyle() {
        return R.style.hybridLoadingStyle;
    }

    public void setLoadingText(String text) {
        // Empty text is ignored and the current message stays. The resource overload has no such
        // check.
        if (TextUtils.isEmpty(text)) return;
        mLoadingTV.setText(text);
    }

    public void setLoadingText(int res) {
        mLoadingTV.setText(res);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams windowManager) {
        windowManager.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return windowManager;
    }

    @Override
    protected boolean cancelByOut() {
        // The value false reaches setCancelable(false) in BaseDialog, so the user cannot cancel
        // this dialog.
        return false;
    }
}
