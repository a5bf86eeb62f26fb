package car.wuba.saas.hybrid.view;

import android.view.View;

/**
 * What a hybrid page shows in place of the web content when the page cannot load.
 */
public interface ErrorView {
    /**
     * Added to the page's error container, which starts hidden.
     */
    View getErrorView();

    void setErrorMessage(int code, String message);
}
