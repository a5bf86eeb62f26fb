/*
 * Shows the car series of one brand as a list in a side-slip filter panel, loads that list over
 * the network, and turns a tap into a selection sent back through the controller stack. The bundle
 * given to the constructor or to refresh supplies the brand value and name. onCreateView builds
 * the list, loading view and adapter, and bindView then either shows the cached series list or
 * requests it. A request result is parsed by transformBean into chexiListData and handed to the
 * adapter. A tap either forwards a select action outward when the stack holds at most one
 * controller, or saves brand and series to SPUtils and unwinds the stack back to its bottom
 * controller.
 */
package com.dortefen.ercar.filter.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterSideslipBrandSecAdapter;
import com.dortefen.ercar.filter.bean.CarCheXiBean;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.http.filternet.api.CarListHttp;
import com.dortefen.ercar.filter.http.filternet.api.IHttpLiistener;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.filter.view.RequestLoadingWeb;
import com.dortefen.ercar.model.BrandSeriesSelectBean;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Subscription;

public class FilterSideslipBrandSecController extends  SubViewController implements AdapterView.OnItemClickListener {


    private String mFilterTaskUrl;
    private String mFilterListName;

    private FilterSideslipBrandSecAdapter mAdapter;
    private ListView mListView;
    private Bundle mBundle;
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;
    private static String TAG = "FilterSideslipBrandSecController";

    private Disposable mDisposable;
    private Subscription mSubscription;

    private RequestLoadingWeb mRequestLoading;

