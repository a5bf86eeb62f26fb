/*
 * Marks a WheelView as scrolling by storing true or false under the ui_picker_scrolling_state tag.
 * When a scroll ends, it hands that wheel and a linked next wheel to onConnectNextPicker so a
 * subclass can update the dependent picker.
 */
package car.wuba.saas.ui.dialogs.listener;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.widgets.wheelview.WheelView;
import car.wuba.saas.ui.widgets.wheelview.listener.OnWheelScrollListener;

import java.lang.ref.WeakReference;

public abstract class PickerScrollListener implements OnWheelScrollListener {
    /**
     * The reference is weak, so the listener does not keep the next wheel alive. If it was never
     * set or has been collected, no callback fires.
     */
    private WeakReference<WheelView> mNextPick;

    public void setConnectPicker(WheelView next) {
        mNextPick = new WeakReference<>(next);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        wheel.setTag(R.id.ui_picker_scrolling_state, true);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        wheel.setTag(R.id.ui_picker_scrolling_state, false);
        if (mNextPick != null && mNextPick.get() != null) {
            onConnectNextPicker(wheel, mNextPick.get());
        }
    }

    public abstract void onConnectNextPicker(WheelView pre, WheelView next);
}
