/*
 * Shows one level of a cascading filter list and either opens the next level or reports a final
 * choice. The constructor reads the level's bean, request URL, list name, params and flags from a
 * Bundle. onCreateView then builds a ListView over the bean's sub-filters, so it must run before
 * onShow or refresh, which use the adapter and list view. Tapping an item that has a param key
 * forwards a copy of the incoming Bundle to the next controller in the stack; any other item sends
 * a "select" action with text and params to the listener. When the bean has no sub-filters, onShow
 * loads the list through CarListHttp and fills the adapter from the parsed reply.
 */
package com.dortefen.ercar.filter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.BaseListBean;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;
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

public class FilterListCascadeController extends SubViewController implements View.OnClickListener, 
		AdapterView.OnItemClickListener {
	private static final String TAG = FilterListCascadeController.class.getSimpleName();
	/**
	 * Bundle key read in init; its string value differs from the constant name, so callers must
	 * pass the constant rather than a literal.
	 */
	public static final String IS_FROM_ICON_CONTROLLER = "IS_FROM_ICON_CONTROLLER";
	public static final String HIDE_BACK_BTN = "HIDE_MORE_BTN";
	private RequestLoadingWeb mRequestLoading;
	private FilterListAdapter mFilterListAdapter;
	private ListBean mFilterItemBean;
	private ListView mListView;
	/**
	 * The whole incoming Bundle, copied into each forward Bundle so the next level inherits the
	 * URL, list name, params and flags.
	 */
	private Bundle mBundle;
	private Disposable mDisposable;
	/**
	 * Set only in the constructor; refresh calls init but not this read, so a refreshed controller
	 * keeps its first button position.
	 */
	private int onClickBtnPos;
	private String mFilterTaskUrl;
	/**
	 * Request params; may be null from the Bundle, in which case onShow replaces it with
	 * getParms() before the first request.
	 */
	private HashMap<String, String> mParms;
	private String mFilterListName;
	private boolean mIsFromIconController;
	private boolean mHideBackBtn;
	
	/**
	 * data must not be null, since both init and the getInt read dereference it.
	 */
	public FilterListCascadeController(ViewController viewController, Bundle data) {
		super(viewController);
		init(data);
		onClickBtnPos = data.getInt("FILTER_BTN_POS");
	}

	/**
	 * Retry handler given to RequestLoadingWeb; it repeats the request with the current URL, list
	 * name and mParms.
	 */
	private View.OnClickListener mAgainListener = new View.OnClickListener() {
	    @Override
		public void onClick(View v) {
	        WmdaAgent.onViewClick(v);
			executeRequestMarkerTasFormMorek(mFilterTaskUrl, mFilterListName, mParms);
		}
	};
	
	@SuppressLint("LongLogTag")
	private void init(Bundle data) {
		mFilterItemBean = (ListBean)data.getSerializable("FILTER_LIST_BEAN");
		Log.d(TAG, "init + mFilterItemBean" + JSON.toJSONString(mFilterItemBean));
		mFilterTaskUrl = data.getString("FILTER_CASCADE_URL");
		mFilterListName = data.getString("FILTER_CASCADE_LISTNAME");
		mParms = (HashMap<String, String>)data.getSerializable("FILTER_CASCADE_PARMS");
		mIsFromIconController = data.getBoolean(IS_FROM_ICON_CONTROLLER);
		mHideBackBtn = data.getBoolean(HIDE_BACK_BTN);
        mBundle = data;
		if(mFilterListAdapter != null){
			mFilterListAdapter.setSelectPos(-1);
		}
	}

	@SuppressLint("LongLogTag")
    @Override
	public View onCreateView() {
		LayoutInflater inflater = (LayoutInflater) (getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = inflater.inflate(R.layout.tradeline_filter_listview, null);
		if(mIsFromIconController){
			Button btn = (Button) view.findViewById(R.id.filter_more_ok);
			btn.setOnClickListener(FilterListCascadeController.this);
			btn.setText(R.string.wb_sift_btn_text_back);

			btn.setTextColor(getContext().getResources().getColor(
					R.color.tradeline_filter_btn_text_pressed));
			btn.setBackgroundResource(R.drawable.tradeline_more_back_select_background);
			if (mHideBackBtn) {
				view.findViewById(R.id.filter_more_ok).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.filter_more_ok).setVisibility(View.VISIBLE);
			}
		}else{
			view.findViewById(R.id.filter_layout).setBackgroundColor(getContext().getResources().
					getColor(R.color.tradeline_filter_list_item_other_bg));
		}

		mRequestLoading = new RequestLoadingWeb(view, mAgainListener, null);
		mListView = (ListView) view.findViewById(R.id.filter_list);

	    // mFilterItemBean comes from "FILTER_LIST_BEAN" and must be present, or this dereference
	    // throws.
	    ArrayList<ListBean> subFilters = mFilterItemBean.getSubFilter();
	    Log.d(TAG, "onCreateView: mFilterItemBean.getSubFilter + " +  JSON.toJSONString(mFilterItemBean.getSubFilter()));
        mFilterListAdapter =
	    		new FilterListAdapter(getContext(), subFilters, mIsFromIconController?0:1);
		mListView.setAdapter(mFilterListAdapter);
		mListView.setOnItemClickListener(this);
		
		view.findViewById(R.id.filter_div).setVisibility(View.VISIBLE);

		//根据上次已选中的值设置单选按钮选中
		if(subFilters != null){
			// Every selected item calls setSelectPos in turn, so if several are marked the last
			// one stays highlighted.
			for (int i=0;i<subFilters.size();i++) {
				if(subFilters.get(i).isSelected()){
					mFilterListAdapter.setSelectPos(i);
				}
			}
		}

		return view;
	}
	
    @Override
	public boolean onControllerAction(String command, Bundle data) {
        return super.onControllerAction(command, data);
    }
	
	@Override
    public void navigate(String type, Bundle data) {
        // "forward" reuses an existing next controller by refreshing it with the new Bundle, and
        // only pushes a new FilterListCascadeController when there is none.
        if ("forward".equals(type)) {
            if(getControllerStack().hasNextController(this)){
            	getControllerStack().refreshNextController(data, this);
            }else{
                FilterListCascadeController controller = new FilterListCascadeController(
                        mViewController, data);
	            getControllerStack().pushController(controller, true, false);
            }

        } else if("select".equals(type)){
			getOnControllerActionListener().onControllerAction("select", data);
		}
    }

	@Override
	public boolean onBack() {
		// Returns whatever the action listener returns for "back", so the listener decides whether
		// the back press is consumed.
		return getOnControllerActionListener().onControllerAction("back", null);
	}
	
	@Override
      public void refresh(Bundle data) {
          // init runs first so onShow sees the new bean and params.
          init(data);
		  onShow();
      }
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	    WmdaAgent.onItemClick(adapterView, view, position, id);
		Log.d(TAG, "onItemClick:" + position);
		// A non-null getParamKey() marks an item that has its own level; it is highlighted and
		// forwarded with the incoming Bundle, whose FILTER_LIST_BEAN is overridden by the tapped
		// item.
		if(mFilterItemBean == null){
			return;
		}
		ListBean filterItemBean = (ListBean) adapterView.getAdapter().getItem(position);
		if (filterItemBean == null) {
			return;
		}
		Bundle data = new Bundle();
		if (filterItemBean.getParamKey() != null) {//存在子列表
			mFilterListAdapter.setSelectPos(position);
			data.putAll(mBundle);
			data.putSerializable("FILTER_LIST_BEAN", filterItemBean);
			navigate("forward", data);
			data.putInt("FILTER_BTN_POS", onClickBtnPos);
		}else{
			HashMap<String,String> parmsMap = new HashMap<String, String>();
			if (!TextUtils.isEmpty(filterItemBean.getAction())) {
				filterItemBean.getAction();
			}
			String text = "";
			// A value of "0" sends an empty param map and the parent's text; for example, parent
			// text "Brand" with child value "0" yields "Brand". Any other value puts it under
			// "brandValue" with the child's own text.
			if ("0".equals(filterItemBean.getValue())) {
				text = mFilterItemBean.getText();
			} else {
				parmsMap.put("brandValue", filterItemBean.getValue());
				text = filterItemBean.getText();
			}
            data.putString("FILTER_SELECT_TEXT", text);
            data.putInt("FILTER_BTN_POS", onClickBtnPos);
            data.putSerializable("FILTER_SELECT_PARMS", parmsMap);
			Log.d(TAG, "onItemClick: parmsMap -- > " + JSON.toJSONString(parmsMap));
			navigate("select", data);
		}
	}

	@Override
	public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
		// Only filter_more_ok is handled, and it acts as back.
		if (R.id.filter_more_ok == id) {
			onBack();
		}
	}
	
	private HashMap<String,String> getParms(){
		// Builds request params from the current bean; "pk" and "pv" both receive getValue().
		HashMap<String,String> parms = new HashMap<String, String>();
		parms.put("filtercate", mFilterItemBean.getFiltercate());
		parms.put("cmcspid", mFilterItemBean.getCmcspid());
		parms.put("pk", mFilterItemBean.getValue());
		parms.put("pv", mFilterItemBean.getValue());
		return parms;
	}

	@Override
	public void onShow() {
		// With sub-filters already known, only the first selected item that has its own
		// sub-filters is opened, then the loop stops; without them the list is loaded over the
		// network.
		ArrayList<ListBean> subFilters = mFilterItemBean.getSubFilter();
		if(subFilters != null){
			mFilterListAdapter.setFilterItemBeans(subFilters);
			int pos = -1;
			// pos is incremented before the checks, so it equals the index of filterItemBean in
			// subFilters.
			for (ListBean filterItemBean : subFilters) {
				ArrayList<ListBean> subFilter = filterItemBean.getSubFilter();
				pos ++;
				if(filterItemBean.isSelected()){
					mFilterListAdapter.setSelectPos(pos);
					mListView.setSelection(pos);
				}
				if(subFilter != null && filterItemBean.isSelected()){
					Bundle data = new Bundle();
					data.putAll(mBundle);
					data.putSerializable("FILTER_LIST_BEAN", filterItemBean);
					navigate("forward", data);
					break;
				}
			}
		}else{
			HashMap<String, String> parms = getParms();
			// On the first load the bean params become the request params. Otherwise they are
			// serialized by ParserProxy and added under "filterParams" to the existing map, which
			// is changed in place.
			if(mParms == null){
				mParms = parms;
			}else{
				String jstr = ParserProxy.INSTANCE.convertToStr(parms);
				mParms.put("filterParams", jstr);
			}
			executeRequestMarkerTasFormMorek(mFilterTaskUrl, mFilterListName, mParms);
		}
	}
	
	private void executeRequestMarkerTasFormMorek(String filterTaskUrl,
													   String listControllerName, HashMap<String,String> parms) {
		// The loading state is shown before the request starts; the "key" entry is removed from
		// the map passed in, so mParms itself loses it.
		mRequestLoading.statuesToInLoading(getContext()
				.getResources().getString(R.string.request_loading_info));
		parms.remove("key");
		mDisposable = CarListHttp.INSTANCE.getCarListAndFilter(parms, new IHttpLiistener() {

			@Override
			public void getResultFail() {
				mRequestLoading.statuesToErrorGoneErrorView(getContext()
						.getResources().getString(R.string.request_loading_fail));
			}

			@Override
			public void getResult(@NotNull String str) {
				// An empty reply string leaves the view in its loading state. A non-empty reply
				// succeeds only when the parsed bean, its filter and its single-filter list are
				// all non-null.
				try {
					if (!StringUtils.isEmpty(str)) {
						BaseListBean baseListBean = ParserUtils.parse(str);
						if(baseListBean != null && baseListBean.getFilter() != null && baseListBean.getFilter().getSingleFilter() != null) {
							mRequestLoading.statuesToNormal();
							mFilterListAdapter.setFilterItemBeans(baseListBean.getFilter().getSingleFilter());
						} else{
							mRequestLoading.statuesToErrorGoneErrorView(getContext()
									.getResources().getString(R.string.request_loading_fail));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mRequestLoading.statuesToErrorGoneErrorView(getContext()
							.getResources().getString(R.string.request_loading_fail));
				}

			}
		});

	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		if (null != mDisposable && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}
}
