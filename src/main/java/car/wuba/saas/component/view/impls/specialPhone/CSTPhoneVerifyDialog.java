/*
 * Builds an alert dialog for phone verification: a title, the phone number, a code input, an error
 * line, cancel and confirm texts, and a send-code button with a countdown. initViews binds every
 * view field, so it must run before any setter here is used. Dismissing the dialog by any route
 * stops the countdown. Each click handler first reports the click to WmdaAgent and then calls the
 * listener with the dialog and the clicked view. Because the view is passed along, one listener
 * can serve both buttons and tell them apart.
 */
package car.wuba.saas.component.view.impls.specialPhone;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import car.wuba.saas.component.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.widgets.VerifyCodeButton;

import com.dortefen.wmda.autobury.WmdaAgent;

public class CSTPhoneVerifyDialog extends AlertBaseDialog {

    public CSTPhoneVerifyDialog(Context context) {
        super(context);
    }

    private TextView titleText;
    private TextView contentText;
    private EditText codeText;
    private TextView errorText;
    private TextView negativeText;
    private TextView positiveText;
    private VerifyCodeButton verifyCodeButton;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflates the layout without a parent view.
        return inflater.inflate(R.layout.com_phone_verify_dialog, (ViewGroup) null);
    }

    @Override
    protected void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.verify_phone_title);
        contentText = (TextView) view.findViewById(R.id.verify_content_text);
        codeText = (EditText) view.findViewById(R.id.verify_phone_code_text);
        verifyCodeButton = (VerifyCodeButton) view.findViewById(R.id.verify_code_button);
        errorText = (TextView) view.findViewById(R.id.verify_phone_error_text);
        negativeText = (TextView) view.findViewById(R.id.verify_phone_negative_text);
        positiveText = (TextView) view.findViewById(R.id.verify_phone_positive_text);

        // Stops the countdown on every dismissal, so the timer does not keep running after the
        // dialog closes.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
    }


    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams lp) {
        // The width is 200 pixels less than the screen width, and the height wraps the content.
        lp.width = screenWidth - 200;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    /**
     * Returns the code as currently typed, which may be empty.
     */
    public String getCodeText() {
        return codeText.getText().toString();
    }

    /**
     * An empty or null title hides the title view instead of showing blank text.
     */
    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * The number is also stored as the view's tag, which getContentText reads. An empty value
     * hides the view but keeps any earlier tag.
     */
    public void setContentText(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(phoneNum);
            contentText.setTag(phoneNum);
        }
    }

    public void setContentTextColor(int color) {
        contentText.setTextColor(color);
    }

    /**
     * Reads the tag rather than the shown text, and returns "" when no number was ever set.
     */
    public String getContentText() {
        return String.valueOf(contentText.getTag() == null ? "" : contentText.getTag());
    }

    /**
     * An empty message changes nothing and does not hide an error already shown; only
     * showError(false) hides it.
     */
    public void setErrorText(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            errorText.setText(errorMsg);
            showError(true);
        }

    }

    public void showError(boolean flag) {
        if (flag) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }

    }

    public void setNagetiveTextColor(int color) {
        negativeText.setTextColor(color);
    }

    public void setPositiveTextColor(int color) {
        positiveText.setTextColor(color);
    }

    /**
     * Starts the send-code button's countdown.
     */
    public void startTimer() {
        verifyCodeButton.startDownTimer();
    }

    /**
     * Stops the countdown; it is also called from the dismiss listener set in initViews.
     */
    public void stopTimer() {
        verifyCodeButton.stopDownTimer();
    }

    /**
     * An empty text leaves the button without a label or click handler; a null listener still lets
     * the click be reported to WmdaAgent.
     */
    public void setNegativeButton(String text, final OnDialogClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negativeText.setText(text);
            negativeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (listener != null) {
                        listener.onDialogClick(getDialog(), v);
                    }
                }
            });
        }
    }

    public void setPositiveButton(String text, final OnDialogClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveText.setText(text);
            positiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (listener != null) {
                        listener.onDialogClick(getDialog(), v);
                    }
                }
            });
        }
    }

    /**
     * Unlike the two buttons, this handler is installed regardless of any text, and a null
     * listener only reports the click.
     */
    public void setSendButtonClick(final OnDialogClickListener lisetener) {
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (lisetener != null) {
                    lisetener.onDialogClick(getDialog(), v);
                }
            }
        });
    }
}