    /**
     * Retry handler given to the loading view in onCreateView; it reloads using the brand value
     * current at click time, not the one at construction.
     */
    private View.OnClickListener mAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            Log.d(TAG, "onClick:  ");
            requsetDate(brandvalue);
        }
    };

    private TextView mTitle;

    /**
     * Cached series list for the current brand; null means not loaded yet, which makes bindView
     * fire a request, and refresh resets it to null when the brand changes.
     */
    private ArrayList<CarCheXiBean.RespDataBean> chexiListData ;

    private ImageView mBrandIcom;
    private int imgWidth, imgHeight;
    /**
     * Brand id sent with the series request and put into the selection params; it may be null from
     * the bundle, in which case requsetDate tries to restore it from the saved backup.
     */
    private String brandvalue;


    private String brandName;


    public FilterSideslipBrandSecController(ViewController viewController, Bundle bundle) {
        super(viewController);
        init(bundle);
    }


    /**
     * Reads the bundle keys into fields, and clears the adapter's highlighted row so a refreshed
     * panel starts with no row marked until bindView finds a selected item; a missing key leaves
     * its field null.
     */
    private void init(Bundle bundle) {
        mFilterTaskUrl = bundle.getString("FILTER_CASCADE_URL");
        Log.d(TAG, "init: mFilterTaskUrl  -- > " + mFilterTaskUrl);
        mFilterListName = bundle.getString("FILTER_CASCADE_LISTNAME");
        brandvalue = bundle.getString("brandvalue");
        brandName = bundle.getString("FILTER_SELECT_TEXT");

        mBundle = bundle;
        if (mAdapter != null) {
            mAdapter.setSelectPos(-1);
        }
    }

    /**
     * Reached through createView when the stack pushes this controller, and it must run before
     * bindView or refresh because mRequestLoading, mAdapter and mListView are only set here.
     */
    @Override
    public View onCreateView() {

        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_filter_sideslipbrand_sec_layout, null);
        // Icon size of 32 dp converted to pixels; the height copies the width, so the icon area is
        // square.
        imgWidth = DisplayUtil.dip2px(getContext(), (float) 32.0);
        imgHeight = imgWidth;
        mListView = (ListView) view.findViewById(R.id.listview);
        mBrandIcom = view.findViewById(R.id.icon);
        mTitle = view.findViewById(R.id.title);
        mRequestLoading = new RequestLoadingWeb(view, mAgainListener, null);
        // On first creation chexiListData is still null, so the adapter starts empty and bindView
        // below issues the request.
        mAdapter = new FilterSideslipBrandSecAdapter(getContext(), chexiListData);
        Log.d(TAG, "onCreateView: chexiListData --- " + JSON.toJSONString(chexiListData));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        bindView();
        return view;
    }


    /**
     * Reloads for a new bundle while keeping the cached list when the brand is unchanged: with
     * previous brand "12" and new "12" the list stays and only the selection is redrawn; with new
     * "15", or a null brand, the cache is dropped and bindView requests again.
     */
    @Override
    public void refresh(Bundle bundle) {
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        // The old brand must be captured before init overwrites brandvalue.
        String previousBrand = brandvalue;
        init(bundle);
        if (brandvalue == null || !brandvalue.equals(previousBrand)) {
            chexiListData = null;
        }
        bindView();
    }

    /**
     * With a cached list, rebinds it and marks selected items; the loop does not stop at the first
     * match, so the last selected item wins, e.g. items 0 and 2 both selected leave row 2
     * highlighted and scrolled into view.
     */
    private void bindView() {


        if (chexiListData == null) {
            Log.d(TAG, "bindView:  chexiListData == null  " + JSON.toJSONString(chexiListData));
            requsetDate(brandvalue);
            Log.d(TAG, "bindView:  chexiListData == null  " + JSON.toJSONString(chexiListData));

        } else {
            mAdapter.setFilterItemBeans(chexiListData);
            int pos = -1;
            for (CarCheXiBean.RespDataBean itemBean : chexiListData) {
                // pos is bumped before the check, so starting from -1 it equals the current item's
                // index.
                pos++;
                if (itemBean.isSelected()) {
                    mAdapter.setSelectPos(pos);
                    mListView.setSelection(pos);
                }
            }
        }

    }


    private HashMap<String, String> getParms() {
        HashMap<String, String> parms = new HashMap<>();

        return parms;

    }

    /**
     * True when the stack holds fewer than two controllers, so there is none below to receive
     * select_to_previous.
     */
    private boolean isBottomView() {
        return getControllerStack().getStackSize() < 2;
    }

    /**
     * Builds a bundle with the tapped item's text, the item itself and a brandId/seriesId map,
     * then sends it one of two ways depending on stack depth.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        CarCheXiBean.RespDataBean itemBean = (CarCheXiBean.RespDataBean) mAdapter.getItem(position);

        // A null row item ends the tap without any navigation.
        if (itemBean == null) {
            return;
        }
        Bundle bundle = new Bundle();


        HashMap<String, String> seriesParms = new HashMap<>();
        Log.d(TAG, "onItemClick:  itemBean.getValue() -- >" + itemBean.getValue());
        // These two keys form the selection params for whoever handles the action; seriesId takes
        // the item's value, "0" included.
        seriesParms.put("brandId", brandvalue);
        if (itemBean.getValue().equals("0")) {
            seriesParms.put("seriesId", "0");
        } else {
            seriesParms.put("seriesId", itemBean.getValue());
        }

        String selectTxt;
        selectTxt = itemBean.getText();
        Log.d(TAG, "onItemClick: selectTxt  " + itemBean.getText());
        bundle.putString("FILTER_SELECT_TEXT", selectTxt);
        bundle.putSerializable("FILTER_LIST_BEAN", itemBean);
        Log.d(TAG, "onItemClick: FILTER_SELECT_TEXT itemBean  -- >  " + JSON.toJSONString(itemBean));

        bundle.putSerializable("FILTER_SELECT_PARMS", seriesParms);


        // Only controller on the stack: forward the select action outward, since ControllerStack
        // never handles select itself.
        if (isBottomView()) {
            Log.d(TAG, "onItemClick:  isBottomView " + isBottomView());
            navigate("select", bundle);
        } else {

            // Deeper in the stack: store the brand name and value with the nested series choice as
            // JSON under selecte_brand_series, so the choice outlives this controller, which the
            // unwinding below destroys.
            BrandSeriesSelectBean brandSeriesSelectBean = new BrandSeriesSelectBean();

            brandSeriesSelectBean.setName(brandName);

            brandSeriesSelectBean.setValue(brandvalue);

            BrandSeriesSelectBean seriesTextValue = new BrandSeriesSelectBean();

            // A series value of "0" stores an empty name with value "0"; any other value stores
            // the item's text and value.
            if (itemBean.getValue().equals("0")) {
                seriesTextValue.setValue("0");
                seriesTextValue.setName("");
            } else {
                seriesTextValue.setName(itemBean.getText());
                seriesTextValue.setValue(itemBean.getValue());
            }
            Log.d(TAG, "onItemClick: brandSeriesSelectBean -- > " + JSON.toJSONString(brandSeriesSelectBean));
            Log.d(TAG, "onItemClick: seriesTextValue -- > " + JSON.toJSONString(seriesTextValue));

            brandSeriesSelectBean.setSeriesSelectBean(seriesTextValue);


            Log.d(TAG, "onItemClick: itemBean.getText() + itemBean.getValue() -- >" + itemBean.getText() + "  -  " + itemBean.getValue());
            SPUtils.INSTANCE.putString("selecte_brand_series", JSON.toJSONString(brandSeriesSelectBean));

            Log.d(TAG, "onItemClick: SELECTE_BRAND_SERIES -- > " + SPUtils.INSTANCE.getString("selecte_brand_series"));
            Log.d(TAG, "onItemClick:  isBottomView else " + isBottomView());
            // The unwind in navigate pops and destroys this controller too, so nothing after this
            // call should rely on its state.
            navigate("select_to_previous", bundle);


        }
    }

    /**
     * select is handed to the ViewController, which finds no stack handler and passes it to its
     * own listener; select_to_previous is first offered to the controller just below the top, then
     * every controller above the bottom is popped and destroyed.
     */
    @Override
    public void navigate(String action, Bundle params) {
        if ("select".equals(action)) {
            getOnControllerActionListener().onControllerAction("select", params);
        } else if ("select_to_previous".equals(action)) {
            getOnControllerActionListener().onControllerAction(action, params);
            getControllerStack().popTillControllerAndView();
        }
    }


    /**
     * Shows the loading state, resolves the brand and starts the series request; the argument is
     * only tested for null, while the request itself uses the field this.brandvalue.
     */
    private void requsetDate(String brandvalue  ) {
        if (mSubscription != null) {
            mSubscription.cancel();
        }

        mRequestLoading.statuesToInLoading("加载中...");

        // No brand from the bundle: restore it from the JSON backup in SPUtils, mapping an empty
        // saved value to "0"; e.g. a backup with value "" gives brand "0" and one with "37" gives
        // "37", while with no backup the brand stays null.
        if (brandvalue == null){
            String selecte_brand_series_backups = SPUtils.INSTANCE.getString("selecte_brand_series_backups");
            if (selecte_brand_series_backups != null && !selecte_brand_series_backups.isEmpty()) {
                BrandSeriesSelectBean brandSeriesSelectBean = JSONObject.parseObject(selecte_brand_series_backups, BrandSeriesSelectBean.class);
                Log.d(TAG, "requsetDate:  brandSeriesSelectBean -- > " + JSON.toJSONString(brandSeriesSelectBean));

                if (brandSeriesSelectBean.getValue().isEmpty()){
                    this.brandvalue = "0";
                }else {
                    this.brandvalue = brandSeriesSelectBean.getValue();
                }
            }
        }

        Log.d(TAG, "requsetDate:  brandvalue -- > " + this.brandvalue);
        // The returned Disposable is kept so onDestory can dispose of the request.
        mDisposable = CarListHttp.INSTANCE.getCarBrandCheXi(this.brandvalue, new IHttpLiistener() {
            @Override
            public void getResultFail() {
                // Failure puts the loading view into its error state with this message;
                // mAgainListener was registered with that view in onCreateView.
                FilterSideslipBrandSecController.this.mRequestLoading.statuesToErrorGoneErrorView("加载失败");
            }

            @Override
            public void getResult(@NotNull String chexiContent) {
                // Success replaces the cache and rebinds the adapter, but unlike bindView it does
                // not mark a selected row.
                FilterSideslipBrandSecController.this.chexiListData = transformBean(chexiContent);

                Log.d(TAG, "getResult: string " + chexiContent);
                Log.d(TAG, "getResult: chexiListData " + JSON.toJSONString(chexiListData));


                FilterSideslipBrandSecController.this.mRequestLoading.statuesToNormal();
                FilterSideslipBrandSecController.this.mAdapter.setFilterItemBeans(chexiListData);
            }
        });

    }


    /**
     * Parses the response JSON into a CarCheXiBean and copies its respData items in order into a
     * new list; null content returns null, which leaves the cache unloaded, and a missing respData
     * gives an empty list.
     */
    @SuppressLint("LongLogTag")
    private ArrayList<CarCheXiBean.RespDataBean>transformBean(String chexiContent) {
        Log.d(TAG, "transformBean: chexiContent " + chexiContent);
        if (chexiContent == null){
            return null;
        }

        CarCheXiBean carCheXiBean = JSON.parseObject(chexiContent, CarCheXiBean.class);
        Log.d(TAG, "transformBean: carCheXiBean " + JSON.toJSONString(carCheXiBean));
        List<CarCheXiBean.RespDataBean> respData = carCheXiBean.getRespData();
        Log.d(TAG, "transformBean: respData " + JSON.toJSONString(respData));


        ArrayList<CarCheXiBean.RespDataBean> chexiListData = new ArrayList<>();
        if (respData != null) {

            for (int i = 0; i < respData.size(); i++) {
                CarCheXiBean.RespDataBean bean = respData.get(i);
                chexiListData.add(bean);
                if (bean.isSelected()) {
                    Log.d(TAG, "transformBean: selected " +
                            "bean -- > " + JSON.toJSONString(bean));
                }
            }
        } else {
            Log.d(TAG, "transformBean: else respData == null " + JSON.toJSONString(respData));
        }
        if (respData != null) {
            respData.addAll(respData);
        }
        Log.d(TAG, "transformBean: else respData == " + JSON.toJSONString(respData));

        return chexiListData;
    }

    /**
     * Called by ControllerStack when this controller is popped or the stack is cleared; disposes
     * the pending series request if it is still active.
     */
    @Override
    public void onDestory() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mSubscription != null) {
            mSubscription.cancel();
        }

    }
}
