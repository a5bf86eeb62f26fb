/*
 * Presenter behind the quick-publish fragment; it reads the views through CSTJiShouView and shares
 * fields such as currentCity and maxChars with the fragment. init must run once the view is
 * attached: it wires the character counter, the city chooser, the publish button and the picture
 * action that onActivityResult and onRequestPermissionsResult later forward to. publish validates
 * with checkInput, joins the uploaded picture URLs and posts the form. On success it stores city,
 * name and phone under a per-user key and finishes the activity. Network callbacks check isAdded
 * before showing anything, because they can arrive after the fragment is gone.
 */
package car.wuba.saas.publish.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.publish.actions.PublishPicAction;
import car.wuba.saas.publish.bean.CarQuickPublishVO;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.fragment.CSTJiShouFragment;
import car.wuba.saas.publish.interfaces.CSTJiShouView;
import car.wuba.saas.publish.selectcityview.City;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Drives the quick-publish form (急售/急求): the characters left, the province and city wheels,
 * the pictures, the posts left today as the content hint, and the post itself; a posted form's
 * city, name and phone are kept for the user's next visit.
 */
public class CSTJiShouPresenter extends BasePresenter<CSTJiShouView> {
    private final CSTJiShouFragment mFragment;
    private PublishPicAction mPublishPicAction;

    public CSTJiShouPresenter(CSTJiShouFragment fragment) {
        mFragment = fragment;
    }

    private int cateId() {
        // The category comes from the hosting activity's intent and is 0 when missing.
        return mFragment.getActivity().getIntent().getIntExtra("cateId", 0);
    }

