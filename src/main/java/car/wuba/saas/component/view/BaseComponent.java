package car.wuba.saas.component.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import car.wuba.saas.ui.dialogs.BaseDialog;

/**
 * A component dialog shown for a page: subclasses build the dialog and fill its views; it is
 * shown under its tag, replacing one shown before under the same tag.
 */
public abstract class BaseComponent extends DialogFragment {

    public abstract String dialogTag();

    protected abstract BaseDialog createDialog();

    protected abstract void initDialogViews(BaseDialog dialog);

    public void showView(FragmentManager fragmentManager) {
        // An earlier dialog under the same tag is dismissed first, so the new one replaces it
        // instead of stacking on top. State loss is allowed, so this also runs after state is
        // saved.
        DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag());
        if (prev != null) {
            prev.dismissAllowingStateLoss();
        }
        show(fragmentManager, dialogTag());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are filled on the new dialog before its platform Dialog goes to the fragment.
        BaseDialog dialog = createDialog();
        initDialogViews(dialog);
        return dialog.getDialog();
    }

    @Override
    public Context getContext() {
        // This is the host Activity, which is null while the fragment is detached.
        return getActivity();
    }
}
