/*
 * Gives hybrid dialog fragments a shared show, build and click path, while subclasses supply the
 * tag, the dialog and the view setup. showView shows the fragment under dialogTag. onCreateDialog
 * asks the subclass for a BaseDialog, fills its views, then returns the wrapped platform Dialog.
 * doAction sends clicks, tagged with dialogTag, to the executor registered on
 * HybridComponentManager.
 */
package com.android.hybrid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import car.wuba.saas.ui.dialogs.BaseDialog;

import com.android.hybrid.HybridComponentManager;
import com.android.hybrid.OnHybridActionExecutor;

public abstract class BaseDialogFragment extends DialogFragment {

    protected static final String DATA_KEY = "data_key";

    /**
     * Used as the fragment-manager tag in showView and passed to the executor in doAction, so it
     * names the dialog on both sides.
     */
    public abstract String dialogTag();

    protected abstract BaseDialog createDialog();

    protected abstract void initDialogViews(BaseDialog dialog);

    /**
     * Looks up any fragment already shown under this tag before showing this one.
     */
    public void showView(FragmentManager fragmentManager) {
        String name = dialogTag();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 如果之前加过这个dialog，删除原先那个dialog
        Fragment prev = fragmentManager.findFragmentByTag(name);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // show adds this fragment to the manager under the same tag, so a later findFragmentByTag
        // with that tag can find it.
        show(fragmentManager, name);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialog dialog = createDialog();
        // When a subclass returns no dialog, initDialogViews is skipped and no Dialog is returned.
        if (dialog == null) {
            return null;
        }
        initDialogViews(dialog);
        return dialog == null ? null : dialog.getDialog();
    }

    /**
     * If no executor is registered, the click is dropped without any error.
     */
    protected void doAction(String click, String callback, String data) {
        OnHybridActionExecutor executor = HybridComponentManager.getInstance()
                .getHybridActionExecutor();
        if (executor != null) {
            executor.onExecute(this, dialogTag(), click, callback,
                    data);
        }
    }

    /**
     * Returns the host activity, which createDialog implementations pass to their dialog
     * constructors.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
