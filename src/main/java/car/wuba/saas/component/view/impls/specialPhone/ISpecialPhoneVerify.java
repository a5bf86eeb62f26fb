package car.wuba.saas.component.view.impls.specialPhone;

import car.wuba.saas.ui.dialogs.AlertBaseDialog;

/**
 * What the phone-verify dialog shows and does, read from the protocol it was asked with.
 */
public interface ISpecialPhoneVerify {
    String getTitle();

    int getTitleColor();

    String getPhone();

    int getContentColor();

    int getNegativeColor();

    int getPositiveColor();

    AlertBaseDialog.OnDialogClickListener getButtonClickListener();

    /**
     * This listener is kept apart from getButtonClickListener and serves the send-code action
     * only.
     */
    AlertBaseDialog.OnDialogClickListener getSendCodeClickListener();
}
