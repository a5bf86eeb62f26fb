/*
 * Shows or hides a loading dialog according to a LoadingProtocol state of "show" or "dismiss".
 * showLoading and dismissLoading build such a protocol, wrap it in a new fragment through its
 * arguments and call showOrDismiss. For "show", that fragment displays itself under the "loading"
 * tag. For "dismiss", it finds the fragment already under that tag and dismisses it. The dialog's
 * text comes from the protocol.
 */
package com.android.hybrid.view.component;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import car.wuba.saas.ui.dialogs.BaseDialog;
import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

import com.android.hybrid.protocol.LoadingProtocol;
import com.android.hybrid.view.BaseDialogFragment;

public class LoadingComponent extends BaseDialogFragment {

    private LoadingProtocol mProtocol;

    public static LoadingComponent newHybridLoading(LoadingProtocol protocol) {
        LoadingComponent fragment = new LoadingComponent();
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, protocol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProtocol = (LoadingProtocol) getArguments().getSerializable(DATA_KEY);
    }

    @Override
    protected BaseDialog createDialog() {
        return new LoadingDialog(getContext());
    }

    @Override
    protected void initDialogViews(BaseDialog dialog) {
        // No null check is needed here because the base class skips this call when createDialog
        // returns null.
        LoadingDialog loadingDialog = (LoadingDialog) dialog;
        loadingDialog.setLoadingText(loadingText());
    }

    /**
     * Any exception, including a null mProtocol, gives null loading text instead of failing dialog
     * setup.
     */
    private String loadingText() {
        try {
            return mProtocol.getText();
        } catch (Exception e) {
            return null;
        }
    }

    public void showOrDismiss(FragmentManager fragmentManager) {
        // Read again from the arguments because the static helpers call this before the fragment
        // is attached, when onCreate has not yet set mProtocol.
        mProtocol = (LoadingProtocol) getArguments().getSerializable(DATA_KEY);
        if (isIntercept(mProtocol)) {
            return;
        }
        String state = mProtocol.getState();
        if ("show".equals(state)) {
            showView(fragmentManager);
        } else if ("dismiss".equals(state)) {
            DialogFragment dialogFragment = (DialogFragment) fragmentManager
                    .findFragmentByTag("loading");
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    public static void showLoading(FragmentManager fm) {
        LoadingProtocol protocol = new LoadingProtocol();
        protocol.setState("show");
        LoadingComponent component = newHybridLoading(protocol);
        component.showOrDismiss(fm);
    }

    public static void dismissLoading(FragmentManager fm) {
        LoadingProtocol protocol = new LoadingProtocol();
        protocol.setState("dismiss");
        LoadingComponent component = newHybridLoading(protocol);
        component.showOrDismiss(fm);
    }

    /**
     * A null protocol or an empty state stops showOrDismiss. Any non-empty state other than "show"
     * or "dismiss" gets past this check but then does nothing.
     */
    private boolean isIntercept(LoadingProtocol protocol) {
        return protocol == null || TextUtils.isEmpty(protocol.getState());
    }

    @Override
    public String dialogTag() {
        return "loading";
    }
}