    public void init() {
        final CSTJiShouView view = getView();
        view.getContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left: if maxChars were 200 and 150 were typed, it would
                // show 50.
                view.getCountTxt().setText(String.valueOf(mFragment.maxChars - s.length()));
            }
        });
        view.getCitybar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                City city = mFragment.currentCity;
                // Turns the wheel to the current city's name, passing null when none has been
                // chosen yet.
                view.getCityWheel().locateWheel(null, city == null ? null : city.getName());
                showCityChooser(true);
            }
        });
        view.getCityBg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityChooser(false);
            }
        });
        view.getCityDoneBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                City city = view.getCityWheel().getSelectedCity();
                // A null selection keeps the previous city and label.
                if (city != null) {
                    mFragment.currentCity = city;
                    view.getCityLabel().setText(city.getName());
                }
                showCityChooser(false);
            }
        });
        view.getFaBu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        mPublishPicAction = new PublishPicAction((BaseActivity) mFragment.getActivity(), view.getSelectPictureView());
        // Passes the nearest ScrollView ancestor of the picture view, or null when there is none.
        mPublishPicAction.init(scrollViewOf(view.getSelectPictureView()));
        mPublishPicAction.setMaxPicture(CSTJiShouFragment.MAX_PICTURE_COUNT);
    }

    private static ScrollView scrollViewOf(View view) {
        // Walks up the parent chain until it finds a ScrollView or reaches the root.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollView) return (ScrollView) parent;
        }
        return null;
    }

    private void showCityChooser(boolean show) {
        getView().getCityChooser().setVisibility(show ? View.VISIBLE : View.GONE);
        getView().getCityBg().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Response whose respData is a bare number: the posts left.
     */
    public static class CountResult extends BaseResult {
        private int respData;

        public int getRespData() {
            return respData;
        }

        public void setRespData(int respData) {
            this.respData = respData;
        }
    }

    /**
     * The posts the user has left in this category become the content hint.
     */
    public void getPublishCount() {
        Map<String, String> params = new HashMap<>();
        params.put("cateid", String.valueOf(cateId()));
        CarHttpClient.getInstance().get(ConfigUrl.QUICK_PUBLISH_COUNT_URL, params, new JsonCallback<CountResult>() {
            @Override
            public void onError(int code, Exception e) {
            }

            @Override
            public void onResponse(CountResult response) {
                // Ignored once the fragment is detached, since setContentHint touches its views.
                if (response.getRespCode() == 0 && mFragment.isAdded()) {
                    mFragment.setContentHint(response.getRespData());
                }
            }
        });
    }

    /**
     * The first failed check, or null: content, city, a 2-6 character name and an 11 digit phone.
     */
    String checkInput() {
        CSTJiShouView view = getView();
        // Checks run in form order and return at the first failure, so only one message shows at a
        // time.
        if (TextUtils.isEmpty(view.getContent().getText().toString().trim())) return "请填写信息内容";
        if (mFragment.currentCity == null || TextUtils.isEmpty(mFragment.currentCity.getId())) return "请选择城市";
        int nameLength = view.getNameTxt().getText().toString().trim().length();
        // Length is counted in chars after trimming: a two-character name passes, a single
        // character fails.
        if (nameLength < 2 || nameLength > 6) return "联系人只能为2-6个字";
        // Exactly 11 digits with a leading 1; 12 digits or a leading 2 fail.
        if (!view.getPhoneTxt().getText().toString().trim().matches("1\\d{10}")) return "手机号码格式不正确";
        return null;
    }

    private void publish() {
        final CSTJiShouView view = getView();
        String error = checkInput();
        if (error != null) {
            WBToast.make(mFragment.getActivity(), error, Style.FAIL).show();
            return;
        }
        StringBuilder pic = new StringBuilder();
        for (LocalImage image : view.getSelectPictureView().getPictureData()) {
            // Only images that finished uploading with a URL are sent, each followed by "|", so
            // two images give "a|b|".
            if (image.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(image.networkUrl)) {
                pic.append(image.networkUrl).append("|");
            }
        }
        // Holds only the fields that are cached for the next visit after a successful post.
        final CarQuickPublishVO form = new CarQuickPublishVO();
        form.setPublishCity(mFragment.currentCity.getId());
        form.setPublishCityName(mFragment.currentCity.getName());
        form.setUserName(view.getNameTxt().getText().toString().trim());
        form.setTelNumber(view.getPhoneTxt().getText().toString().trim());
        Map<String, String> params = new HashMap<>();
        params.put("cateid", String.valueOf(cateId()));
        params.put("source", String.valueOf(mFragment.getActivity().getIntent().getIntExtra("source", 0)));
        params.put("content", view.getContent().getText().toString().trim());
        params.put("cityid", form.getPublishCity());
        params.put("name", form.getUserName());
        params.put("phone", form.getTelNumber());
        params.put("pic", pic.toString());
        CarHttpClient.getInstance().post(ConfigUrl.QUICK_PUBLISH_URL, params, new JsonCallback<BaseResult>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Marks the fragment busy before the request goes out; both outcome callbacks
                // clear it.
                mFragment.setOnBusy(true);
            }

            @Override
            public void onError(int code, Exception e) {
                if (!mFragment.isAdded()) return;
                mFragment.setOnBusy(false);
                WBToast.make(mFragment.getActivity(), "您的网络状况不佳，请检查后重试", Style.FAIL).show();
            }

            @Override
            public void onResponse(BaseResult response) {
                mFragment.setOnBusy(false);
                if (response.getRespCode() == 0) {
                    // Saved under a key built from the user id, so each account gets its own
                    // prefilled city, name and phone.
                    SharedPreferencesUtil.getInstance(mFragment.getActivity()).setString(
                            "carquickpublishcache" + User.getInstance().getUid(), JSON.toJSONString(form));
                    if (!mFragment.isAdded()) return;
                    WBToast.make(mFragment.getActivity(), "发布成功", Style.SUCCESS).show();
                    mFragment.getActivity().finish();
                } else if (mFragment.isAdded()) {
                    WBToast.make(mFragment.getActivity(), response.getErrMsg(), Style.ALERT).show();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PublishPicAction.RequestCode.TAKE_PICTURE) {
            mPublishPicAction.onTakePictureResult(resultCode);
        } else if (requestCode == PublishPicAction.RequestCode.SELECT_PICTURE) {
            mPublishPicAction.onSelectPictureResult(resultCode, data);
        } else if (requestCode == 2) {
            mPublishPicAction.onMosaicResult(resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // mPublishPicAction is created in init, so init has to run before permission results
        // arrive.
        mPublishPicAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
