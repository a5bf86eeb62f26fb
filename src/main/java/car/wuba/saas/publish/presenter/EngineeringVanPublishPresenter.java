/*
 * Runs the engineering-vehicle publish screen: it wires photo capture and selection through
 * PublishPicAction, keeps one fragment per category keyed by radio-button id, and fills the form
 * from a draft or from a server fetch when editing. initPresenter must be called once the view is
 * attached, because it reads the view's picture-select and scroll views and then runs initData,
 * which builds the fragments, starts a certification check and, depending on the enter type, loads
 * top tips or the post being modified. Category radio buttons reach changeFragment through
 * CategoryCheckedChangeListener, which sets mCurrentFragment. Draft and modify backfill and
 * unmatched activity results all go to that current fragment, so a category must have been shown
 * before them.
 */
package car.wuba.saas.publish.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.PublishPicAction;
import car.wuba.saas.publish.activity.CSTDraftActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.bean.TopTipBean;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.fragment.MaintenanceFragment;
import car.wuba.saas.publish.fragment.PartsFragment;
import car.wuba.saas.publish.fragment.SellEquipmentFragment;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IEngineeringVanActivityToFragment;
import car.wuba.saas.publish.interfaces.IEngineeringVanPublish;
import car.wuba.saas.tools.GeneralUtils;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class EngineeringVanPublishPresenter extends BasePresenter<IEngineeringVanPublish> {

    private BaseActivity mActivity;
    /**
     * Maps a category radio-button id to its fragment; filled in initFragment and read by
     * changeFragment.
     */
    private SparseArray<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    /**
     * Visible category fragment, null until the first changeFragment; it receives draft data,
     * modify data and forwarded activity results.
     */
    private Fragment mCurrentFragment;

    private PublishPicAction mPublishPicAction;//拍照选照统一管理类
    private final int FRAGMENT_CONTAINER_ID = R.id.fl_fragment_container;
    private PublishClickListener mPublishClickListener;
    private CategoryCheckedChangeListener mCheckedChangeListener;
    /**
     * Read from the intent in initData; only WORKBENCH and MODIFY have branches, and with any
     * other value initFragment stores null for all three categories.
     */
    private ICommonPublish.EnterType mEnterType;
    private EngineeringVanPublishActivity.Category mCategory;

    public EngineeringVanPublishPresenter(BaseActivity activity) {
        mActivity = activity;
    }

    public void initPresenter(Intent intent){
        mPublishPicAction = new PublishPicAction(mActivity, getView().getCarPublishSelectView());

        mPublishPicAction.init(getView().getScrollView());
        // Users whose GccVip value is positive may attach 16 pictures, all others 8.
        int maxCount = User.getInstance().getIsGccVip() > 0 ? 16 : 8;
        mPublishPicAction.setMaxPicture(maxCount);

        initData(intent);
    }

    /**
     * 权限申请回调
     **/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPublishPicAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created lazily and reused; the listener constructors are private, so this getter and
     * getCheckedChangeListener are the way to obtain the listeners.
     */
    public PublishClickListener getClickListener(){
        if (mPublishClickListener == null) {
            mPublishClickListener = new PublishClickListener();
        }
        return mPublishClickListener;
    }

    public CategoryCheckedChangeListener getCheckedChangeListener(){
        if (mCheckedChangeListener == null) {
            mCheckedChangeListener = new CategoryCheckedChangeListener();
        }
        return  mCheckedChangeListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PublishPicAction.RequestCode.TAKE_PICTURE) {//照相结果回调
            mPublishPicAction.onTakePictureResult(resultCode);
        } else if (requestCode == PublishPicAction.RequestCode.SELECT_PICTURE) {//选择图片结果回调
            mPublishPicAction.onSelectPictureResult(resultCode, data);
        } else if (requestCode == 2) {//大图编辑回调
            mPublishPicAction.onMosaicResult(resultCode, data);
        } else if (requestCode == CSTDraftActivity.REQUEST_CODE) {//草稿箱
            onDraftActivityResult(resultCode, data);
        } else if (requestCode == 11011) {
            // Because of short-circuiting, data is read only when resultCode is 8888; the activity
            // stays open only if that holds and certify_result is "0", and any other outcome
            // finishes it.
            if(!(resultCode == 8888 && "0".equals(data.getStringExtra("certify_result")))) {
                mActivity.finish();
            }
        }else {
            // Request codes not matched above go to the visible fragment, so fragments can handle
            // activities they started themselves.
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 草稿箱页的回调
     *
     * @param data
     */
    private void onDraftActivityResult(int resultCode, Intent data) {
        // Only result code 2098 carries a draft, in the draftData extra. A null leibie selects
        // sell equipment, "配件" parts and "维修保养" maintenance, while any other text keeps the
        // current category; the draft is then passed to whichever fragment is current.
        if (resultCode == 2098) {
            PublishParamBean.PramsBean bean = (PublishParamBean.PramsBean)data.getSerializableExtra("draftData");
            backfillDraftPicData(bean.getPic());
            if(null != bean.getLeibie()) {
                String leibieText = bean.getLeibie().getText();
                if (leibieText.equals("配件"))
                    getView().changeToParts();
                else if (leibieText.equals("维修保养"))
                    getView().changeToMaintenance();
            }
            else getView().changeToSellEquipment();
            ((IEngineeringVanActivityToFragment)mCurrentFragment).setDraftData(bean);
        }
    }
    private void backfillDraftPicData(String pic) {
        // The picture view gets an empty list before the draft string is checked, so this step
        // runs even when the draft has no pictures, unlike the modify path.
        getView().getCarPublishSelectView().addPictureData(new ArrayList<LocalImage>(), true);
        if (!TextUtils.isEmpty(pic)) {
            // split takes a regex, so the pipe is escaped; for "a.jpg||b.jpg" the empty middle
            // entry is skipped and two images are added, each marked as uploaded with the path as
            // its network URL.
            String[] picArr = pic.split("\\|");
            ArrayList<LocalImage> localImages = new ArrayList<>();
            for (String path : picArr) {
                if (!TextUtils.isEmpty(path)) {
                    LocalImage localImage = new LocalImage();
                    localImage.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;//修改图片为上传成功状态
                    localImage.networkUrl = path;
                    localImages.add(localImage);
                }
            }
            mPublishPicAction.setPictureData(localImages);
        }
    }

    private void initData(Intent intent){
        String cityId;
        // The city comes from shared preferences when there is no engineering-car record or no
        // city list, from the list's first entry when it has one (e.g. [12, 34] gives "12"), and
        // is "" for an empty list.
        if (User.getInstance().getEngineeringcar() == null
                || User.getInstance().getEngineeringcar().getDispcityList() == null)
            cityId = SharedPreferencesUtil.getInstance(mActivity).getString("cityId");
        else if (User.getInstance().getEngineeringcar().getDispcityList().size() > 0)
            cityId = String.valueOf(User.getInstance().getEngineeringcar().getDispcityList().get(0));
        else
            cityId = "";

        mEnterType = (ICommonPublish.EnterType)intent.getSerializableExtra("enterType");
        // isEdit is "0" for MODIFY and "1" for every other enter type; it is sent with the city to
        // the certification check.
        String isEdit = "1";
        if(mEnterType == ICommonPublish.EnterType.MODIFY) isEdit = "0";
        PreCertifyPresenter preCertifyPresenter = new PreCertifyPresenter();
        preCertifyPresenter.checkEngineeringCertify(mActivity, isEdit, cityId);
        // Fragments are built before any category is selected, since changeFragment reads
        // mFragments and mFragmentManager.
        initFragment();
        switch (mEnterType) {
            case WORKBENCH:
                getView().changeToSellEquipment();
                getTopTips();
                break;
            case MODIFY:
                // Edit mode selects the stored category, then fetches the post by postId for
                // backfill; top tips are not requested here.
                mCategory = (EngineeringVanPublishActivity.Category)intent.getSerializableExtra("category");
                getView().changeToModify(mCategory);
                String postId = intent.getStringExtra("postId");
                getModifyInfo(postId);
                break;
        }
    }

    private void initFragment(){
        mFragmentManager = mActivity.getSupportFragmentManager();
        mFragments = new SparseArray<>();
        SellEquipmentFragment sellEquipmentFragment = null;
        PartsFragment partsFragment = null;
        MaintenanceFragment maintenanceFragment = null;

        switch (mEnterType) {
            case WORKBENCH:
                sellEquipmentFragment = SellEquipmentFragment.newWorkbenchFragment();
                partsFragment = PartsFragment.newWorkbenchFragment();
                maintenanceFragment = MaintenanceFragment.newWorkbenchFragment();
                break;
            case MODIFY:
                sellEquipmentFragment = SellEquipmentFragment.newModifyFragment();
                partsFragment = PartsFragment.newModifyFragment();
                maintenanceFragment = MaintenanceFragment.newModifyFragment();
                break;
        }
        // Keys are the radio-button ids so onCheckedChanged can pass buttonView.getId() directly;
        // SparseArray.append still sorts keys that arrive out of order.
        mFragments.append(R.id.rb_category_sell_equipment, sellEquipmentFragment);
        mFragments.append(R.id.rb_category_parts, partsFragment);
        mFragments.append(R.id.rb_category_maintenance, maintenanceFragment);
    }

    /**
     * 获取顶部提示内容
     */
    private void getTopTips() {
        // The busy indicator is set before the request and cleared on either outcome; a network
        // error only shows a toast, and a non-zero respCode shows no tips.
        CarHttpClient.getInstance().get(ConfigUrl.COMMON_PUBLISH_TOP_TIPS, getTopTipsParams(), new JsonCallback<TopTipBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mActivity.setOnBusy(true);
            }

            @Override
            public void onError(int code, Exception e) {
                mActivity.setOnBusy(false);
                WBToast.make(mActivity, R.string.publish_common_net_error_text, Style.FAIL).show();
            }

            @Override
            public void onResponse(TopTipBean topTipBean) {
                mActivity.setOnBusy(false);
                if (topTipBean.getRespCode() == 0) {
                    getView().showTopTips(topTipBean.getRespData().getPrompt());
                }
            }
        });
    }

    private Map<String, String> getTopTipsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("isadd", "true");
        // The city rule matches initData, except that an empty city list leaves displocalid out
        // instead of sending "".
        params.put("cateid", String.valueOf(4291));
        params.put("dispcateid", String.valueOf(70185));
        if (User.getInstance().getEngineeringcar() == null
                || User.getInstance().getEngineeringcar().getDispcityList() == null)
            params.put("displocalid", SharedPreferencesUtil.getInstance(mActivity).getString("cityId"));
        else if (User.getInstance().getEngineeringcar().getDispcityList().size() > 0) {
            params.put("displocalid", String.valueOf(User.getInstance().getEngineeringcar().getDispcityList().get(0)));
        }
        return params;
    }

    /**
     * 编辑信息回填
     * @param postId
     */
    private void getModifyInfo(String postId) {
        Map<String, String> params = new HashMap<>();
        params.put("infoid", postId);
        // Unlike the top-tips request, a network error or a non-zero respCode shows a toast and
        // closes the page, because there is nothing to edit.
        CarHttpClient.getInstance().get(ConfigUrl.COMMON_MODIFY_URL, params, new JsonCallback<PublishParamBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mActivity.setOnBusy(true);
            }

            @Override
            public void onError(int code, Exception e) {
                mActivity.setOnBusy(false);
                WBToast.make(mActivity, R.string.publish_common_net_error_text, Style.FAIL).show();
                mActivity.finish();
            }

            @Override
            public void onResponse(PublishParamBean publishParamBean) {
                mActivity.setOnBusy(false);
                if (publishParamBean.getRespCode() == 0) {
                    backfillModifyData(publishParamBean.getRespData());
                } else {
                    WBToast.make(mActivity, R.string.publish_get_info_error, Style.FAIL).show();
                    mActivity.finish();
                }
            }
        });
    }

    private void backfillModifyData(final PublishParamBean.PramsBean data) {
        // Pictures are filled first, then the whole bean goes to the current fragment, which must
        // be the one chosen by changeToModify.
        backfillModifyPicData(data.getPic());
        ((IEngineeringVanActivityToFragment)mCurrentFragment).setModifyData(data);
    }

    /***
     * 编辑图片回填
     * @param pic
     */
    private void backfillModifyPicData(String pic) {
        if (!TextUtils.isEmpty(pic)) {
            String[] picArr = pic.split("\\|");
            ArrayList<LocalImage> localImages = new ArrayList<>();
            for (String path : picArr) {
                if (!TextUtils.isEmpty(path)) {
                    // 图片返回的是相对路径
                    if (!GeneralUtils.isNetUrl(path)) {
                        // A relative path gets the image host prefixed; full URLs, as judged by
                        // GeneralUtils.isNetUrl, are kept.
                        path = "https://img.cdn.example" + path;
                    }

                    // 替换/big/和/tiny/
                    String smallImgUrl = path.replace("/big/", "/small/").replace("/tiny/", "/small/");
                    LocalImage localImage = new LocalImage();
                    localImage.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;//修改图片为上传成功状态
                    localImage.networkUrl = smallImgUrl;
                    localImages.add(localImage);
                }
            }
            mPublishPicAction.setPictureData(localImages);
        }
    }

    /**
     * 切换到fragment
     * @param checkedId
     */
    private void changeFragment(int checkedId) {
        Fragment toFragment = mFragments.get(checkedId);
        // Ids with no registered fragment are ignored, leaving the current fragment visible.
        if (toFragment == null) return;
        Log.d("dev", "fragment:" + toFragment.isAdded());
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A fragment is added to the container the first time it is shown, hiding the previous one
        // if present; later switches only hide and show, so each fragment keeps its state.
        if (!toFragment.isAdded()) {
            if (null == mCurrentFragment) {
                transaction.add(FRAGMENT_CONTAINER_ID, toFragment).show(toFragment);
            } else {
                transaction.hide(mCurrentFragment).add(FRAGMENT_CONTAINER_ID, toFragment).show(toFragment);
            }
        } else {
            transaction.hide(mCurrentFragment).show(toFragment);
        }
        // commit schedules the transaction rather than running it at once, but mCurrentFragment is
        // updated immediately so later calls target the new fragment.
        transaction.commit();
        mCurrentFragment = toFragment;
    }

    // 发布页面点击事件
    public class PublishClickListener extends OnAnalyticsClickListener {
        private PublishClickListener() {}

        @Override
        protected void doClick(View v) {
            // Only the header's right text is handled; it opens the draft list with category 4291,
            // the same value sent as cateid for top tips.
            if (v.getId() == R.id.header_right_text) {
                CSTDraftActivity.GoDraftActivity(mActivity, 4291);
            }
        }
    }

    public class CategoryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CategoryCheckedChangeListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the previous button also fires this callback, so only the newly checked
            // button triggers a switch.
            if (isChecked) changeFragment(buttonView.getId());
        }
    }
}
