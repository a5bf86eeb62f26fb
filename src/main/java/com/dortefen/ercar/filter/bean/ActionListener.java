/*
 * Callback through which sections hand user actions, wrapped as CommonAction objects, to their
 * owner.
 */
package com.dortefen.ercar.filter.bean;

public interface ActionListener {
    void dispatch(CommonAction action);
}
