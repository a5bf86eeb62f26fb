/*
 * Shows an upload-failure prompt with a title and confirm and cancel text views inside the
 * AlertBaseDialog frame, sized to wrap its content. getContentView supplies the layout and
 * initViews binds the three text views. Every setter uses those views, so setters work only after
 * initViews has run. Each button dismisses the dialog first and then forwards the click to the
 * caller's listener, if one was given.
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

public class QRCodeUploadFailDialog extends AlertBaseDialog {

    private TextView tvTitle, tvConfirm, tvCancel;

    public QRCodeUploadFailDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.medialib_qr_code_upload_fail_dialog, null);
    }

    @Override
    protected void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * The wrapper reports the click to WmdaAgent, dismisses the dialog, then calls the given
     * listener. Passing null leaves a button that only dismisses.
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

    public void setCancelOnClickListener(final View.OnClickListener onClickListener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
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

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * Color.parseColor accepts forms such as "#FF8800" or "#80FF8800" and throws
     * IllegalArgumentException on an unknown string.
     */
    public void setConfirmTextColor(String color) {
        tvConfirm.setTextColor(Color.parseColor(color));
    }

    public void setCancelTextColor(String color) {
        tvCancel.setTextColor(Color.parseColor(color));
    }

    /**
     * GONE takes the cancel button out of the layout, so the remaining views can use its space.
     */
    public void hideCancelText() {
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * With false, the back key and outside touches no longer cancel the underlying dialog.
     */
    public void setCancelByOut(boolean flag) {
        mDialog.setCancelable(flag);
    }
}
