/*
 * Shows an upload-success prompt with a title and a single confirm button inside the
 * AlertBaseDialog frame, sized to wrap its content. initViews binds the two text views that the
 * setters rely on, so setters must be called after it. The confirm button always dismisses the
 * dialog before forwarding the click to the caller's listener.
 */
package car.wuba.saas.media.recorder.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import car.wuba.saas.media.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

public class QRCodeUploadSuccessDialog extends AlertBaseDialog {

    private TextView tvTitle, tvConfirm;

    public QRCodeUploadSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.medialib_qr_code_upload_success_dialog, null);
    }

    @Override
    protected void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Dismissal happens first and does not depend on the listener. A null listener gives a button
     * that only closes the dialog.
     */
    public void setConFirmOnClickListener(final View.OnClickListener onClickListener) {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                getDialog().dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    /**
     * The string goes through Color.parseColor, so a value such as "#333333" works and an unknown
     * name throws IllegalArgumentException.
     */
    public void setConfirmTextColor(String color) {
        tvConfirm.setTextColor(Color.parseColor(color));
    }

    public void setCancelByOut(boolean flag) {
        mDialog.setCancelable(flag);
    }
}
