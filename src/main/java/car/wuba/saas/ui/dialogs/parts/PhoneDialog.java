/*
 * Shows a phone verification dialog with a message line, a formatted phone number, a code input, a
 * send button with a countdown, and two action buttons. getContentView and initViews supply and
 * bind the layout, after which callers fill in text and attach listeners. Each button click is
 * first reported to WmdaAgent and then handed to an OnDialogClickListener along with the dialog
 * and the clicked view. The caller starts the send button's countdown with startTimer, and
 * dismissing the dialog stops it.
 */
package car.wuba.saas.ui.dialogs.parts;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.widgets.VerifyCodeButton;

import com.dortefen.wmda.autobury.WmdaAgent;

public class PhoneDialog extends AlertBaseDialog {
    private TextView mContentTV, mPhoneTV,
            mNegativeTV, mPositiveTV;
    private VerifyCodeButton mVerifyBtn;
    private EditText mVerifyCodeET;

    public PhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_phone_verify_dialog_layout, null);
    }

    @Override
    protected void initViews(View contentView) {
        mContentTV = (TextView) contentView.findViewById(R.id.content);
        mVerifyCodeET = (EditText) contentView.findViewById(R.id.ver_code_et);
        mPhoneTV = (TextView) contentView.findViewById(R.id.phone_tv);
        mVerifyBtn = (VerifyCodeButton) contentView.findViewById(R.id.verifyBtn);
        mNegativeTV = (TextView)contentView.findViewById(R.id.negative);
        mPositiveTV = (TextView)contentView.findViewById(R.id.positive);
        // Dismissing the dialog by any route stops the verify button's countdown, so a timer
        // started by startTimer does not keep running after the dialog closes.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams wlp) {
        // The width is screenWidth minus 200 pixels, leaving a margin at the sides; for example, a
        // 1080-pixel-wide screen gives an 880-pixel dialog. The height follows the content.
        wlp.width = screenWidth - 200;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wlp;
    }

    public void setContentText(SpannableString value) {
        // TextUtils.isEmpty treats both null and zero-length text as empty, and either one hides
        // the message line instead of leaving a blank gap.
        if (TextUtils.isEmpty(value)) {
           mContentTV.setVisibility(View.GONE);
        } else {
            mContentTV.setText(value);
            mContentTV.setVisibility(View.VISIBLE);
        }
    }

    public void setContentTextColor(int color) {
        mContentTV.setTextColor(color);
    }

    public void setPhoneText(String phone) {
        String datas = mDialog.getContext().getString(R.string.ui_bind_phone_regex);
        // The resource string is used as a format pattern with the phone as its only argument, so
        // the displayed text can differ from the raw number.
        mPhoneTV.setText(String.format(datas, phone));
        // The raw number is kept as the view's tag, so getPhoneTest returns it unformatted.
        mPhoneTV.setTag(phone);
    }

    public void setNagetiveTextColor(int color){
        mNegativeTV.setTextColor(color);
    }

    public void setPositiveTextColor(int color){
        mPositiveTV.setTextColor(color);
    }

    public String getInputVerifyCode() {
        return mVerifyCodeET.getText().toString();
    }
    public void setNegativeButton(String text,final OnDialogClickListener listener){
        // Empty or null text returns early, leaving the button's text and any earlier click
        // listener unchanged.
        if(TextUtils.isEmpty(text)){
            return;
        }
        mNegativeTV.setText(text);
        mNegativeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is always reported before the listener runs; with a null listener it
                // is only reported.
                WmdaAgent.onViewClick(v);
                if(listener != null){
                    listener.onDialogClick(getDialog() , v);
                }
            }
        });
    }
    public void setPositiveButton(String text,final OnDialogClickListener listener){
        if(TextUtils.isEmpty(text)){
            return;
        }
        mPositiveTV.setText(text);
        mPositiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(listener != null){
                    listener.onDialogClick(getDialog() , v);
                }
            }
        });
    }
    public void setSendButtonClick(final OnDialogClickListener listener){
        mVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(listener != null){
                    listener.onDialogClick(getDialog() , v);
                }
            }
        });
    }
    /**
     * Callers start this once a code has been sent; the dismiss listener set in initViews is what
     * stops it.
     */
    public void startTimer(){
        mVerifyBtn.startDownTimer();
    }
    public void stopTimer(){
        mVerifyBtn.stopDownTimer();
    }
    public String getPhoneTest() {
        // The result is an empty string until setPhoneText has stored a tag, and the tag's string
        // form after that.
        return String.valueOf(mPhoneTV.getTag() == null ? "":mPhoneTV.getTag());
    }

    public String getVerifyCode() {
        // This reads the same field as getInputVerifyCode and returns the text exactly as typed,
        // without trimming.
        return mVerifyCodeET.getText().toString();
    }
}
