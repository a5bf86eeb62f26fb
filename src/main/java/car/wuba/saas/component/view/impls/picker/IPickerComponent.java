package car.wuba.saas.component.view.impls.picker;

import car.wuba.saas.component.view.protocol.hybrid.OptionItem;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;

/**
 * What the picker dialog shows and answers, read from the protocol it was asked with.
 */
public interface IPickerComponent {
    /**
     * This is the protocol's viewType as a number; PickerProtocol documents 1 to 3 linked wheels.
     */
    int getViewType();

    String getTitleText();

    String getButtonText();

    int getButtonTextColor();

    int getTitleTextColor();

    String getClick();

    /**
     * These are the first wheel's entries; the deeper wheels come from each entry's option list.
     */
    OptionItem[] getPickerOptions();

    PickerDialog.OnPickerSelectedListener<OptionItem> getPickerSelectedListener();
}
