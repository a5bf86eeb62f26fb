/*
 * Shows a two-button alert whose title, content, colors, labels and actions come from a
 * DialogProtocol. newHybridDialog stores the protocol in the fragment arguments, and onCreate
 * reads it back into mProtocol. The base class then calls createDialog and initDialogViews, which
 * read each value through ThemeParser. Button taps and taps on the content's clickable span go
 * through weakly held listeners. These look up the action, its data and the protocol callback,
 * then call doAction.
 */
package com.android.hybrid.view.component;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.BaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.android.hybrid.R;
import com.android.hybrid.protocol.DialogProtocol;
import com.android.hybrid.protocol.parser.ThemeParser;
import com.android.hybrid.view.BaseDialogFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

public class DialogComponent extends BaseDialogFragment {

    private DialogProtocol mProtocol;

    /**
     * Keeping the protocol in the arguments Bundle lets it be read again when the platform
     * recreates the fragment, since arguments are saved with fragment state.
     */
    public static DialogComponent newHybridDialog(DialogProtocol protocol) {
        DialogComponent fragment = new DialogComponent();
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, protocol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so mProtocol is set before initDialogViews calls
        // the getters below.
        mProtocol = (DialogProtocol) getArguments().getSerializable(DATA_KEY);
    }

    @Override
    protected BaseDialog createDialog() {
        return new GeneralDialog(getContext());
    }

    @Override
    protected void initDialogViews(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        GeneralDialog generalDialog = (GeneralDialog) dialog;
        generalDialog.setContent(getContentText());
        generalDialog.setContentColor(getContentColor());
        generalDialog.setTitle(getTitleText());
        generalDialog.setTitleColor(getTitleColor());
        generalDialog.setNegativeButtonTextColor(getFirstBtnTextColor());
        generalDialog.setPositiveButtonTextColor(getSecondBtnTextColor());
        // Both buttons get the same listener type, which tells them apart by the clicked view's
        // id.
        generalDialog
                .setNegativeButton(getFirstBtnText(), new DialogBtnClickListener(this));
        generalDialog.setPositiveButton(getSecondBtnText(),
                new DialogBtnClickListener(this));

        // getViewType can throw if the protocol's view type is not a number, which would abort
        // dialog setup here.
        generalDialog.setViewType(getViewType());
    }


    /**
     * Each getter passes mProtocol and a fallback value to ThemeParser; here the fallback title is
     * the Chinese word for a notice.
     */
    public String getTitleText() {
        return ThemeParser.getTitleText(mProtocol, "提示");
    }

    public int getTitleColor() {
        return ThemeParser.getTitleTextColor(mProtocol, Color.parseColor("#333333"));
    }

    /**
     * A new span is built on each call and holds this fragment weakly, so link taps in the content
     * reach doAction.
     */
    public SpannableString getContentText() {
        return ThemeParser.getContentText(mProtocol, new UrlClickableSpan(this));
    }

    public int getContentColor() {
        return ThemeParser.getContentTextColor(mProtocol, Color.parseColor("#666666"));
    }

    public String getFirstBtnText() {
        return ThemeParser.getFirstBtnText(mProtocol, "取消");
    }

    public String getSecondBtnText() {
        return ThemeParser.getSecondBtnText(mProtocol, "确定");
    }

    public int getFirstBtnTextColor() {
        return ThemeParser.getFirstBtnTextColor(mProtocol, Color.parseColor("#666666"));
    }

    public int getSecondBtnTextColor() {
        return ThemeParser.getSecondBtnTextColor(mProtocol, Color.parseColor("#666666"));
    }

    public String getCallback() {
        // With no protocol, the callback is the empty string rather than null.
        return mProtocol == null ? "" : mProtocol.getCallback();
    }

    public int getViewType() {
        String viewType = ThemeParser.getViewType(mProtocol, "1");
        // A null view type becomes 1; "2" parses to 2, while a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(viewType == null ? "1" : viewType);
    }

    private String getFirstBtnClick() {
        return ThemeParser.getFirstBtnClick(mProtocol, "");
    }

    private String getSecondBtnClick() {
        return ThemeParser.getSecondBtnClick(mProtocol, "");
    }

    private String getFirstBtnData() {
        return ThemeParser.getFirstBtnClickData(mProtocol, "");
    }

    private String getSecondBtnData() {
        return ThemeParser.getSecondBtnClickData(mProtocol, "");
    }

    private String getContentUrlClick() {
        return ThemeParser.getUrlClick(mProtocol, "");
    }

    private String getContentUrlData() {
        return ThemeParser.getUrlClickData(mProtocol, "");
    }

    /**
     * Holds the fragment through a WeakReference so the dialog's listener does not keep it
     * reachable; once it is collected, taps do nothing.
     */
    private static class DialogBtnClickListener implements AlertBaseDialog.OnDialogClickListener {

        private WeakReference<DialogComponent> component;

        public DialogBtnClickListener(DialogComponent component) {
            this.component = new WeakReference<>(component);
        }

        @Override
        public void onDialogClick(Dialog dialog, View v) {
            if (component == null || component.get() == null) {
                return;
            }
            String click = null;
            String data = null;
            String callback = component.get().getCallback();
            // The negative id maps to the first button's action and the positive id to the second.
            // Any other id leaves click and data null, and doAction is still called with those
            // nulls.
            if (v.getId() == R.id.negative) {
                click = component.get().getFirstBtnClick();
                data = component.get().getFirstBtnData();
            } else if (v.getId() == R.id.positive) {
                click = component.get().getSecondBtnClick();
                data = component.get().getSecondBtnData();
            }
            component.get().doAction(click, callback, data);
        }
    }

    /**
     * Gives the content text a clickable region whose tap sends the protocol's URL action and data
     * through doAction.
     */
    private static class UrlClickableSpan extends ClickableSpan {

        private WeakReference<DialogComponent> componentRef;

        public UrlClickableSpan(DialogComponent component) {
            this.componentRef = new WeakReference<>(component);
        }

        @Override
        public void onClick(View view) {
            // Analytics is recorded before the reference check, so the tap is logged even when the
            // fragment is gone.
            WmdaAgent.onViewClick(view);
            if (componentRef == null || componentRef.get() == null) {
                return;
            }
            String click = componentRef.get().getContentUrlClick();
            String data = componentRef.get().getContentUrlData();
            String callback = componentRef.get().getCallback();
            componentRef.get().doAction(click, callback, data);
        }
    }

    @Override
    public String dialogTag() {
        // Same tag as MultipleComponent, so a lookup by this tag in showView can return either
        // kind of dialog.
        return "dialog";
    }

}
