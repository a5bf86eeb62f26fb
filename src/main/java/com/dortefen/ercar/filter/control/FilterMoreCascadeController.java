/*
 * Shows the options of one "more" filter item, loading them over the network when the item arrives
 * without them. The bundle read by init supplies the item, the request URL, the list name and the
 * base parameters. onShow either fills the list from the item's sub-filter, or builds request
 * parameters and calls executeRequestMarkerTasFormMorek, whose result replaces both the item's
 * sub-filter and the adapter's data. A tap marks that option in a clone, reports it with
 * "select_to_previous" and pops this controller, while onDestory disposes any running request.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterListAdapter;
import com.dortefen.ercar.filter.bean.BaseListBean;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.http.ParserUtils;
import com.dortefen.ercar.filter.http.filternet.api.CarListHttp;
import com.dortefen.ercar.filter.http.filternet.api.IHttpLiistener;
import com.dortefen.ercar.filter.utils.StringUtils;
import com.dortefen.ercar.filter.view.RequestLoadingWeb;
import com.dortefen.wmda.autobury.WmdaAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class FilterMoreCascadeController extends SubViewController implements AdapterView.OnItemClickListener {

    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;//父親過來javabean
    private FilterListAdapter mFilterListAdapter;

    //更多請求所需的必要參數
    private String mFilterListName; //listName
    private String mFilterTaskUrl;
    /**
     * Request parameters from the bundle. onShow may fill or extend this map, and each request
     * strips its "key" entry, so the map changes across requests.
     */
    private HashMap<String, String> mParms;
    private Bundle mBundle;
    /**
     * Handle of the running request, kept so onDestory can dispose it.
     */
    private Disposable mDisposable;
    //加載
    private RequestLoadingWeb mRequestLoading;
    private ListView mListView;

    /**
     * Retry handler for the loading view. It repeats the request with the current URL, list name
     * and parameters.
     */
    private View.OnClickListener mAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            executeRequestMarkerTasFormMorek(mFilterTaskUrl, mFilterListName, mParms);
        }
    };

    public FilterMoreCascadeController(ViewController parentController, Bundle bundle) {
        super(parentController);
        init(bundle);
    }

    /**
     * refresh calls this again, so a new bundle replaces every field, mBundle included.
     */
    private void init(Bundle bundle) {
        mFilterItemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) bundle.getSerializable("FILTER_LIST_BEAN");

        mFilterTaskUrl = bundle.getString("FILTER_CASCADE_URL");
        mFilterListName = bundle.getString("FILTER_CASCADE_LISTNAME");
        mParms = (HashMap<String, String>) bundle.getSerializable("FILTER_CASCADE_PARMS");
        mBundle = bundle;
    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tradeline_filter_listview, null);

        // Created before any request, since executeRequestMarkerTasFormMorek reports its loading,
        // error and normal states through it.
        mRequestLoading = new RequestLoadingWeb(view, mAgainListener, null);
        mListView = (ListView) view.findViewById(R.id.filter_list);
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = mFilterItemBean.getSubFilter();


        mFilterListAdapter = new FilterListAdapter(getContext(), subList, 1);

        mListView.setAdapter(mFilterListAdapter);
        mListView.setOnItemClickListener(this);

        View filterDiv = view.findViewById(R.id.filter_div);
        filterDiv.setVisibility(View.VISIBLE);
        if (subList != null) {
            for (int i = 0; i < subList.size(); i++) {
                if (subList.get(i).isSelected()) {
                    mFilterListAdapter.setSelectPos(i);
                }
            }
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
        WmdaAgent.onItemClick(adapterView, view, position, i);
        // Selection is marked on a clone, and every option is cleared first so only the tapped one
        // ends up selected. For example, tapping position 2 of four options leaves only index 2
        // true.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBeanClone = mFilterItemBean.clone();
        if (mFilterItemBeanClone.getSubFilter() == null) return;

        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = mFilterItemBeanClone.getSubFilter();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean m : subList) {
            m.setSelected(false);
        }
        subList.get(position).setSelected(true);

        // The result is written into the shared mBundle and reported once.
        mBundle.putSerializable("FILTER_SELECT_BEAN", mFilterItemBeanClone);
        navigate("select_to_previous", mBundle);
    }

    /**
     * The parameter shadows the field. "select_to_previous" sends the bundle to the action
     * listener and then closes this controller by popping the stack, while other actions do
     * nothing.
     */
    @Override
    public void navigate(String action, Bundle mBundle) {
        if ("select_to_previous".equals(action)) {
            //刷新数据（上一个界面）
            getOnControllerActionListener().onControllerAction(action, mBundle);
            getControllerStack().popTillControllerAndView(); // 关闭自己
        }
    }

    @Override
    public boolean onBack() {
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public void refresh(Bundle b) {
        init(b);
        onShow();
    }


    /**
     * Builds a one-entry map whose key is the bundle's "extra_param" string and whose value is
     * this item's value. For example, "brand" and "12" give {brand=12}.
     */
    private HashMap<String, String> getParms() {
        HashMap<String, String> mParms = new HashMap<>();
        mParms.put(mBundle.getString("extra_param"), mFilterItemBean.getValue());
        return mParms;
    }

    @Override
    public void onShow() {
        //第一次进入显示，使用请求动作呈现结果
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> sub = mFilterItemBean.getSubFilter();
        // When there are no options yet, the request uses either these one-entry parameters alone
        // or the bundle's map plus a "filterParams" entry that holds them as a string.
        if (sub == null) {
            HashMap<String, String> subCascadeParms = getParms();
            if (mParms == null)
                mParms = subCascadeParms;
            else {
                mParms.put("filterParams", ParserProxy.INSTANCE.convertToStr(subCascadeParms));

            }
            executeRequestMarkerTasFormMorek(mFilterTaskUrl, mFilterListName, mParms);
        } else {
            mFilterListAdapter.setFilterItemBeans(sub);
            // li tracks the index of m. Each selected option is highlighted and scrolled to, so
            // with several selected the list rests on the last one.
            int li = -1;
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean m : sub) {
                li++;
                if (m.isSelected()) {
                    mFilterListAdapter.setSelectPos(li); //控制背景高亮
                    mListView.setSelection(li);
                }
            }
        }
    }

    //直接从接口拿更多数据
    private void executeRequestMarkerTasFormMorek(String url, String listName, HashMap<String, String> mParms) {
        mRequestLoading.statuesToInLoading(getContext().getResources().getString(R.string.request_loading_info));

        // The entry is removed from the stored map itself, so a retry also sends the map without
        // it.
        mParms.remove("key"); //移除主key
        mDisposable = CarListHttp.INSTANCE.getCarListAndFilter(mParms, new IHttpLiistener() {
            @Override
            public void getResultFail() {
                mRequestLoading.statuesToErrorGoneErrorView(getContext().getResources().getString(R.string.request_loading_fail));
            }

            @Override
            public void getResult(@NotNull String response) {
                try {
                    // An empty response leaves the loading state as it is. A response with no
                    // single-filter options, or one that fails to parse, shows the error state.
                    if (!StringUtils.isEmpty(response)) {
                        BaseListBean entity = ParserUtils.parse(response);
                        if (entity == null || entity.getFilter().getSingleFilter() == null) {
                            mRequestLoading.statuesToErrorGoneErrorView(getContext().getResources().getString(R.string.request_loading_fail));
                        } else {
                            mRequestLoading.statuesToNormal();
                            //清除并替换内容
                            mFilterItemBean.setSubFilter(entity.getFilter().getSingleFilter());
                            mFilterListAdapter.setFilterItemBeans(entity.getFilter().getSingleFilter());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestLoading.statuesToErrorGoneErrorView(getContext().getResources().getString(R.string.request_loading_fail));
                }
            }
        });
    }

    @Override
    public void onDestory() {
        //停止请求
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestory();
    }
}
