/*
 * Runs the side-drawer "more filters" page. It lists the sub-filters of one filter item, keeps the
 * chosen values as a parameter map, and re-requests filter data each time a choice changes or
 * reset is tapped. Choices come from the adapter through dispatch("update") or back from the brand
 * page through onControllerAction("select_to_previous"). Both paths go through update, which
 * merges them into mFilterParams and mRequestParams, moves emptied keys into mRemoveKeys and
 * starts requestFilterData. Each response replaces mFilterItemBean, and refresh rebuilds the list
 * and seeds the map again. Confirm sends the choices and removed keys upward and moves the cached
 * brand/series choice to its backup key.
 */
package com.dortefen.ercar.filter.control;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterSideMoreAdapter;
import com.dortefen.ercar.filter.bean.ActionListener;
import com.dortefen.ercar.filter.bean.BaseListBean;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.CommonAction;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.http.ParserUtils;
import com.dortefen.ercar.filter.http.filternet.api.CarListHttp;
import com.dortefen.ercar.filter.http.filternet.api.IHttpLiistener;
import com.dortefen.ercar.filter.view.FilterMoreLoadingView;
import com.dortefen.ercar.model.BrandSeriesSelectBean;
import com.dortefen.ercar.utils.FilterUtils;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.reactivestreams.Subscription;

/**
 * 侧滑更多筛选页
 */
public class FilterSideMoreController extends SubViewController implements ActionListener {

    private static final String TAG = FilterSideMoreController.class.getSimpleName();

    /**
     * Assigned in onCreateView; refresh writes its text, so refresh must not run before the view
     * is created.
     */
    private Button mConfirmBtn;


    /**
     * Built with this controller as its ActionListener, so item clicks in the list arrive in
     * dispatch.
     */
    private FilterSideMoreAdapter mAdapter;

    //第一次进来的情景
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;
    //选择品牌后再点筛选触发的情景
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeanBrand;
    /**
     * Switched to loading, error or normal by requestFilterData and its callbacks.
     */
    private FilterMoreLoadingView mLoadingView;
    /**
     * Current choices keyed by request parameter name. update removes keys whose value is empty.
     * The map is merged into mRequestParams before every request and sent upward on confirm.
     */
    private HashMap<String, String> mFilterParams = new HashMap<>();

    //存放每次点击过的筛选参数集合，用于重置时删除这些参数
    private HashSet<String> mRemoveKeys = new HashSet<>();


    //是否重置过更多筛选页的筛选项状态
    private boolean hasReset = false;

    private Subscription mSubscription;
    /**
     * Handle of the last filter request, disposed in onDestory if it is still active.
     */
    private Disposable mDisposable;

    //更多筛选点进来时的几个参数
    private String mRequestUrl;
    private String mListName;
    private String mCateId;
    /**
     * Parameters the page was opened with. requestFilterData merges choices into this map in
     * place, and reset deletes the keys in mRemoveKeys from it.
     */
    private HashMap<String, String> mRequestParams;

    /**
     * Kept so the brand page pushed from dispatch gets these same arguments, plus the brand list
     * and the optional itemIdKey.
     */
    private Bundle mBundle;

    /**
     * The bundle must hold FILTER_LIST_BEAN, because clone() is called on it directly.
     * FILTER_CASCADE_PARMS must also be present, because requestFilterData and update write into
     * that map.
     */
    public FilterSideMoreController(ViewController viewController, Bundle bundle) {
        super(viewController);

        Log.d(TAG, "FilterSideMoreController: ");
        // Clears any brand/series choice left over, so this page starts without one.
        SPUtils.INSTANCE.putString("selecte_brand_series", "");

        mBundle = bundle;
        mFilterItemBean = ((CarFilterBean.ResultBean.FilterInfoBean.ListBean) bundle.getSerializable("FILTER_LIST_BEAN")).clone();
        mFilterItemBeanBrand = (ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>) bundle.getSerializable("FILTER_LIST_BEAN_BRAND");
        mRequestUrl = bundle.getString("FILTER_CASCADE_URL");
        mListName = bundle.getString("FILTER_CASCADE_LISTNAME");
        mCateId = bundle.getString("FILTER_FULL_PATH");
        mRequestParams = (HashMap<String, String>) bundle.getSerializable("FILTER_CASCADE_PARMS");
        Log.d(TAG, "FilterSideMoreController: mRequestParams -- > " + mRequestParams);

    }

