/*
 * Wraps a non-cancelable Dialog inflated from dialog_download. Callers set the message and feed
 * byte counts to setProgress, then reveal the close button with showBtn; tapping that button
 * dismisses the dialog.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * The update package's download: a message, a progress bar and, once shown, a button that closes the dialog.
 */
public class DownLoadDialog {

    private final Activity mAct;
    private final Dialog mDialog;
    private final TextView tvMsg;
    private final ProgressBar progressBar;
    private final TextView btnClose;

    public DownLoadDialog(Activity act) {
        mAct = act;
        mDialog = new Dialog(act, R.style.mask_dialog);
        // Back presses and outside taps cannot close it, so it stays until the close button is
        // tapped or dismiss is called.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(act, R.layout.dialog_download, null);
        tvMsg = view.findViewById(R.id.tv_msg);
        progressBar = view.findViewById(R.id.pb_download);
        btnClose = view.findViewById(R.id.btn_right);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dismiss();
            }
        });
        mDialog.setContentView(view);
    }

    public Activity getActivity() {
        return mAct;
    }

    public DownLoadDialog setMessage(String message) {
        tvMsg.setText(message);
        return this;
    }

    /** Shows the close button. */
    public void showBtn() {
        btnClose.setVisibility(View.VISIBLE);
    }

    /** Bytes loaded of the total; an unknown total (-1) leaves the bar as it is. */
    public void setProgress(long loaded, long total) {
        if (total > 0) {
            // Computed in long before the cast, so 2,500,000 of 10,000,000 bytes gives 25 without
            // the product overflowing int; the bar shows a percentage.
            progressBar.setProgress((int) (loaded * 100 / total));
        }
    }

    public void show() {
        // Showing a dialog over an activity that is finishing can throw, so the call is skipped
        // then.
        if (!mAct.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // This check makes repeated close taps or dismiss calls harmless.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
