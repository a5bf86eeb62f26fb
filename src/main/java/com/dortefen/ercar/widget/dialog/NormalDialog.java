/*
 * Wraps a Dialog in a builder-style confirm box with a title, a message and two text buttons.
 * Construction inflates the layout and sizes the window. The setters return this so callers can
 * chain them and then call show. A button click runs its stored listener, if one is set, with
 * BUTTON_NEGATIVE for the left button or BUTTON_POSITIVE for the right, and then dismisses the
 * dialog.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class NormalDialog implements View.OnClickListener {

    private Activity mAct;
    private Dialog mDialog;
    private LinearLayout mView;
    private TextView btn_right;
    private TextView btn_left;
    private TextView tv_msg;
    private TextView tv_title;
    private DialogInterface.OnClickListener mLeftButtonClickListener;
    private DialogInterface.OnClickListener mRightButtonClickListener;

    public NormalDialog(Activity act) {
        mAct = act;
        init();
    }

    private void init() {
        mDialog = new Dialog(mAct, R.style.mask_dialog);
        // Touches outside the dialog do not close it unless setCanceledOnTouchOutside changes
        // this.
        mDialog.setCanceledOnTouchOutside(false);
        mView = (LinearLayout) View.inflate(mAct, R.layout.dialog_normal, null);
        tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        tv_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        btn_left = (TextView) mView.findViewById(R.id.btn_left);
        btn_right = (TextView) mView.findViewById(R.id.btn_right);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        mDialog.setContentView(mView);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double aa = mAct.getWindowManager().getDefaultDisplay().getWidth();
        // The window is 75% of the display width, e.g. 1080 px gives 810 px.
        lp.width = (int) (aa * 0.75);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The first is considered as the cancel button.
     */
    public NormalDialog setLeftButtonState(int resId, DialogInterface.OnClickListener listener) {
        return setLeftButtonState(mAct.getString(resId), listener);
    }

    /**
     * The second is considered as the confirm button.
     */
    public NormalDialog setRightButtonState(int resId, DialogInterface.OnClickListener listener) {
        return setRightButtonState(mAct.getString(resId), listener);
    }

    /**
     * If text is empty, the button will be hidden.
     */
    public NormalDialog setLeftButtonState(String text, DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(text);
        } else {
            btn_left.setVisibility(View.GONE);
        }
        // A null listener keeps any listener set earlier instead of clearing it; the right button
        // behaves the same way.
        if (listener != null) {
            this.mLeftButtonClickListener = listener;
        }
        return this;
    }

    /**
     * If text is empty, the button will be hidden.
     */
    public NormalDialog setRightButtonState(String text, DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn_right.setText(text);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        if (listener != null) {
            this.mRightButtonClickListener = listener;
        }
        return this;
    }

    public NormalDialog setMessage(String text) {
        tv_msg.setText(text);
        return this;
    }

    public NormalDialog setTitle(String text) {
        tv_title.setText(text);
        return this;
    }

    public NormalDialog setMessage(int resId) {
        tv_msg.setText(resId);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The guard makes repeated calls harmless, e.g. when a listener has already dismissed the
        // dialog before onClick calls this.
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    public NormalDialog setCanceledOnTouchOutside(boolean outSide) {
        mDialog.setCanceledOnTouchOutside(outSide);
        return this;
    }

    public NormalDialog setShowTitle(boolean show) {
        tv_title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The listener receives the inner mDialog, not this wrapper.
        if (v.getId() == btn_left.getId() && mLeftButtonClickListener != null) {
            mLeftButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
        } else if (v.getId() == btn_right.getId() && mRightButtonClickListener != null) {
            mRightButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Runs after every click, so either button closes the dialog even when no listener is set.
        dismiss();
    }

    public NormalDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    public NormalDialog setTextGravity(int gravity) {
        tv_msg.setGravity(gravity);
        return this;
    }

}
