/*
 * Handles "/pullRefresh": reads "pullDownRefresh" and "pullUpLoadMore" from the JSON query and
 * configures the hosting fragment's RefreshLayout. Only the exact string "true" counts as on, so
 * missing or other values count as off, giving four combinations. Each enabled gesture gets a
 * listener that sends a PullCallBackBean to the same callback name, with result 1 for refresh and
 * 2 for load more. The page tells the two apart only by that result. The listeners hold the action
 * and the context weakly.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dortefen.android.library.common.json.JsonParser;

import java.lang.ref.WeakReference;

@Action(key = "/pullRefresh")
public class HbSetPullRefreshAction extends HBAction {


    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        try {
            String query = pageJumpBean.getQuery();
            // An empty or null query leaves the refresh layout as it was.
            if (!TextUtils.isEmpty(query)){
                JSONObject jsonObject = JSON.parseObject(query);
                String isPullDownRefresh = jsonObject.getString("pullDownRefresh");
                String isPullUpLoadMore = jsonObject.getString("pullUpLoadMore");
                String callbackName = jsonObject.getString("callback");
                // Cast without a type check. Any other context type throws ClassCastException,
                // which is printed below, and nothing is changed.
                HBBizFragment fragment = ((HBActivity) context).fragment;
                // For example, {"pullDownRefresh":"true","callback":"cb"} enables refresh only,
                // and each pull sends a result of 1 to "cb".
                if ("true".equals(isPullDownRefresh) && !"true".equals(isPullUpLoadMore)) {
                    //开启下拉刷新，取消上拉加载更多
                    fragment.getRefreshLayout().setEnableRefresh(true);
                    fragment.getRefreshLayout().setEnableLoadMore(false);
                    fragment.getRefreshLayout().setOnRefreshListener(new WebviewOnRefreshListener(context, callbackName, this));

                } else if(!"true".equals(isPullDownRefresh) && "true".equals(isPullUpLoadMore)){
                    //开启上拉加载更多，取消下拉刷新

                    fragment.getRefreshLayout().setEnableRefresh(false);

                    fragment.getRefreshLayout().setEnableLoadMore(true);

                    fragment.getRefreshLayout().setOnLoadMoreListener(new WebviewLoadMoreListener(context, callbackName, this));

                } else if ("true".equals(isPullDownRefresh) && "true".equals(isPullUpLoadMore)) {
                    //添加上拉加载更多，加载更新功能
                    fragment.getRefreshLayout().setEnableRefresh(true);
                    fragment.getRefreshLayout().setEnableLoadMore(true);
                    fragment.getRefreshLayout().setOnRefreshListener(new WebviewOnRefreshListener(context, callbackName, this));
                    fragment.getRefreshLayout().setOnLoadMoreListener(new WebviewLoadMoreListener(context, callbackName, this));

                } else {
                    // Both flags off, or absent, disables both gestures. Listeners set by earlier
                    // calls are not removed, only disabled.
                    fragment.getRefreshLayout().setEnableRefresh(false);
                    fragment.getRefreshLayout().setEnableLoadMore(false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by the refresh layout on pull-down. It replies to the stored callback with result 1.
     */
    private static class WebviewOnRefreshListener implements OnRefreshListener {
        String callBackName;
        WeakReference<HBAction> mAction;
        WeakReference<Context> mContext;
        public WebviewOnRefreshListener(Context context, String callBackName, HBAction hbAction) {

            this.callBackName = callBackName;
            this.mAction = new WeakReference<>(hbAction);
            this.mContext = new WeakReference<>(context);

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            PullCallBackBean pullCallBackBean = new PullCallBackBean();
            pullCallBackBean.result = 1;

            // Once the action has been collected, the pull produces no reply.
            if (mAction == null || mAction.get() == null) {
                return;
            }
            HBResponse hbResponse = new HBResponse(callBackName, JsonParser.parseToJson(pullCallBackBean));

            // The context comes from a weak reference and may be null when passed to send.
            mAction.get().send(mContext.get(), hbResponse);
        }
    }

    /**
     * Called on pull-up. It replies to the same callback name as refresh, but with result 2.
     */
    private static class WebviewLoadMoreListener implements OnLoadMoreListener {
        String callBackName;
        WeakReference<HBAction> mAction;
        WeakReference<Context> mContext;
        public WebviewLoadMoreListener(Context context, String callBackName, HBAction hbAction) {

            this.callBackName = callBackName;
            this.mAction = new WeakReference<>(hbAction);
            this.mContext = new WeakReference<>(context);

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            PullCallBackBean pullCallBackBean = new PullCallBackBean();
            pullCallBackBean.result = 2;

            if (mAction == null || mAction.get() == null) {
                return;
            }
            HBResponse hbResponse = new HBResponse(callBackName, JsonParser.parseToJson(pullCallBackBean));

            mAction.get().send(mContext.get(), hbResponse);
        }
    }

    /**
     * Serialized with its public result field as the whole reply payload.
     */
    public static class PullCallBackBean{

        //1代表刷新，2代表加载
        public int result;
    }
}
