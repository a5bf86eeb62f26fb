/*
 * Shows a publish form with a free-text box, name and phone fields, a city picker and a picture
 * selector. The fragment only inflates and binds the widgets; the layout-change hook is empty and
 * all behaviour is left to CSTJiShouPresenter. The presenter reaches each widget through the
 * CSTJiShouView getters and also receives activity and permission results. Once the view exists,
 * the presenter is started, the publish count is requested, and the fields are refilled from a
 * per-user JSON cache in shared preferences.
 */
package car.wuba.saas.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseFragment;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.CarQuickPublishVO;
import car.wuba.saas.publish.interfaces.CSTJiShouView;
import car.wuba.saas.publish.presenter.CSTJiShouPresenter;
import car.wuba.saas.publish.selectcityview.City;
import car.wuba.saas.publish.selectcityview.SelectProvinceAndCityView;
import car.wuba.saas.publish.view.CarPublishSelectView;
import car.wuba.saas.tools.Logger;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.dortefen.android.library.common.json.JsonParser;

public class CSTJiShouFragment extends BaseFragment<CSTJiShouPresenter, CSTJiShouView> implements CSTJiShouView, View.OnLayoutChangeListener {

    /**
     * Passed to the picture selector in onCreateView as its picture limit.
     */
    public static final int MAX_PICTURE_COUNT = 4;
    private EditText content;
    private TextView cityLabel;
    private LinearLayout citybar;

    private EditText nameTxt;
    private EditText phoneTxt;
    private View cityChooser;
    private Button cityDoneBtn;
    private SelectProvinceAndCityView mCityWheel;
    private View cityBg;
    private TextView countTxt;
    /**
     * Shown in countTxt as the starting count before anything is typed.
     */
    public int maxChars = 200;
    /**
     * Set only by setContentHint, so it holds the last count passed to the hint.
     */
    public int publishCount;
    private Button fabu;

    private CarPublishSelectView selectPictureView;
    private ScrollView sv;
    private View view;
    /**
     * Filled from the cached JSON in onViewCreated; it stays null when there is no cache or the
     * parse fails.
     */
    public CarQuickPublishVO _currentUploadData;
    /**
     * 用于标记当前城市
     */
    public City currentCity;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in onCreate to one third of screenHeight; nothing in this class reads it afterwards.
     */
    private int keyHeight = 0; // 软件盘弹起后所占高度阀值

    @Override
    public CSTJiShouPresenter createPresenter() {
        return new CSTJiShouPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a 1920-pixel-high display gives screenHeight 1920 and keyHeight 640.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.publish_quick_publish_jishou_fragment, container, false);
        content = (EditText) view.findViewById(R.id.car_quick_publish_jishou_content);
        cityLabel = (TextView) view.findViewById(R.id.car_quick_publish_jishou_city);
        citybar = (LinearLayout) view.findViewById(R.id.car_quick_publish_jishou_citybar);
        nameTxt = (EditText) view.findViewById(R.id.car_quick_publish_jishou_name);
        phoneTxt = (EditText) view.findViewById(R.id.car_quick_publish_jishou_phone);
        cityChooser = view.findViewById(R.id.car_quick_publish_jishou_city_choose);//选择城市
        cityDoneBtn = (Button) view.findViewById(R.id.car_quick_publish_jishou_city_choose_btn);
        mCityWheel = (SelectProvinceAndCityView) view.findViewById(R.id.cityWheel);
        cityBg = view.findViewById(R.id.car_quick_publish_jishou_city_choose_background);
        countTxt = (TextView) view.findViewById(R.id.car_quick_publish_jishou_content_count);
        // The counter starts at the full allowance, for example "200".
        countTxt.setText(String.valueOf(maxChars));
        selectPictureView = (CarPublishSelectView) view.findViewById(R.id.select_picture_view);
        // The selector uses the activity's fragment manager for the fragments it opens.
        selectPictureView.setFragmentManager(getActivity().getSupportFragmentManager());
        selectPictureView.setMaxPicture(MAX_PICTURE_COUNT);
        sv = (ScrollView) view.findViewById(R.id.sv);
        // Asks the scroll view and its parents not to intercept touches, so the nested picture
        // selector and its parent keep touch events meant for them.
        sv.requestDisallowInterceptTouchEvent(true);
        selectPictureView.getParent().requestDisallowInterceptTouchEvent(true);
        fabu = (Button) view.findViewById(R.id.car_quick_publish_jishou_fabubtn);

        return view;
    }

    /**
     * Any count of zero or less shows the plain hint. Otherwise the count sits between two string
     * resources, so 3 gives front text + "3" + back text.
     */
    public void setContentHint(int publishCount) {
        this.publishCount = publishCount;
        if (publishCount <= 0) {
            content.setHint(getString(R.string.publish_hint_no));
        } else {
            content.setHint(getString(R.string.publish_hint_front) + publishCount
                    + getString(R.string.publish_hint_behind));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so every getter already returns a bound widget when the
        // presenter starts.
        mPresenter.init();
        mPresenter.getPublishCount();
        try {
            User user = User.getInstance();
            // The cache key adds the current user's uid, so each user gets their own saved form.
            String userStr = SharedPreferencesUtil.getInstance(getActivity()).getString("carquickpublishcache" + String.valueOf(user.getUid()));
            _currentUploadData = JsonParser.parseToObj(userStr, CarQuickPublishVO.class);
            currentCity = new City(_currentUploadData.getPublishCity(), _currentUploadData.getPublishCityName(), "A");
            nameTxt.setText(_currentUploadData.getUserName());
            phoneTxt.setText(_currentUploadData.getTelNumber());
            cityLabel.setText(currentCity.getName());
        } catch (Exception e) {
            Logger.d(getTag(), "读缓存数据失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed straight to the presenter, which starts and handles any such
        // requests.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each getter returns the widget bound in onCreateView, or null if called before the view is
     * created.
     */
    @Override
    public EditText getContent() {
        return this.content;
    }

    @Override
    public LinearLayout getCitybar() {
        return this.citybar;
    }

    @Override
    public TextView getCityLabel() {
        return this.cityLabel;
    }

    @Override
    public View getCityChooser() {
        return this.cityChooser;
    }

    @Override
    public EditText getNameTxt() {
        return this.nameTxt;

    }

    @Override
    public EditText getPhoneTxt() {
        return this.phoneTxt;
    }

    @Override
    public TextView getCountTxt() {
        return this.countTxt;
    }

    @Override
    public Button getFaBu() {
        return this.fabu;
    }

    @Override
    public SelectProvinceAndCityView getCityWheel() {
        return this.mCityWheel;
    }

    @Override
    public Button getCityDoneBtn() {
        return this.cityDoneBtn;
    }

    @Override
    public View getCityBg() {
        return this.cityBg;
    }

    @Override
    public CarPublishSelectView getSelectPictureView() {
        return this.selectPictureView;
    }

    /**
     * The body is empty, so a layout change reported here has no effect.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

}
