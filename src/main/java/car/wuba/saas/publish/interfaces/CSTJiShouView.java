/*
 * Exposes the quick-publish screen's widgets to CSTJiShouPresenter: the content, name, phone and
 * count fields, the publish button, the city bar with its wheel, done button and background, and
 * the picture selector.
 */
package car.wuba.saas.publish.interfaces;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import car.wuba.saas.publish.selectcityview.SelectProvinceAndCityView;
import car.wuba.saas.publish.view.CarPublishSelectView;

/**
 * The quick-publish form's views, which CSTJiShouPresenter drives.
 */
public interface CSTJiShouView {
    EditText getContent();

    LinearLayout getCitybar();

    TextView getCityLabel();

    View getCityChooser();

    EditText getNameTxt();

    EditText getPhoneTxt();

    TextView getCountTxt();

    Button getFaBu();

    SelectProvinceAndCityView getCityWheel();

    Button getCityDoneBtn();

    View getCityBg();

    CarPublishSelectView getSelectPictureView();
}
