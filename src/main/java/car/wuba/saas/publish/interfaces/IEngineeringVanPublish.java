package car.wuba.saas.publish.interfaces;

import android.widget.ScrollView;

import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.view.CarPublishSelectView;

/**
 * View contract of the engineering vehicle page: the category buttons that swap the form fragments,
 * the picture grid shared by the three forms and the top tip.
 */
public interface IEngineeringVanPublish {

    /**
     * The one picture grid that the three forms share, so pictures stay when the category changes.
     */
    CarPublishSelectView getCarPublishSelectView();

    ScrollView getScrollView();

    /**
     * Each of these swaps the form fragment shown under the shared picture grid.
     */
    void changeToSellEquipment();

    void changeToParts();

    void changeToMaintenance();

    /**
     * Checks the category of the post being edited and locks the others.
     */
    void changeToModify(EngineeringVanPublishActivity.Category category);

    void showTopTips(String message);
}
