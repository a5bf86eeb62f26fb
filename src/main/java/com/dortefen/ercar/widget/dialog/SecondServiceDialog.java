/*
 * Shows a full-screen confirmation dialog from the dialog_notice layout that cannot be cancelled,
 * with a submit and a cancel button, and passes each press to the OnButtonClickListener given at
 * construction. The constructor does all setup through init, so show and dismiss can be called
 * right after it. ServiceDialog opens this dialog as a follow-up when its own decline button is
 * pressed.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class SecondServiceDialog {

    private Activity mAct;
    private View mView;
    private TextView btn_cancle;
    private TextView btn_submit;
    private OnButtonClickListener onButtonClickListener;

    private Dialog mDialog;

    /**
     * The listener is stored before init runs because the button handlers built there read this
     * field when they are clicked.
     */
    public SecondServiceDialog(Activity act, OnButtonClickListener listener) {
        mAct = act;
        onButtonClickListener = listener;

        init();
    }

    public Activity getActivity() {
        return this.mAct;
    }

    private void init() {
        mDialog = new Dialog(mAct, R.style.mask_dialog);
        mDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不会消失
        mDialog.setCancelable(false); // 设置点击屏幕和按返回键都不可取消

        mView = View.inflate(mAct, R.layout.dialog_notice, null);
        btn_submit= (TextView) mView.findViewById(R.id.btn_submit);
        btn_cancle = (TextView) mView.findViewById(R.id.btn_cancle);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Log.d("SecondServiceDialog", "onClick: btn_submit");
                if (onButtonClickListener!=null){
                    Log.d("SecondServiceDialog", "onClick: btn_submit  !=null");
                    // The dialog is closed before the callback, so the listener can open another
                    // screen or dialog without this one still showing.
                    dismiss();
                    onButtonClickListener.onConfirmClick();
                }

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Cancel closes the dialog even when no listener is set, and then skips the
                // callback.
                dismiss();
                Log.d("ServiceDialog", "onClick: tvCancel.setOnClickListener");
                if(onButtonClickListener!=null){
                    onButtonClickListener.onCancelClick();
                }
            }
        });

        mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.setFeatureDrawableAlpha(0, 0);//边框透明
        mDialog.getWindow().setGravity(Gravity.CENTER);

    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dismiss Dialog
     */
    public void dismiss() {

        // The isShowing guard makes dismiss do nothing on a dialog that was never shown or is
        // already closed, so the click handlers and callers may call it more than once.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Both callbacks fire after a button press: onConfirmClick from btn_submit, onCancelClick from
     * btn_cancle.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();
        void onCancelClick();
    }



}
