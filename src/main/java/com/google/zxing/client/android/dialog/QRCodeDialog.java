/*
 * A one-button message dialog built on AlertBaseDialog. getContentView, initViews and
 * getLayoutParams are its overrides. initViews stores the three TextViews that every setter here
 * uses, so the setters need it to have run first. A confirm click records the view click,
 * dismisses the dialog and then calls the caller's listener.
 */
package com.google.zxing.client.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import car.wuba.saas.media.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

public class QRCodeDialog extends AlertBaseDialog{

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvConfirm;

    public QRCodeDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied;
        // getLayoutParams sizes the window to wrap its content instead.
        return inflater.inflate(R.layout.medialib_qr_code_dialog, null);
    }

    @Override
    protected void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Replaces any earlier click handler on the confirm view; with a null listener the click still
     * dismisses the dialog.
     */
    public void setConFirmOnClickListener(final View.OnClickListener onClickListener) {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                getDialog().dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    /**
     * Color.parseColor accepts text such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot parse.
     */
    public void setConfirmTextColor(String color) {
        tvConfirm.setTextColor(Color.parseColor(color));
    }

    public void setCancelByOut(boolean cancel) {
        this.mDialog.setCancelable(cancel);
    }

}
