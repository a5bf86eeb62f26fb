package car.wuba.saas.media.recorder.interfaces;

import car.wuba.saas.media.recorder.view.ui.CircleProgressView;

/**
 * Told each time the circular recording timer changes state.
 */
public interface CircleProgressStateChangeListener {
    void onStateChange(CircleProgressView.ViewState state);
}
