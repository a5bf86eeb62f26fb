/*
 * A confirmation dialog built on AlertBaseDialog: its overrides supply the layout, bind the title,
 * message, confirm, cancel and selector views, and size the window. The public setters then change
 * those bound views, so they work only after initViews has run, since before that every view field
 * is null. Each click setter wraps the caller's listener so that the click first goes through an
 * onViewClick hook.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.component.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

public class PublishDialogEvent extends AlertBaseDialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvCancel;
    private ImageView ivSelector;
    public PublishDialogEvent(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.cc_dialog_publish,null);
    }

    @Override
    protected void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        ivSelector = view.findViewById(R.id.agreement_btn);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams lp) {
        // Width is the screen width less 32dp, e.g. a 1080px screen at density 3 gives 1080 - 96 =
        // 984px; height follows the content.
        lp.width = screenWidth - dp2px(32);  //设置mDialog与屏幕的间距
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    private int dp2px( int dp) {
        // applyDimension scales dp by the display density and the cast drops the fraction, e.g.
        // 32dp at density 2.625 gives 84.0, then 84.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );

    }

    public void setConFirmOnClickListener(final View.OnClickListener onClickListener) {

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Dismiss is requested before the caller's listener runs, so the listener cannot
                // keep the dialog open.
                getDialog().dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setCancelOnClickListener(final View.OnClickListener onClickListener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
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

    public void setIvSelectorListener(final View.OnClickListener onClickListener) {
        ivSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selector click does not dismiss, so the dialog stays open while the caller
                // toggles the selector.
                WmdaAgent.onViewClick(view);
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setCapitalApplyOnClickListener(final View.OnClickListener onClickListener) {
        // This replaces any listener set by setConFirmOnClickListener, since both set tvConfirm,
        // and this one leaves the dialog open.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setIvSelector(int resId) {
        ivSelector.setImageResource(resId);
    }

    public void setIvSelectorStatus(boolean isToHello) {
        ivSelector.setSelected(isToHello);
    }

    public void setIvSelectorVisibility(boolean isVisibility) {
        if (isVisibility) {
            ivSelector.setVisibility(View.VISIBLE);
        } else {
            ivSelector.setVisibility(View.GONE);
        }
    }

    public void setConfirmBtnColor(int color) {
        // The int goes to setBackgroundResource, so it must be a resource id, not an ARGB colour
        // value.
        tvConfirm.setBackgroundResource(color);
    }

    public void setCancelBtnColor(int color) {
        tvCancel.setBackgroundResource(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setConfirmText(String confirmText) {
        tvConfirm.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        tvCancel.setText(cancelText);
    }

    public void setConfirmTextColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot read.
        tvConfirm.setTextColor(Color.parseColor(color));
    }

    public void setCancelTextColor(String color) {
        tvCancel.setTextColor(Color.parseColor(color));
    }


    public void hideCancelText() {
        tvCancel.setVisibility(View.GONE);
    }

    public void setCancelByOut(boolean isCancel){
        // mDialog is the base class's dialog; passing false stops the back key and outside touches
        // from cancelling it.
        mDialog.setCancelable(isCancel);
    }
}
