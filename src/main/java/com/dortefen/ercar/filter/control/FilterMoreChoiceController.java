/*
 * Shows one level of the "more" filter as a list of the children of the bean passed in the bundle,
 * and drives deeper levels on the shared controller stack. onCreateView builds the list and
 * highlights selected rows. onShow then restores the earlier choice and, if that row has children
 * of its own, forwards to the level below. A tap either opens the next level (when the bean has a
 * param key) or sends a "select_to_previous" action up with a clone in which only the tapped child
 * is selected. When a deeper level answers with "select_to_previous", onControllerAction splices
 * the returned bean into mFilterItemBean at mSelectPos and merges the result into mBundle.
 * onCreateView must run before onShow, because onShow uses the adapter and list view it creates.
 */
package com.dortefen.ercar.filter.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterListAdapter;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class FilterMoreChoiceController extends SubViewController implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "FilterMoreChoiceController";

    /**
     * The bundle given at construction; it is copied into every bundle sent to the next level, and
     * onControllerAction merges returned params into it.
     */
    private Bundle mBundle;
    /**
     * Its sub-filter list is both the data shown by the list and the list edited when a deeper
     * level returns a selection.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;
    private FilterListAdapter mFilterListAdapter;
    private ListView mListView;
    /**
     * Index of the chosen child, or -1 until a row is tapped or onShow finds a selected child;
     * onControllerAction writes back only when it lies inside the list.
     */
    private int mSelectPos = -1;

    public FilterMoreChoiceController(ViewController viewController, Bundle bundle) {
        super(viewController);
        mBundle = bundle;
        mFilterItemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) bundle.getSerializable(FilterMoreController.FILTER_LIST_BEAN);
    }

    @Override
    public void onShow() {
        // With no children there is nothing to restore, and no forward navigation happens.
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList = mFilterItemBean.getSubFilter();
        if (filterItemBeanList == null) {
            return;
        }
        // index starts at -1 and is raised before the check, so it always equals the position of
        // bean; for example, the third element gives 2.
        int index = -1;
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : filterItemBeanList) {
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilterItemList = bean.getSubFilter();
            ++index;
            // Each selected child moves the highlight, but the loop stops at the first selected
            // child that has children, forwarding to it so the cascade reopens one level down.
            if (bean.isSelected()) {
                mSelectPos = index;
                mFilterListAdapter.setSelectPos(index);
                mListView.setSelection(index);
                if (subFilterItemList != null) {
                    Bundle bundle = new Bundle();
                    // The next level receives all received extras, with FILTER_LIST_BEAN replaced
                    // by the selected child, so it lists that child's options.
                    bundle.putAll(mBundle);
                    bundle.putSerializable(FilterMoreController.FILTER_LIST_BEAN, bean);
                    navigate("forward", bundle);
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList = mFilterItemBean.getSubFilter();

        View view;
        // More than four options uses the list layout, and four or fewer (or a null list) uses the
        // wrap layout; for example, 5 items inflate tradeline_filter_more_listview.
        if (filterItemBeanList != null && filterItemBeanList.size() > 4) {
            view = inflater.inflate(R.layout.tradeline_filter_more_listview, null);
        } else {
            view = inflater.inflate(R.layout.tradeline_filter_more_warp_listview, null);
        }

        mListView = (ListView) view.findViewById(R.id.filter_list);
        mFilterListAdapter = new FilterListAdapter(getContext(), filterItemBeanList, 0);
        mListView.setAdapter(mFilterListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a drag on the list while the stack holds exactly three controllers
                // closes this level through onBack.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && getControllerStack().getStackSize() == 3) {
                    onBack();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The loop does not break, so with several selected children the last index wins the
        // highlight.
        if (filterItemBeanList != null) {
            for (int i = 0; i < filterItemBeanList.size(); ++i) {
                if (filterItemBeanList.get(i).isSelected()) {
                    mFilterListAdapter.setSelectPos(i);
                }
            }
        }

        Button okBtn = (Button) view.findViewById(R.id.filter_more_ok);

        // A param key of "cover" hides the button; any other key restyles it as a back button that
        // calls onBack.
        if ("cover".equals(mFilterItemBean.getParamKey())) {
            okBtn.setVisibility(View.GONE);
        } else {
            okBtn.setOnClickListener(this);
            okBtn.setText(R.string.wb_sift_btn_text_back);

            okBtn.setTextColor(getContext().getResources().getColor(R.color.tradeline_filter_btn_text_pressed));
            okBtn.setBackgroundResource(R.drawable.tradeline_more_back_select_background);
            okBtn.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * "forward" either refreshes an existing next controller with params or pushes a new
     * FilterMoreCascadeController, and "select_to_previous" notifies the listener and then pops
     * the stack; other destinations do nothing.
     */
    @Override
    public void navigate(String destination, Bundle params) {
        //前进方式跳转
        if ("forward".equals(destination)) {
            //存在子控制器,不进行压栈操作
            if (getControllerStack().hasNextController(this)) {
                //如果存在下级控制器,则修改下级控制器的参数
                getControllerStack().refreshNextController(params, this);
            } else {
                //创建级联控制器
                FilterMoreCascadeController cascadeController = new FilterMoreCascadeController(mViewController, params);
                getControllerStack().pushControllerWithCover(cascadeController, false);
            }
        }

        // The listener is told before the pop, so the selection is delivered while this controller
        // is still on the stack.
        if ("select_to_previous".equals(destination)) {
            getOnControllerActionListener().onControllerAction(destination, params);
            getControllerStack().popTillControllerAndView();
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public boolean onControllerAction(String action, Bundle params) {
        Log.d(TAG, "onControllerAction: tag:" + action);

        // All selection flags under mFilterItemBean are cleared, the child at mSelectPos is
        // replaced by the bean sent from below, and mFilterItemBean then replaces
        // FILTER_SELECT_BEAN in params before params is merged into mBundle; for example, with
        // mSelectPos 1 and three children, element 1 is swapped and the size stays 3.
        if ("select_to_previous".equals(action)) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean selectBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) params.getSerializable("FILTER_SELECT_BEAN");
            setAllFilterItemBeanUnSelect(mFilterItemBean);
            List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList = mFilterItemBean.getSubFilter();
            // With mSelectPos at -1 or past the end, the list keeps its beans but still has its
            // flags cleared.
            if (mSelectPos != -1 && mSelectPos < filterItemBeanList.size()) {
                filterItemBeanList.remove(mSelectPos);
                filterItemBeanList.add(mSelectPos, selectBean);
            }
            params.putSerializable("FILTER_SELECT_BEAN", mFilterItemBean);
            mBundle.putAll(params);
            return true;
        }
        return super.onControllerAction(action,params);
    }

    /**
     * The bean's own flag is always cleared, but the recursion descends only into beans whose
     * param key is non-null, so children of a key-less bean keep their flags.
     */
    private void setAllFilterItemBeanUnSelect(CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean) {
        if (filterItemBean != null) {
            filterItemBean.setSelected(false);
            if (filterItemBean.getParamKey() != null) {
                List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList = filterItemBean.getSubFilter();
                if (filterItemBeanList != null) {
                    for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : filterItemBeanList) {
                        setAllFilterItemBeanUnSelect(bean);
                    }
                }
            }
        }
    }

    @Override
    public boolean onBack() {
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        mSelectPos = position;
        mFilterListAdapter.setSelectPos(position);
        // The selection is built on a clone: every child of the clone is cleared, then only the
        // tapped one is marked.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean cloneItemBean = mFilterItemBean.clone();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : cloneItemBean.getSubFilter()) {
            bean.setSelected(false);
        }
        //重构选中的数据
        cloneItemBean.getSubFilter().get(position).setSelected(true);
        Log.d(TAG, "onItemClick: mFilterItemBean.getParamKey() + " + mFilterItemBean.getParamKey());
        // With a param key, the tapped child opens the next level and the parent's value travels
        // as "extra_param". Without one, the clone is returned upward as FILTER_SELECT_BEAN.
        // Because the clone's param key is null in that branch, setAllFilterItemBeanUnSelect
        // clears only the clone itself, so the tapped child keeps its selected flag.
        if (mFilterItemBean.getParamKey() != null) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean positionBean = cloneItemBean.getSubFilter().get(position);
            Log.d(TAG, "onItemClick: mFilterItemBean.getParamKey()  !=null + " + mFilterItemBean.getParamKey());
            bundle.putAll(mBundle);
            bundle.putSerializable(FilterMoreController.FILTER_LIST_BEAN, positionBean);
            bundle.putSerializable("extra_param", mFilterItemBean.getValue());
            navigate("forward", bundle);
        } else {
            Log.d(TAG, "onItemClick: mFilterItemBean.getParamKey()  ==null + " + mFilterItemBean.getParamKey());
            setAllFilterItemBeanUnSelect(cloneItemBean);
            cloneItemBean.setSelected(true);
            bundle.putSerializable("FILTER_SELECT_BEAN", cloneItemBean);
            navigate("select_to_previous", bundle);
        }

        Log.d(TAG, "onItemClick:" + position);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Only the OK/back button has a case; any other id falls through to nothing.
        switch (v.getId()) {
            default:
                break;
            case R.id.filter_more_ok:
                onBack();
                break;
        }
    }
}
