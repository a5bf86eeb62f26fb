/*
 * Builds an alert with a title, link-capable content and up to three buttons (positive, natural
 * and negative) above a single divider. The base class drives inflation, view binding and window
 * sizing during construction. Callers configure text, colors and button listeners, and show()
 * hides the divider when no button is visible. No method here changes cancelability after
 * construction.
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

public class MultipleDialog extends AlertBaseDialog {

    private TextView mTitleTV, mContentTV;
    private TextView positiveButton, naturalButton, negativeButton;
    private View mViewDiv;

    public MultipleDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_multiple_dialog_layout, null);
    }

    @Override
    protected void initViews(View root) {
        negativeButton = root.findViewById(R.id.negative);
        positiveButton = root.findViewById(R.id.positive);
        naturalButton = root.findViewById(R.id.natural);
        mTitleTV = root.findViewById(R.id.title);
        mContentTV = root.findViewById(R.id.content);
        mViewDiv = root.findViewById(R.id.viewDivider);

        // Tappable spans in the SpannableString passed to setContent work only with this movement
        // method.
        mContentTV.setMovementMethod(new LinkMovementMethod());
        // This is a one-shot check at the first draw, because the listener unregisters itself.
        // Content of two or more lines becomes left-aligned, and returning false drops that frame
        // so the new gravity is drawn on the next pass.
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
        // Null or empty content is skipped, so the text from the layout or an earlier call
        // remains.
        if (TextUtils.isEmpty(content)) return;
        mContentTV.setText(content);
    }

    public void setContentColor(int color) {
        mContentTV.setTextColor(color);
    }

    public void setPositiveButton(String content, final OnDialogClickListener listener) {
        // An empty label hides the button and returns without replacing its click listener. The
        // same holds for the negative and natural setters below.
        if (TextUtils.isEmpty(content)) {
            positiveButton.setVisibility(View.GONE);
            return;
        }
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(content);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to WmdaAgent, then to the listener, with the Dialog and the view.
                // A null listener leaves a visible button that only reports the click.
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

    public void setNaturalButton(String content, final OnDialogClickListener listener) {
        // The natural button follows the same rule as the other two. Its visibility also counts
        // toward whether show() keeps the divider.
        if (TextUtils.isEmpty(content)) {
            naturalButton.setVisibility(View.GONE);
            return;
        }
        naturalButton.setVisibility(View.VISIBLE);
        naturalButton.setText(content);
        naturalButton.setOnClickListener(new View.OnClickListener() {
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

    public void setNaturalButtonTextColor(int color) {
        naturalButton.setTextColor(color);
    }

    @Override
    public synchronized void show() {
        // The divider disappears only when all three buttons are gone. If any single button
        // remains, for example only the natural one, the divider stays visible.
        if (negativeButton.getVisibility() == View.GONE && positiveButton.getVisibility() == View.GONE && naturalButton.getVisibility() == View.GONE) {
            mViewDiv.setVisibility(View.GONE);
        } else {
            mViewDiv.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams layoutParams) {
        // The width is the screen width minus 200 raw pixels, and the height follows the content.
        // For example, a 1440-pixel screen gives a 1240-pixel-wide dialog.
        layoutParams.width = screenWidth - 200;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }


}
