/*
 * Wraps a full-screen Dialog built from the service_dialog layout, with a title, a description and
 * two buttons whose text and colour callers can change before or after show(). The constructor
 * builds everything at once, so the setters work right away, and show() and dismiss() act on that
 * one Dialog instance. Button taps go to the OnButtonClickListener passed in. Confirm closes the
 * dialog before calling onConfirmClick, while cancel leaves it open and only calls onCancelClick.
 */
package com.dortefen.ercar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ApplyEntryNoticeDialog {

    private Dialog secondDialog;
    private Activity mAct;
    private int status;
    private Button btn_submit, btn_cancle;
    private TextView tv_title, tv_desc;

    private View secondView;
    private TextWatcher textWatcher;
    private OnNatvieListener mOnNatvieListener;
    private OnCancelListener mOnCancelListener;

    private OnButtonClickListener onButtonClickListener;

    public Activity getActivity() {
        return mAct;
    }

    /**
     * The activity serves as the Dialog's context and for inflation, so it must be set before
     * init() runs. If the listener is null, neither button closes the dialog.
     */
    public ApplyEntryNoticeDialog(Activity act, OnButtonClickListener onButtonClickListener) {
        this.mAct = act;
        this.onButtonClickListener = onButtonClickListener;
        init();
    }

    private void init() {
        // Touch-outside and back-key cancelling are both off, so the dialog closes only through
        // dismiss(), which only the confirm handler calls here.
        secondDialog = new Dialog(mAct, R.style.mask_dialog);
        secondDialog.setCanceledOnTouchOutside(false);
        secondDialog.setCancelable(false);

        secondView = View.inflate(mAct, R.layout.service_dialog, null);

        btn_submit = secondView.findViewById(R.id.btn_submit);
        btn_cancle = secondView.findViewById(R.id.btn_cancle);
        tv_title = secondView.findViewById(R.id.tv_title);
        tv_desc = secondView.findViewById(R.id.tv_desc);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Log.d("ServiceDialog", "onClick: btn_submit");
                if (onButtonClickListener != null) {
                    // The dialog is already hidden by the time onConfirmClick runs.
                    dismiss();
                    onButtonClickListener.onConfirmClick();
                }

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Log.d("ServiceDialog", "onClick: btn_cancle");
                // Cancel does not dismiss, so the listener must call dismiss() if the dialog
                // should close.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCancelClick();
                }
            }
        });


        // MATCH_PARENT in both directions makes the inflated content fill the dialog window, which
        // is then centred on screen.
        secondDialog.setContentView(secondView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        secondDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = secondDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setDesc(String desc) {
        tv_desc.setText(desc);
    }

    public void setSubmitText(String text) {
        btn_submit.setText(text);
    }

    public void setCancelText(String text) {
        btn_cancle.setText(text);
    }

    public void setTv_submitColor(int color) {
        btn_submit.setTextColor(color);
    }

    public void setOnNatvieListener(OnNatvieListener onNatvieListener) {
        this.mOnNatvieListener = onNatvieListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void show() {
        secondDialog.show();
    }

    /**
     * The isShowing() guard makes a second dismiss(), or one made before show(), do nothing.
     */
    public void dismiss() {
        if (secondDialog.isShowing()) {
            secondDialog.dismiss();
        }
    }


    public interface OnNatvieListener {
        void onNative(String money);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnButtonClickListener {

        void onConfirmClick();

        void onCancelClick();
    }
}
