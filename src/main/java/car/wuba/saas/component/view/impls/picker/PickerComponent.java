/*
 * Hosts a picker dialog with up to three linked wheels, built from a protocol passed in through
 * the fragment arguments. The factory stores the protocol under "data_key", and onCreate reads it
 * back and wraps it in a proxy. That proxy supplies the title, button text, colours, top-level
 * options and selection listener, so onCreate has to run before initDialogViews. initData fills
 * the first wheel from the proxy and seeds the second and third from the first entry at each
 * level. PickerScroller then refills the next wheel whenever a wheel's selection changes, and the
 * close button dismisses the component through a weak reference.
 */
package car.wuba.saas.component.view.impls.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import car.wuba.saas.component.view.BaseComponent;
import car.wuba.saas.component.view.adapter.PickerAdapter;
import car.wuba.saas.component.view.impls.picker.proxy.HybridPickerProxy;
import car.wuba.saas.component.view.protocol.CptProtocol;
import car.wuba.saas.component.view.protocol.hybrid.OptionItem;
import car.wuba.saas.component.view.protocol.hybrid.PickerProtocol;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.BaseDialog;
import car.wuba.saas.ui.dialogs.listener.PickerScrollListener;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;
import car.wuba.saas.ui.widgets.wheelview.WheelView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PickerComponent<T extends CptProtocol> extends BaseComponent {

    /**
     * Protocol read back from the arguments in onCreate and handed to create.
     */
    private T mProtocol;
    /**
     * Proxy that every dialog setting and the option list are read from; it is set in onCreate.
     */
    private IPickerComponent component;

    public PickerComponent() {
    }

    /**
     * The key "data_key" must match the one onCreate reads, because the protocol reaches the
     * component only through these arguments.
     */
    public static <T extends CptProtocol> PickerComponent newHybridPicker(T data) {
        PickerComponent cpt = new PickerComponent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_key", data);
        cpt.setArguments(bundle);
        return cpt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProtocol = (T) getArguments().getSerializable("data_key");

        component = create(mProtocol);
    }


    /**
     * Only a PickerProtocol produces a proxy; any other protocol type leaves the result null.
     */
    private IPickerComponent create(T protocol) {
        IPickerComponent component = null;
        if (protocol instanceof PickerProtocol) {
            component = new HybridPickerProxy((PickerProtocol) protocol, this);
        }
        return component;
    }

    @Override
    protected BaseDialog createDialog() {
        return new PickerDialog(getContext());
    }

    /**
     * Copies every display setting from the proxy onto the dialog, then fills the wheels; CONNECT
     * mode is set here alongside the connect listeners that initData installs.
     */
    @Override
    protected void initDialogViews(BaseDialog dialog) {


        PickerDialog cDialog = (PickerDialog) dialog;
        int viewType = component.getViewType();

        cDialog.setViewType(viewType);
        cDialog.setTitle(component.getTitleText());
        cDialog.setConfirmText(component.getButtonText());
        cDialog.setConfirmTextColor(component.getButtonTextColor());
        cDialog.setTitleTextColor(component.getTitleTextColor());
        cDialog.setPickerMode(PickerDialog.PickerMode.CONNECT);


        initData(cDialog);

    }

    /**
     * Seeds the wheels from the first entry at each level: the first wheel gets the top-level
     * options, the second gets list1[0]'s children and the third gets list2[0]'s children. For
     * example, with 2 top-level options the second wheel shows the first option's children. If
     * list1 is empty, neither the second nor the third adapter is set, and an empty child list
     * skips the third.
     */
    private void initData(PickerDialog<OptionItem> cDialog) {
        OptionItem[] list1 = component.getPickerOptions();
        cDialog.setFirstPickerAdapter(new PickerAdapter(getContext(), list1));


        OptionItem[] list2 = null;
        if (list1.length > 0) {
            list2 = getPickerOptions(list1[0].getOption());
            cDialog.setSecondPickerAdapter(new PickerAdapter(getContext(), list2));
        }
        if (list2 != null && list2.length > 0) {
            OptionItem[] list3 = getPickerOptions(list2[0].getOption());
            cDialog.setThirdPickerAdapter(new PickerAdapter(getContext(), list3));
        }

        // One scroller links the first wheel to the second and another links the second to the
        // third, so scrolling a wheel refills the one after it.
        cDialog.setFirstPickerConnect(new PickerScroller());
        cDialog.setSecondPickerConnect(new PickerScroller());
        cDialog.setOnPickerSelectedListener(component.getPickerSelectedListener());


        // The close listener holds the component only weakly, so the dialog keeping the listener
        // does not keep the component alive.
        cDialog.setCloseClickListener(new OnPickCloseListener(this));
    }

    /**
     * Rebuilds the next wheel's adapter from the children of the option currently selected in this
     * wheel.
     */
    private static class PickerScroller extends PickerScrollListener {

        @Override
        public void onConnectNextPicker(WheelView pickerCurrent, WheelView pickerNext) {
            if (pickerCurrent != null && pickerNext != null) {
                PickerAdapter cAdapter = (PickerAdapter) pickerCurrent.getViewAdapter();
                OptionItem[] currentList = cAdapter.getItems();

                if (currentList != null && currentList.length != 0) {
                    // getCurrentItem is used as an index into the current adapter's items.
                    OptionItem cItem = currentList[pickerCurrent.getCurrentItem()];

                    List<OptionItem> nextOption = cItem.getOption();
                    // An option with no child list leaves the next wheel showing its previous
                    // adapter.
                    if (nextOption == null) {
                        return;
                    }
                    OptionItem[] nextList = nextOption.toArray(new OptionItem[0]);

                    // If the next wheel had index 4 selected and the new list has 3 items, the
                    // check below moves the selection to index 2.
                    pickerNext.setViewAdapter(new PickerAdapter(pickerNext.getContext(), nextList));

                    // keep the next picker's selection inside its new list
                    if (pickerNext.getCurrentItem() >= nextList.length) {
                        pickerNext.setCurrentItem(nextList.length - 1, true);
                    }

                }
            }
        }
    }


    /**
     * Dismisses the component when the dialog's close control is clicked.
     */
    private static class OnPickCloseListener implements AlertBaseDialog.OnDialogClickListener {

        private WeakReference<PickerComponent> wr;

        public OnPickCloseListener(PickerComponent cpt) {
            wr = new WeakReference<>(cpt);
        }

        @Override
        public void onDialogClick(Dialog dialog, View v) {
            // Does nothing once the component has been garbage collected.
            if (wr == null || wr.get() == null) {
                return;
            }

            wr.get().dismissAllowingStateLoss();
        }
    }


    /**
     * Returns an empty array for null data, a null list or an empty list; otherwise it returns the
     * list copied into an array.
     */
    private OptionItem[] getPickerOptions(PickerProtocol.PickerData pData) {
        OptionItem[] options = new OptionItem[0];
        if (pData == null || pData.getOption() == null || pData.getOption().size() == 0) {
            return options;
        }

        return pData.getOption().toArray(options);
    }

    /**
     * Returns an empty array for a null or empty list, which is what keeps initData from setting
     * the third wheel when the second is empty.
     */
    private OptionItem[] getPickerOptions(List<OptionItem> options) {
        OptionItem[] item = new OptionItem[0];
        if (options == null || options.size() == 0) {
            return item;
        }

        return options.toArray(item);
    }


    @Override
    public String dialogTag() {
        return "pickerView";
    }
}