    @Override
    public View onCreateView() {
        // Inflated without a parent. The views found below are stored in fields that later methods
        // rely on.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_filter_side_more_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_more_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new FilterSideMoreAdapter(getContext(), this);

        recyclerView.setAdapter(mAdapter);

        mLoadingView = (FilterMoreLoadingView) view.findViewById(R.id.loading_view);
        // Retry sends the request again with the current parameters.
        mLoadingView.setErrorListener("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                requestFilterData();
            }
        });

        //更多筛选页的重置按钮点击事件
        view.findViewById(R.id.btn_more_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Set now so confirm sees the reset. It is set again after requestFilterData,
                // which clears it.
                hasReset = true;
                Log.d(TAG, "清空 onClick: hasReset -- > " + hasReset);

                Log.d(TAG, "清空 onClick: mFilterParams -- > " + JSON.toJSONString(mFilterParams.keySet()));
                // Every key chosen so far is recorded before the map is cleared; otherwise those
                // keys would stay in mRequestParams and keep filtering.
                for (String key : mFilterParams.keySet()) {
                    Log.d(TAG, "清空 onClick: key -- > " + key);
                    if (!mRemoveKeys.contains(key)) mRemoveKeys.add(key);
                }
                Log.d(TAG, "清空 onClick: mRemoveKeys -- > " + mRemoveKeys.toString());

                //清空品牌车系的选择缓存
                SPUtils.INSTANCE.putString("selecte_brand_series", "");
                // Both the current and the backup brand/series values are cleared, so confirm has
                // nothing to back up.
                SPUtils.INSTANCE.putString("selecte_brand_series_backups", "");

                //清空全部筛选项参数
                mFilterParams.clear();
                Log.d(TAG, "清空 onClick: mFilterParams -- > " + mFilterParams.toString());

                //从请求参数中移除要删除的key
                for (String key : mRemoveKeys) {
                    // Only the recorded keys are removed, so the fixed parameters the page was
                    // opened with stay in the request.
                    mRequestParams.remove(key);
                    Log.d(TAG, "onClick: mRequestParams -- >" + JSON.toJSONString(mRequestParams));

                }
                // The new response refreshes the list. initFilterParams then rebuilds
                // mFilterParams from the items the server marks as selected.
                requestFilterData();
                // Needed because requestFilterData sets the flag back to false. Without this line,
                // confirming after a reset would not clear the shared filter parameters.
                hasReset = true;
            }
        });


        //确定按钮点击事件
        mConfirmBtn = (Button) view.findViewById(R.id.btn_more_ok);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // After a reset, the shared filter state is cleared and an empty map is sent
                // upward, so only the removed keys affect the result.
                if (hasReset) {
                    Log.d(TAG, "onClick: hasReset -- > " + hasReset + "   mFilterParams  -- > " + mFilterParams.toString());
                    //点击重置后确定时清空所有筛选数据
                    FilterUtils.INSTANCE.clearFilterParams();
                    mFilterParams.clear();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("FILTER_LOG_SAVE_MORE", true);
                bundle.putSerializable("FILTER_SELECT_PARMS", mFilterParams);

                Log.d(TAG, "onClick: 点击筛选时所传的筛选参数 -- > " + JSON.toJSONString(mFilterParams));
                Log.d(TAG, "onClick: hasReset -- > " + hasReset + "   mFilterParams  -- > " + mFilterParams.toString());

                //传递需要删除的参数key
                bundle.putSerializable("FILTER_AREA_REMOVE_KEY", new ArrayList<>(mRemoveKeys));
                Log.d(TAG, "onClick: 点击筛选时所传的删除参数 -- > " + JSON.toJSONString(mRemoveKeys));
                getOnControllerActionListener().onControllerAction("select", bundle);

                //处理品牌车系的数据缓存
                //点击确定时如果有品牌车系选择对象，则备份这个对象
                String selecteBrandSeries = SPUtils.INSTANCE.getString("selecte_brand_series");
                Log.d(TAG, "onClick: string -- >" + selecteBrandSeries);
                // A brand/series value is copied to the backup key only when a bean is parsed from
                // it.
                BrandSeriesSelectBean brandSeriesSelectBean = JSONObject.parseObject(selecteBrandSeries, BrandSeriesSelectBean.class);
                if (brandSeriesSelectBean != null) {
                    SPUtils.INSTANCE.putString("selecte_brand_series_backups", selecteBrandSeries);
                }
                Log.d(TAG, "onClick: bean -- >" + JSON.toJSONString(brandSeriesSelectBean));
                // The current value is cleared on every confirm; the backup holds the choice from
                // now on.
                SPUtils.INSTANCE.putString("selecte_brand_series", "");

                Log.d(TAG, "onClick: SELECTE_BRAND_SERIES_BACKUP -- > " + SPUtils.INSTANCE.getString("selecte_brand_series_backups"));


                confirmLog();
                //如果是处理重置点击事件，还原状态
                if (hasReset)
                    FilterUtils.INSTANCE.clearFilterParams();
            }
        });

        refresh();

        return view;
    }


    /**
     * 刷新当前更多筛选页
     */
    private void refresh() {
        Log.d(TAG, "refresh -- > ");
        // Nothing to show before a bean exists, so the adapter and params stay untouched.
        if (mFilterItemBean == null) return;
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter = mFilterItemBean.getSubFilter();
        mAdapter.setList(subFilter);
        // Runs after setList on the same sublist, so the map matches the items being shown.
        initFilterParams(subFilter);
        mConfirmBtn.setText("确定");
    }

    /**
     * 发起更多筛选网络请求
     */
    private void requestFilterData() {
        Log.d(TAG, "requestFilterData -- > ");
        Log.d(TAG, "requestFilterData: mFilterParams -- > " + mFilterParams.toString());

        //每次重发请求时还原重置状态
        hasReset = false;
        mLoadingView.statusToLoading();

        // putAll overwrites matching keys but never deletes any. Dropped choices therefore have to
        // be taken out of mRequestParams separately, through mRemoveKeys.
        mRequestParams.putAll(mFilterParams);//固定参数+筛选条件参数进行一次合并

        Log.d(TAG, "requestFilterData: mRequestParams -- > " + mRequestParams.toString());

        // On failure, or when the response cannot be parsed, the loading view shows the retry
        // message. On success, the "more" filter bean from the response replaces the current one.
        mDisposable = CarListHttp.INSTANCE.getCarListAndFilter(mRequestParams, new IHttpLiistener() {

            @Override
            public void getResultFail() {
                mLoadingView.statusToError("呀，网络好像不太好哟，刷新一下试试");
            }

            @Override
            public void getResult(@NotNull String json) {
                try {
                    BaseListBean bean = ParserUtils.parse(json);
                    mLoadingView.statusToNormal();

                    mFilterItemBean = bean.getFilter().getMoreBeans();
                    // Rebuilds the list and seeds mFilterParams again from the server's selected
                    // flags.
                    refresh();
                } catch (JSONException e) {
                    mLoadingView.statusToError("呀，网络好像不太好哟，刷新一下试试");
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("LongLogTag")
    @Override
    public void dispatch(CommonAction action) {
        Log.d(TAG, "dispatch: -- > ");
        // The first value is a map of parameter changes; an empty value means the option was
        // unselected.
        if ("update".equals(action.type)) {
            //二级筛选条件选中与取消选中时 mFilterParams的数据处理
            mFilterParams.putAll((Map<String, String>) action.getValue(0));
            Log.d(TAG, "dispatch: action.getValue(0) " + JSON.toJSONString(action.getValue(0)));
            update((HashMap<String, String>) action.getValue(0));

            Log.d(TAG, "dispatch:  mRequestParams -- >" + mRequestParams.toString());
        } else if ("push_brand".equals(action.type)) {
            Log.d(TAG, "dispatch: ActionType.PUSH_BRAND.equals(action.type)");
            //二级点击文字弹出属于当前分类下的全部品牌车系
            if (!getControllerStack().hasNextController(this)) {
                ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> listBeans = (ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>) action.getValue(0);
                Log.d("FilterSideMoreController", "dispatch: action.getValue(0)  -- > " + JSON.toJSONString(action.getValue(0)));
                // The item key is optional; it is stored only when a second value was passed.
                if (action.values.length >= 2) {
                    String itemIdKey = (String) action.getValue(1);
                    mBundle.putString("itemIdKey", itemIdKey);
                }
                // The brand list for this category goes into the shared bundle that the new page
                // reads.
                mBundle.putSerializable("FILTER_LIST_BEAN_BRAND", listBeans);//全局参数
                //打开品牌车系选择页
                FilterSideslipBrandController headerController = new FilterSideslipBrandController(mViewController, mBundle);
                getControllerStack().pushDrawerController(headerController);
            }
        }
    }

    /**
     * Example: paramsMap {a:"1", b:""} with mFilterParams {b:"2"}. After the merge the map is
     * {a:"1", b:""}. The request params get a=1 and lose b. The iterator then drops b from
     * mFilterParams and adds it to mRemoveKeys, and the request is sent with a=1.
     */
    private void update(HashMap<String, String> paramsMap) {
        Log.d(TAG, "update: -- > ");
        Log.d(TAG, "update: paramsMap --> " + paramsMap.toString());
        mFilterParams.putAll(paramsMap);
        Log.d(TAG, "update: mFilterParams --> " + mFilterParams.toString());

        /*同步到请求参数*/
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            mRequestParams.put(entry.getKey(), entry.getValue());
        }
        // Checks every key in mFilterParams, not only the new ones, so an empty value left from
        // earlier is also removed from the request.
        for (Map.Entry<String, String> entry : mFilterParams.entrySet()) {
            //删除value为空的mapkey
            if (TextUtils.isEmpty(entry.getValue())) {
                mRequestParams.remove(entry.getKey());
            }
        }

        // Uses an explicit iterator because removing from the map inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<Map.Entry<String, String>> it = mFilterParams.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            //value为空时从筛选参数中移除，并在removeKeys中没有这个key时添加
            if (TextUtils.isEmpty(item.getValue())) {
                it.remove();
                if (!mRemoveKeys.contains(item.getKey())) mRemoveKeys.add(item.getKey());
            }
        }

        requestFilterData();
    }

    @Override
    public boolean onControllerAction(String action, Bundle bundle) {

        Log.d(TAG, "onControllerAction: -- > ");
        //点击侧滑更多筛选页后事件处理
        if ("select_to_previous".equals(action)) {
            Log.d(TAG, "onControllerAction: ");
            HashMap<String, String> paramsMap = (HashMap<String, String>) bundle.getSerializable("FILTER_SELECT_PARMS");
            Log.d(TAG, "onControllerAction:  paramsMap -- >" + paramsMap.toString());


            update(paramsMap);


            return true;
        }

        return super.onControllerAction(action, bundle);
    }

    /**
     * 根据二级筛选初始状态配置filterParams
     *
     * @param list 二级筛选初始list项信息
     */
    private void initFilterParams(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list) {
        // For each item: a selected item puts paramKey=value. An unselected item whose key is
        // absent from the map is marked for removal. An unselected item whose key is already in
        // the map keeps its key, which is taken off the removal set.
        if (list == null) return;
        Log.d(TAG, "requestFilterData: initFilterParams mFilterParams1 -- > " + mFilterParams.toString());
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean item : list) {
            if (item != null) {
                boolean selected = item.isSelected();
                String paramKey = item.getParamKey();
                Log.d(TAG, "requestFilterData: paramKey= " + paramKey + " selected = " + selected);
                if (selected) {
                    mFilterParams.put(paramKey, item.getValue());//此处的key是paramKey vlaue是key对应的值
                } else if (!mFilterParams.containsKey(paramKey)) {
                    //未选中且筛选参数中不含这个key时，加入removeKeys
                    mRemoveKeys.add(paramKey);
                } else {
                    mRemoveKeys.remove(paramKey);
                }
            }
            if (item == null) continue;

            //合并该项带的筛选参数
            Pair<String, String>[] tempList = item.getFilterParms();
            if (tempList != null) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                for (Pair<String, String> pair : tempList) {
                    //cmcspid为0时不加入该项的参数
                    if ("cmcspid".equals(pair.first) && "0".equals(pair.second)) {
                        stringStringHashMap.clear();
                        break;
                    }
                    stringStringHashMap.put(pair.first, pair.second);

                }
                mFilterParams.putAll(stringStringHashMap);
            }

            // Child parameters are merged only for items flagged to use their child selection;
            // they overwrite keys with the same name.
            if (item.getUseChildSelected()) {

                Pair<String, String>[] childTemp = item.getChildFilterParams();
                if (childTemp != null) for (Pair<String, String> pair : childTemp) {
                    mFilterParams.put(pair.first, pair.second);
                }
            }
        }

        Log.d(TAG, "requestFilterData: initFilterParams mFilterParams2 -- > " + mFilterParams.toString());
        Log.d(TAG, "requestFilterData: initFilterParams mRemoveKeys -- > " + mRemoveKeys.toString());

    }

    //收集点击确定时各筛选项的文本
    private void confirmLog() {
        Log.d(TAG, "confirmLog: -- > ");
        if (mFilterItemBean == null) return;
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> secondFilter = mFilterItemBean.getSubFilter();
        HashMap<String, String> hashMap = new HashMap<>();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean item : secondFilter) {
            hashMap.put(item.getParamKey(), item.getText());
        }
    }

    @Override
    public void onDestory() {

        Log.d(TAG, "onDestory -- > ");
        // Stops the pending filter request if it has not finished yet.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
