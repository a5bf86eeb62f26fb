/*
 * Builds a centered update dialog from the dialog_update_new layout, with a title, version,
 * message and a left and right button, configured through chained setters that return this. The
 * window is sized to 75% of the display width, and touches outside do not close it. onClick routes
 * left presses to one stored listener as BUTTON_NEGATIVE and right presses to the other as
 * BUTTON_POSITIVE, then closes the dialog in every case. The setters change the inflated views
 * directly, so they take effect before or after show.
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

public class UpdateNormalDialog implements View.OnClickListener {

    private Activity mAct;
    private RelativeLayout mView;
    private TextView tv_msg;
    private TextView tv_dialog_version;
    private TextView tv_title;
    private TextView btn_left;
    private TextView btn_right;

    private Dialog mDialog;
    /**
     * The button listeners are filled by setRightButtonState and setLeftButtonState and are null
     * until a non-null listener is passed.
     */
    private DialogInterface.OnClickListener mRightButtonClickListener;
    private DialogInterface.OnClickListener mLeftButtonClickListener;

    public UpdateNormalDialog(Activity act) {
        this.mAct = act;

        init();
    }

    private void init() {
        mDialog = new Dialog(mAct, R.style.mask_dialog);
        // Only outside touches are disabled; the back key still cancels unless
        // setCancelable(false) is called.
        mDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不会消失

        mView = (RelativeLayout) View.inflate(mAct, R.layout.dialog_update_new, null);
        tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        tv_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        btn_left = (TextView) mView.findViewById(R.id.btn_left);
        btn_right = (TextView) mView.findViewById(R.id.btn_right);
        tv_dialog_version = (TextView) mView.findViewById(R.id.tv_dialog_version);

        // Both buttons share this object's onClick, which tells them apart by view id.
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        mDialog.setContentView(mView);
        mDialog.setFeatureDrawableAlpha(0, 0);//边框透明
        Window dlgwin = mDialog.getWindow();
        dlgwin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        // The width is 75% of the display width, truncated to an int: 720 pixels gives 540.
        lp.width = (int) (mAct.getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        dlgwin.setAttributes(lp);
    }

    /**
     * The int overloads look up the string resource and delegate, so the String versions' rules
     * apply.
     */
    public UpdateNormalDialog setLeftButtonState(int nameId, DialogInterface.OnClickListener listener) {
        setLeftButtonState(mAct.getString(nameId), listener);
        return this;
    }


    public UpdateNormalDialog setRightButtonState(int nameId, DialogInterface.OnClickListener listener) {
        setRightButtonState(mAct.getString(nameId), listener);
        return this;
    }

    /**
     * An empty or null name hides the left button. A null listener leaves the earlier one in
     * place, so passing null cannot remove a listener.
     */
    public UpdateNormalDialog setLeftButtonState(String name, DialogInterface.OnClickListener listener) {

        if (!TextUtils.isEmpty(name)) {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(name);
        } else {

            btn_left.setVisibility(View.GONE);
        }

        if (listener != null) {
            this.mLeftButtonClickListener = listener;
        }

        return this;
    }

    /**
     * Same rules as the left button: an empty name means GONE, and a null listener keeps the
     * previous one.
     */
    public UpdateNormalDialog setRightButtonState(String name, DialogInterface.OnClickListener listener) {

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


    public UpdateNormalDialog setMessage(String message) {
        tv_msg.setText(message);

        return this;
    }

    public UpdateNormalDialog setTitle(String message) {
        tv_title.setText(message);

        return this;
    }

    public UpdateNormalDialog setVersion(String version) {
        tv_dialog_version.setText(version);

        return this;
    }


    public UpdateNormalDialog setMessage(int textId) {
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
    public UpdateNormalDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
     */
    public UpdateNormalDialog setShowTitle(boolean isShow) {
        tv_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // The listener receives the wrapped Dialog and the standard DialogInterface button
        // constant. A left press with no stored listener falls through to the right-button id
        // check.
        if (view.getId() == btn_left.getId() && mLeftButtonClickListener != null) {
            mLeftButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
        } else if (view.getId() == btn_right.getId()) {
            if (mRightButtonClickListener != null) {
                mRightButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Runs after either branch, so any press closes the dialog, even when no listener was
        // stored.
        dismiss();

    }

    /**
     * @param flag 是否可中断
     */
    public UpdateNormalDialog setCancelable(boolean flag) {
        // false blocks the back key and outside touches, so only the buttons can close the dialog.
        mDialog.setCancelable(flag);
        return this;
    }

    public UpdateNormalDialog setTextGravity(int gravity) {
        tv_msg.setGravity(gravity);
        return this;
    }
}
