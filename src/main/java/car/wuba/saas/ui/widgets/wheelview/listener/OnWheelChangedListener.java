package car.wuba.saas.ui.widgets.wheelview.listener;

import car.wuba.saas.ui.widgets.wheelview.WheelView;

/**
 * Told each time the wheel's current item changes, while scrolling as well as on setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * Every step of a scroll reports its new item, so intermediate indexes arrive too.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
