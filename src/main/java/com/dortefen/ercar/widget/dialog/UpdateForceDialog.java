/*
 * Builds a centered update dialog from the dialog_update_force layout, with a title, version,
 * message and a single right-hand button. It is configured through chained setters that each
 * return this. The window is 75% of the display width, and touches outside do not close it. A
 * button press runs the stored listener with BUTTON_POSITIVE and then closes the dialog. The
 * setters change the inflated views directly, so they work before or after show.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class UpdateForceDialog implements View.OnClickListener {

    private Activity mAct;
    private RelativeLayout mView;
    private TextView tv_msg;
    private TextView tv_dialog_version;
    private TextView tv_title;
    private TextView btn_right;
    private Dialog mDialog;
    /**
     * Holds the callback for btn_right; it stays null until setRightButtonState receives a
     * non-null listener.
     */
    private DialogInterface.OnClickListener mRightButtonClickListener;
    private DialogInterface.OnClickListener mLeftButtonClickListener;

    public UpdateForceDialog(Activity act) {
        this.mAct = act;

        init();
    }

    private void init() {
        mDialog = new Dialog(mAct, R.style.mask_dialog);
        // Only outside touches are disabled here; the back key still cancels unless
        // setCancelable(false) is called.
        mDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不会消失

        mView = (RelativeLayout) View.inflate(mAct, R.layout.dialog_update_force, null);
        tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        tv_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        btn_right = (TextView) mView.findViewById(R.id.btn_right);
        tv_dialog_version = (TextView) mView.findViewById(R.id.tv_dialog_version);

        btn_right.setOnClickListener(this);

        mDialog.setContentView(mView);
        mDialog.setFeatureDrawableAlpha(0, 0);//边框透明
        Window dlgwin = mDialog.getWindow();
        dlgwin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        // The width is 75% of the display, truncated to an int: a display 1080 pixels wide gives
        // 810.
        lp.width = (int) (mAct.getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        dlgwin.setAttributes(lp);
    }


    /**
     * Resolves the string resource and delegates to the String overload, so the same hide and
     * keep-listener rules apply.
     */
    public UpdateForceDialog setRightButtonState(int nameId, DialogInterface.OnClickListener listener) {
        setRightButtonState(mAct.getString(nameId), listener);
        return this;
    }


    /**
     * An empty or null name hides the button instead of showing blank text. A null listener keeps
     * any listener set earlier instead of clearing it.
     */
    public UpdateForceDialog setRightButtonState(String name, DialogInterface.OnClickListener listener) {

        if (!TextUtils.isEmpty(name)) {

            btn_right.setText(name);
            btn_right.setVisibility(View.VISIBLE);

        } else {

            btn_right.setVisibility(View.GONE);
        }

        if (listener != null) {
            this.mRightButtonClickListener = listener;
        }

        return this;
    }


    public UpdateForceDialog setMessage(String message) {
        tv_msg.setText(message);

        return this;
    }

    public UpdateForceDialog setTitle(String message) {
        tv_title.setText(message);

        return this;
    }

    public UpdateForceDialog setVersion(String version) {
        tv_dialog_version.setText(version);

        return this;
    }


    public UpdateForceDialog setMessage(int textId) {
        tv_msg.setText(textId);

        return this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dismiss Dialog
     */
    public void dismiss() {

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * set <b>cancelable</b> dialog on touch outside.
     *
     * @param cancel 是否取消
     * @return dialog 当前实例
     */
    public UpdateForceDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * GONE removes the title from the layout, so the views below move up instead of leaving a gap.
     */
    public UpdateForceDialog setShowTitle(boolean isShow) {
        tv_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // btn_right is the only view registered with this handler. dismiss runs after the listener
        // returns, whether or not a listener is stored.
        if (view.getId() == btn_right.getId()) {
            if (mRightButtonClickListener != null) {
                mRightButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        dismiss();

    }

    /**
     * @param flag 是否可中断
     */
    public UpdateForceDialog setCancelable(boolean flag) {
        // With false, neither the back key nor an outside touch closes the dialog, leaving the
        // button as the only way out.
        mDialog.setCancelable(flag);
        return this;
    }

    public UpdateForceDialog setTextGravity(int gravity) {
        tv_msg.setGravity(gravity);
        return this;
    }
}
