package car.wuba.saas.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Parent of the alert-style dialogs: their buttons report clicks through OnDialogClickListener.
 */
public abstract class AlertBaseDialog extends BaseDialog {

    public AlertBaseDialog(Context context) {
        super(context);
    }

    /**
     * A click on one of the dialog's buttons; the listener decides whether to dismiss the dialog.
     */
    public interface OnDialogClickListener {
        /**
         * view is the button that was clicked, so one listener can tell the buttons apart.
         */
        void onDialogClick(Dialog dialog, View view);
    }
}
