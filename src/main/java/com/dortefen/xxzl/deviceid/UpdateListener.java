package com.dortefen.xxzl.deviceid;

/**
 * Told, on the main thread, of each "filter.deviceid" update: the device id before and after it.
 */
public interface UpdateListener {
    /**
     * Arguments come old first, then new; swapping them at a call site reverses every listener's
     * view.
     */
    void onUpdate(String oldValue, String newValue);
}
