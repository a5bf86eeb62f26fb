/*
 * Declares starting and stopping of a loading animation.
 */
package com.dortefen.ercar.filter.view;

public interface ILoadingAnimation {

    void startAnimation();

    void stopAnimation();

}
