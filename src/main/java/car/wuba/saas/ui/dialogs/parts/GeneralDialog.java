/*
 * Builds an alert with a title, link-capable content and up to two buttons (negative and positive)
 * separated by dividers. The base class calls getContentView, initViews and getLayoutParams during
 * construction. Callers then set text, colors and button listeners, and show() derives both
 * dividers from which buttons are still visible just before displaying.
 */
package car.wuba.saas.ui.dialogs.parts;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

public class GeneralDialog extends AlertBaseDialog {

    private TextView mTitleTV, mContentTV;
    private TextView positiveButton;
    private TextView negativeButton;
    private View mViewDiv;
    private View mBtnDiv;
    private int viewType;


    public GeneralDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent. Its root layout params are therefore not
        // applied; the window size comes from getLayoutParams instead.
        return inflater.inflate(R.layout.ui_general_dialog_layout, null);
    }

    @Override
    protected void initViews(View root) {
        negativeButton = root.findViewById(R.id.negative);
        positiveButton = root.findViewById(R.id.positive);
        mTitleTV = root.findViewById(R.id.title);
        mContentTV = root.findViewById(R.id.content);
        mViewDiv = root.findViewById(R.id.viewDivider);
        mBtnDiv = root.findViewById(R.id.btnDivider);

        // LinkMovementMethod lets clickable spans inside the SpannableString content respond to
        // taps.
        mContentTV.setMovementMethod(new LinkMovementMethod());
        // The listener removes itself first, so this check runs once, on the first draw. Content
        // that wraps to more than one line switches to left alignment. Returning false cancels
        // that frame, so the new gravity is drawn on the next pass.
        mContentTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mContentTV.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mContentTV.getLineCount() > 1) {
                    mContentTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                return false;
            }
        });
    }

    /**
     * Type 1 shows only the negative button and type 2 shows both. Any other value is stored but
     * changes nothing. The divider set here is recomputed again in show().
     */
    public void setViewType(int type) {
        this.viewType = type;
        if (this.viewType == 1) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.GONE);
            mBtnDiv.setVisibility(View.GONE);
        }
        if (this.viewType == 2) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            mBtnDiv.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleTV.setTextColor(color);
    }

    public void hiddenTitle() {
        mTitleTV.setVisibility(View.GONE);
    }

    public void setContent(SpannableString content) {
        // Null or empty content is ignored and leaves the text already in the layout.
        if (TextUtils.isEmpty(content)) return;
        mContentTV.setText(content);
    }

    public void setContentColor(int color) {
        mContentTV.setTextColor(color);
    }

    public void setPositiveButton(String content, final OnDialogClickListener listener) {
        // Empty text hides the button and returns without touching its click listener, so a
        // listener set earlier stays attached to the hidden button.
        if (TextUtils.isEmpty(content)) {
            positiveButton.setVisibility(View.GONE);
            return;
        }
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(content);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported to WmdaAgent before the listener. A null listener leaves
                // the button visible but with no other effect.
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onDialogClick(getDialog(), v);
                }
            }
        });

    }

    public void setNegativeButton(String content, final OnDialogClickListener listener) {
        if (TextUtils.isEmpty(content)) {
            negativeButton.setVisibility(View.GONE);
            return;
        }
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(content);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onDialogClick(getDialog(), v);
                }
            }
        });
    }

    public void setPositiveButtonTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    @Override
    public synchronized void show() {
        // The divider above the buttons is hidden only when both buttons are gone.
        if (negativeButton.getVisibility() == View.GONE && positiveButton.getVisibility() == View.GONE) {
            mViewDiv.setVisibility(View.GONE);
        } else {
            mViewDiv.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons shows only when both are visible. For example, a visible
        // positive button with a gone negative one gives mViewDiv visible and mBtnDiv gone.
        if (negativeButton.getVisibility() != View.GONE && positiveButton.getVisibility() != View.GONE) {
            mBtnDiv.setVisibility(View.VISIBLE);
        } else {
            mBtnDiv.setVisibility(View.GONE);
        }
        super.show();
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams layoutParams) {
        // The width is a raw pixel margin, not density-scaled. On a 1080-pixel-wide screen the
        // dialog is 880 pixels wide, and the height follows the content.
        layoutParams.width = screenWidth - 200;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    public void setCancelByOut(boolean cancel) {
        // This overrides, after construction, the cancelable state that was set from
        // cancelByOut().
        mDialog.setCancelable(cancel);
    }
}
