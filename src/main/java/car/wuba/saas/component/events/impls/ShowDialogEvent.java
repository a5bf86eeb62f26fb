/*
 * Builds and shows a general dialog from a page's JSON and reports which button was tapped to the
 * callback listener. doEvent parses the bean and fills the title, the content and up to two
 * buttons; each button carries an Answer that dismisses the dialog and sends that button's index.
 */
package car.wuba.saas.component.events.impls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.model.ShowDialogBean;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Shows the dialog a {@link ShowDialogBean} describes; the first button (confirm, on the right when
 * there are two) answers {"result":0}, the second (cancel) {"result":1}.
 */
public class ShowDialogEvent extends BasicEvent {

    @Override
    public void doEvent(Context context, String jsonStr) {
        // A null or empty query shows nothing and reports nothing.
        ShowDialogBean bean = TextUtils.isEmpty(jsonStr) ? null : JSON.parseObject(jsonStr, ShowDialogBean.class);
        if (bean == null) {
            return;
        }
        GeneralDialog dialog = new GeneralDialog(context);
        if (TextUtils.isEmpty(bean.getTitle())) {
            dialog.hiddenTitle();
        } else {
            dialog.setTitle(bean.getTitle());
        }
        // Null content becomes an empty string, so the span is never built from null.
        dialog.setContent(new SpannableString(bean.getContent() == null ? "" : bean.getContent()));
        List<ShowDialogBean.btnBean> btns = bean.getBtns();
        // Only the first two entries are read, so any further buttons are ignored; a null list
        // still gives one button.
        ShowDialogBean.btnBean first = btns != null && btns.size() > 0 ? btns.get(0) : null;
        ShowDialogBean.btnBean second = btns != null && btns.size() > 1 ? btns.get(1) : null;
        // A missing first button or empty text falls back to a fixed default label, while the
        // second button's text is used as given.
        String firstText = first == null || TextUtils.isEmpty(first.getText()) ? "确定" : first.getText();
        // One button goes in the negative slot with view type 1; two buttons put the first in the
        // positive slot and use view type 2.
        if (second == null) {
            dialog.setNegativeButton(firstText, new Answer(0));
            setColor(dialog, first, false);
            dialog.setViewType(1);
        } else {
            dialog.setPositiveButton(firstText, new Answer(0));
            setColor(dialog, first, true);
            dialog.setNegativeButton(second.getText(), new Answer(1));
            setColor(dialog, second, false);
            dialog.setViewType(2);
        }
        dialog.setCancelByOut(false);
        dialog.show();
    }

    /**
     * A null button, or text that Color.parseColor cannot read, throws inside the try, so the
     * button keeps its default colour; "#FF0000" would apply.
     */
    private static void setColor(GeneralDialog dialog, ShowDialogBean.btnBean btn, boolean positive) {
        try {
            int color = Color.parseColor(btn.getColor());
            if (positive) {
                dialog.setPositiveButtonTextColor(color);
            } else {
                dialog.setNegativeButtonTextColor(color);
            }
        } catch (Exception ignored) {
            // no or bad colour: the dialog's own
        }
    }

    /**
     * Inner and not static, so the listener is looked up on the enclosing event at tap time, not
     * when the dialog is built.
     */
    private class Answer implements AlertBaseDialog.OnDialogClickListener {
        private final int result;

        Answer(int result) {
            this.result = result;
        }

        @Override
        public void onDialogClick(Dialog dialog, View v) {
            dialog.dismiss();
            if (getCallbackListener() != null) {
                getCallbackListener().onResult(JSON.toJSONString(new CallbackBean(result)));
            }
        }
    }

    /**
     * Which button was tapped: 0 the first (confirm), 1 the second (cancel).
     */
    public static class CallbackBean {
        private int result;

        public CallbackBean(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }
}
