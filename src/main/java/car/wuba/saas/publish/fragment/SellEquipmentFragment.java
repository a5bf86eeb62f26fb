/*
 * Builds the sell-equipment form, which has no presenter and does its own work, keeping every
 * value in mDataBean. On entry it either locks the city for editing or seeds the city from shared
 * preferences. Saving a draft and publishing both copy the fields into mDataBean through fill();
 * publishing validates first and then builds the request map for CommonPublishAction. Draft and
 * edit data replace mDataBean through backfill, so the ids they carry survive into later saves.
 */
package car.wuba.saas.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.CommonPublishAction;
import car.wuba.saas.publish.actions.DraftAction;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IEngineeringVanActivityToFragment;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.publish.selectcityview.City;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Engineering vehicle form for selling equipment, the page's first category: the shared fields,
 * saved as a draft without a category or published as equipment.
 */
public class SellEquipmentFragment extends EngineeringFormFragment<BasePresenter<SellEquipmentFragment>, SellEquipmentFragment>
        implements IEngineeringVanActivityToFragment, View.OnClickListener {
    /**
     * The request code that onActivityResult checks before reading a chosen city.
     */
    private static final int SELECT_CITY = 11;
    /**
     * The one record behind the form: fill writes the fields into it, backfill replaces it with
     * restored data, and publish reads the request values from it.
     */
    private PublishParamBean.PramsBean mDataBean = new PublishParamBean.PramsBean();
    private ICommonPublish.EnterType mEnterType;

    public static SellEquipmentFragment newWorkbenchFragment() {
        SellEquipmentFragment fragment = new SellEquipmentFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.WORKBENCH));
        return fragment;
    }

    public static SellEquipmentFragment newModifyFragment() {
        SellEquipmentFragment fragment = new SellEquipmentFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.MODIFY));
        return fragment;
    }

    @Override
    public BasePresenter<SellEquipmentFragment> createPresenter() {
        // No presenter is created; getClickListener returns this fragment, and onClick does the
        // work directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_fragment_sell_equipment;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read after super, so changeToModify finds views already inflated; the key is the one
        // that arguments() wrote.
        mEnterType = (ICommonPublish.EnterType) getArguments().getSerializable("enterType");
        if (mEnterType == ICommonPublish.EnterType.MODIFY) {
            changeToModify();
        } else {
            // A new post starts in the city saved in shared preferences under "cityId" and
            // "location_city".
            SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(BaseApp.getInstance());
            mDataBean.setDisplocalid(prefs.getString("cityId"));
            mDataBean.setDisplocalname(prefs.getString("location_city"));
            refreshCity(mDataBean.getDisplocalname());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish_city) {
            // While editing, the city is locked here as well as by the disabled view.
            if (mEnterType != ICommonPublish.EnterType.MODIFY) PublishRouterJumpHelper.startSelectCity(null, null);
        } else if (v.getId() == R.id.bt_save_draft) {
            saveDraft();
        } else if (v.getId() == R.id.bt_publish) {
            publish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_CITY && resultCode == Activity.RESULT_OK) {
            // Round-trips the extra through JSON to turn it into this module's City type.
            City city = JsonParser.parseToObj(JsonParser.parseToJson(data.getSerializableExtra("city_out")), City.class);
            mDataBean.setDisplocalid(city.getId());
            mDataBean.setDisplocalname(city.getName());
            refreshCity(city.getName());
        }
    }

    private void fill() {
        // The draft id is created once and then kept, so saving the same form twice writes under
        // one id.
        mDataBean.setDraftId(TextUtils.isEmpty(mDataBean.getDraftId()) ? UUID.randomUUID().toString() : mDataBean.getDraftId());
        // An empty explanation gives a fixed placeholder title; otherwise the explanation itself
        // becomes the title.
        mDataBean.setTitle(TextUtils.isEmpty(getAddExplainText()) ? "无标题" : getAddExplainText());
        mDataBean.setDate(System.currentTimeMillis());
        // Leibie is cleared, so a draft from this form carries no category value.
        mDataBean.setLeibie(null);
        mDataBean.setMinprice(getPriceText());
        mDataBean.setDizhishuru(getDetailLocationText());
        // The checkbox and the identity are stored as "1" or "0", the strings that backfill
        // compares with "1".
        mDataBean.setShifougenghuan(isSupportVisit() ? "1" : "0");
        mDataBean.setContent(getAddExplainText());
        mDataBean.setAdvertisement(getAdvertisementText());
        mDataBean.setGoblianxiren(getContactText());
        mDataBean.setPhone(getPhoneNumberText());
        mDataBean.setIsbiz(isMerchant() ? "1" : "0");
        StringBuilder pic = new StringBuilder();
        for (LocalImage image : getPictureData()) {
            // Only pictures that finished uploading and have a URL count, each followed by "|":
            // two pictures give "u1|u2|", and none give an empty string.
            if (image.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(image.networkUrl)) {
                pic.append(image.networkUrl).append("|");
            }
        }
        mDataBean.setPic(pic.toString());
    }

    private void saveDraft() {
        fill();
        // Saves under the same number that publish sends as cateid, then closes the page.
        new DraftAction(4291).saveDraft(mDataBean);
        WBToast.make(getActivity(), "保存草稿成功", Style.SUCCESS).show();
        getActivity().finish();
    }

    private void publish() {
        // Only the first failed check is reported, in this order. Example: a price of "5000" and
        // an 8-character explanation give the second message, and contact and phone are never
        // checked. Lengths are counted after trimming: the contact needs 2 to 6 characters and the
        // phone exactly 11.
        String error = TextUtils.isEmpty(getPriceText()) ? "请填写价格"
                : getAddExplainText().length() < 10 ? "补充说明内容不足10个字"
                : getContactText().length() < 2 || getContactText().length() > 6 ? "联系人只能为2-6个字"
                : getPhoneNumberText().length() != 11 ? "手机号码格式不正确"
                : TextUtils.isEmpty(mDataBean.getDisplocalid()) ? "请选择发布城市" : null;
        if (error != null) {
            WBToast.make(getActivity(), error, Style.FAIL).show();
            return;
        }
        // fill runs only after validation passes, so a refused publish leaves mDataBean unchanged.
        fill();
        Map<String, String> params = new HashMap<>();
        params.put("cateid", "4291");
        params.put("dispcateid", "70185");
        params.put("displocalid", mDataBean.getDisplocalid());
        params.put("source", "0");
        // Only an edit sends infoid, taken from the bean that backfill put in place.
        if (mEnterType == ICommonPublish.EnterType.MODIFY) params.put("infoid", mDataBean.getInfoid());
        params.put("content", mDataBean.getContent());
        params.put("phone", mDataBean.getPhone());
        params.put("isbiz", mDataBean.getIsbiz());
        params.put("pic", mDataBean.getPic());
        params.put("postsourceid", "31");
        // Joins key|value pairs with "$": price 5000, place "X" and contact "AB" give
        // "minprice|5000$dizhishuru|X$goblianxiren|AB".
        params.put("Paras", "minprice|" + mDataBean.getMinprice() + "$dizhishuru|" + mDataBean.getDizhishuru()
                + "$goblianxiren|" + mDataBean.getGoblianxiren());
        // The advertisement is sent only when non-empty; the other fields are sent even if blank.
        if (!TextUtils.isEmpty(mDataBean.getAdvertisement())) params.put("advertisement", mDataBean.getAdvertisement());
        new CommonPublishAction(mDataBean.getDisplocalid(), mDataBean.getPhone(), mEnterType,
                EngineeringVanPublishActivity.Category.SELL_EQUIPMENT).doPublish(params, (BaseActivity) getActivity());
    }

    private void backfill(PublishParamBean.PramsBean bean) {
        // Replacing the bean, rather than copying into it, keeps every id and value the restored
        // data holds, including ones no field shows.
        mDataBean = bean;
        refreshPrice(bean.getMinprice());
        refreshDetailLocation(bean.getDizhishuru());
        refreshSupportVisit("1".equals(bean.getShifougenghuan()));
        refreshAddExplain(bean.getContent());
        refreshSlogan(bean.getAdvertisement());
        refreshContact(bean.getGoblianxiren());
        refreshPhoneNumber(bean.getPhone());
        refreshCity(bean.getDisplocalname());
        refreshIdentity("1".equals(bean.getIsbiz()));
    }

    @Override
    public void setDraftData(PublishParamBean.PramsBean bean) {
        // The form is emptied before a draft is shown, while edit data is filled in without a
        // reset.
        resetUI();
        backfill(bean);
    }

    @Override
    public void setModifyData(PublishParamBean.PramsBean bean) {
        backfill(bean);
    }
}
