package car.wuba.saas.hybrid.view;

import android.view.View;

/**
 * Title bar of a hybrid page.
 */
public interface IHeaderView {
    void setTitleText(String text);

    /**
     * The title shown, or null when there is none.
     */
    String getTitle();

    /**
     * Added to the page's header container when the views are built.
     */
    View getHeaderView();
}
