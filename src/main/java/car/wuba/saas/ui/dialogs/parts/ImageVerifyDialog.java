/*
 * Asks the user to type the code shown in an image. initViews binds the input, image, buttons,
 * title and error text, and gives initial focus to the input's parent. Callers load the picture
 * through getVerifyImageView, react to taps via the listener setters, read getInputText, and show
 * or hide the error line. Each listener receives the underlying Dialog and the tapped view.
 */
package car.wuba.saas.ui.dialogs.parts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 验证码弹框
 */

public class ImageVerifyDialog extends AlertBaseDialog {

    private EditText mInputText;
    private ImageView mVerifyImage;
    private TextView mNegative, mPositive, mErrorTV, mTitle;

    public ImageVerifyDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_image_verify_dialog_layout, null);
    }

    @Override
    protected void initViews(View root) {
        mInputText = root.findViewById(R.id.inputET);
        mVerifyImage = root.findViewById(R.id.verifyImage);
        mNegative = root.findViewById(R.id.negative);
        mPositive = root.findViewById(R.id.positive);
        mErrorTV = root.findViewById(R.id.errorTV);
        mTitle = root.findViewById(R.id.title);

        // The input's parent is made focusable and requests focus, so the EditText itself does not
        // hold focus when the dialog opens.
        View innerParent = (View) mInputText.getParent();
        innerParent.setFocusable(true);
        innerParent.setFocusableInTouchMode(true);
        innerParent.requestFocus();
        innerParent.requestFocusFromTouch();
        // The error line starts hidden and appears only through setErrorText or toggleErrorInfo.
        mErrorTV.setVisibility(View.GONE);
    }


    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams windowManager) {
        // The width leaves 200 raw pixels of margin; for example, 1080 becomes 880. The height
        // wraps the content.
        windowManager.width = screenWidth - 200;
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return windowManager;
    }

    /**
     * 切换错误信息可视化
     */
    public void toggleErrorInfo(boolean visibility) {
        mErrorTV.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setErrorText(String errorText) {
        // Empty text returns early, so it neither clears nor hides an error already shown. To hide
        // it, call toggleErrorInfo(false).
        if (TextUtils.isEmpty(errorText)) return;
        mErrorTV.setText(errorText);
        // Past the empty check, the argument is always true, so this always shows the error line.
        toggleErrorInfo(!TextUtils.isEmpty(errorText));
    }

    public void setErrorText(int res) {
        // The resource is resolved to a string first, so an empty resource string is ignored like
        // empty text.
        setErrorText(mErrorTV.getContext().getString(res));
    }

    /**
     * 事件监听
     */
    public void setOnVerifyImageClickListener(final OnDialogClickListener listener) {
        // Tapping the image is reported to WmdaAgent and then passed to the listener, typically to
        // reload the code image.
        mVerifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onDialogClick(getDialog(), v);
                }
            }
        });
    }

    public void setNegativeClickListener(String title, final OnDialogClickListener listener) {
        // An empty title keeps the layout's label, but the listener is still attached. A null
        // listener leaves a button that only reports the click.
        if (!TextUtils.isEmpty(title)) {
            mNegative.setText(title);
        }
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onDialogClick(getDialog(), v);
                }
            }
        });
    }

    public void setPositiveClickListener(String title, final OnDialogClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            mPositive.setText(title);
        }
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onDialogClick(getDialog(), v);
                }
            }
        });
    }

    public void setNegativeBtnColor(int color) {
        mNegative.setTextColor(color);
    }

    public void setPositiveBtnColor(int color) {
        mPositive.setTextColor(color);
    }

    public void setTitleText(String text) {
        // The String overload ignores empty text. The resource overload sets the title
        // unconditionally.
        if (TextUtils.isEmpty(text)) return;
        mTitle.setText(text);
    }

    public void setTitleText(int res) {
        mTitle.setText(res);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * 获取输入的文本
     */
    public String getInputText() {
        // This returns the current contents as a String snapshot, so later typing does not change
        // the returned value.
        return mInputText.getText().toString();
    }

    /**
     * 返回该视图，用以加载验证码
     */
    public ImageView getVerifyImageView() {
        return mVerifyImage;
    }
}
