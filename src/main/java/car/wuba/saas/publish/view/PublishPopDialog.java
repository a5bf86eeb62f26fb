/*
 * Shows a bottom popup listing car categories to publish, with the current activity's window
 * dimmed behind it. onCreate builds the PopupWindow, grid and adapter once per instance. onShow
 * dims the window, shows the popup and requests fresh category config, whose success callback
 * replaces the adapter data. Picking a category logs an analytics event, opens the matching
 * publish screen by cateId and then dismisses; every dismissal restores full opacity. getInstance
 * returns one shared instance, while getDialog makes an independent one; onDestory drops the
 * window and adapter so the next onCreate rebuilds them.
 */
package car.wuba.saas.publish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.com.analytics.analytics.view.OnAnalyticsItemClickListener;
import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.CarTypeConfigerAction;
import car.wuba.saas.publish.activity.CSTQuickPublishActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.CarClassBean;
import car.wuba.saas.publish.common.PublishEvent;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * Title: PublishPop 发布弹窗
 */
public class PublishPopDialog {

    /**
     * Null before onCreate and after onDestory; onShow does nothing while it is null.
     */
    private PopupWindow mPopupWindow;

    private MyPublishAdapter mAdapter;

    /**
     * Supplies the default list to the adapter and loads the server config in getPublishConfig.
     */
    private CarTypeConfigerAction mAction = new CarTypeConfigerAction();

    private PublishPopDialog() {

    }

    /**
     * Holder class: the shared instance is created when getInstance first touches it.
     */
    private static class Singleton {
        private static PublishPopDialog Instance = new PublishPopDialog();
    }

    public static PublishPopDialog getInstance() {
        return Singleton.Instance;
    }

    /**
     * A separate instance with its own popup state, unaffected by the shared one.
     */
    public static PublishPopDialog getDialog() {
        return new PublishPopDialog();
    }

    /**
     * The context must be an Activity. Later calls with another context keep the views and adapter
     * built from the first one until onDestory.
     */
    public PublishPopDialog onCreate(Context context) {
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.publish_pop_layout, null);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mAdapter = new MyPublishAdapter((Activity) context);

            mPopupWindow.setFocusable(true);
            // Focusable plus outside-touchable, together with the background drawable, let a tap
            // outside or the back key close the popup.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.Publish_PopupAnimation);

            GridView gridView = contentView.findViewById(R.id.gridview);
            ImageView closeBtn = contentView.findViewById(R.id.closeBtn);

            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new ItemClick());

            closeBtn.setOnClickListener(new ViewClick());

            // Runs on every dismissal (close button, item pick, outside tap), so the dim from
            // onShow is always undone.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        return this;
    }

    public void backgroundAlpha(float bgAlpha) {
        // The activity comes from the context given to onCreate, not the one onShow shows over.
        // mPopupWindow must be non-null.
        Activity activity = (Activity) mPopupWindow.getContentView().getContext();
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha;
        mWindow.setAttributes(lp);
    }

    public void onDestory() {
        mAdapter = null;
        mPopupWindow = null;
    }

    public void onShow() {
        // Anchors to whichever activity the lifecycle tracker reports as current.
        Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();

        if (activity == null) {
            return;
        }

        // A second onShow while visible neither shows again nor reloads the config.
        if (mPopupWindow == null || mPopupWindow.isShowing()) {
            return;
        }

        backgroundAlpha(0.5f);

        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Requested on each show; until the callback arrives the grid shows the defaults or the
        // previous data.
        getPublishConfig();
    }


    private void onDimiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void getPublishConfig() {
        mAction.getCarTypeConfigerData(CarTypeConfigerAction.Configer.PUBLISH, new GetPublishConfig());
    }

    /**
     * Only success is handled: onLoadStart is empty and the loaded list replaces the adapter's
     * data. mAdapter must still exist when it arrives.
     */
    private class GetPublishConfig implements CarTypeConfigerAction.OnLoadConfigerCallback {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadSuccess(List<CarClassBean.CarBean> carBeans) {
            mAdapter.setData(carBeans);
        }
    }

    private class MyPublishAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private List<CarClassBean.CarBean> data;

        public MyPublishAdapter(Activity activity) {
            mInflater = LayoutInflater.from(activity);
            // Default list shown until the loaded config replaces it.
            data = mAction.getPublishDefaultData();
        }

        /**
         * Replaces the list reference and redraws the grid.
         */
        public void setData(List<CarClassBean.CarBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views reuse their cached holder, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.publish_item_layout, parent, false);
                holder = new ViewHolder();
                holder.mIcon = convertView.findViewById(R.id.icon);
                holder.mTabText = convertView.findViewById(R.id.tabText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CarClassBean.CarBean carBean = data.get(position);
            // Each bean supplies its icon as a resource id and its label from getRemark.
            holder.mIcon.setImageResource(carBean.getIconId());
            holder.mTabText.setText(carBean.getRemark());
            return convertView;
        }

        private class ViewHolder {
            public ImageView mIcon;
            public TextView mTabText;
        }
    }

    /**
     * Analytics-aware item listener: itemEventId supplies the event id for a position, and
     * doItemClick handles navigation.
     */
    private class ItemClick extends OnAnalyticsItemClickListener {

        @Override
        protected String itemEventId(int position) {
            String fdlyEventId;
            CarClassBean.CarBean carBean = (CarClassBean.CarBean) mAdapter.getItem(position);
            int cateId = carBean.getCateId();//29-二手车，40-集群··， 4291-工程车，4292-货车，4293-客车
            switch (cateId) {
                case 29: //二手车
                    fdlyEventId = "fdly_esc";
                    break;
                case 4291: //工程车
                    fdlyEventId = "fdly_gcc";
                    break;
                case 4292: //货车
                    fdlyEventId = "fdly_hc";
                    break;
                case 4293: //客车
                    fdlyEventId = "fdly_kc";
                    break;
                case 40: //集群
                    fdlyEventId = "fdly_jq";
                    break;
                case 41://稀少车
                    fdlyEventId = "fdly_js";
                    break;
                default:
                    // Unmapped categories use the base class's event id.
                    fdlyEventId = super.itemEventId(position);
                    break;
            }
            return fdlyEventId;
        }

        @Override
        protected void doItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarClassBean.CarBean carBean = (CarClassBean.CarBean) mAdapter.getItem(position);
            int cateId = carBean.getCateId();//29-二手车，40-集群··， 4291-工程车，4292-货车，4293-客车
            // Each known cateId logs its own "FBCY" event and then opens its publish screen.
            // Unknown ids do neither, but the popup is still dismissed.
            switch (cateId) {
                case 29: //二手车
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_ESC());
                    PublishRouterJumpHelper.startHybridCommon("29", cateId);
                    break;
                case 4291: //工程车
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_GCC());
                    EngineeringVanPublishActivity.goEngineeringVanPublishActivity((Activity) view.getContext());
                    break;
                case 4292: //货车
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_HC());
                    PublishRouterJumpHelper.statrHybirdTruck();
                    break;
                case 4293: //客车
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_KC());
                    CoachTruckPublishActivity.goCoachPublishActivity((Activity) view.getContext());
                    break;
                case 40: //集群
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_JQ());
                    CSTQuickPublishActivity.goQuickPushActivity(view.getContext(), 678460, 0);
                    break;
                case 41://稀少车种
                    AnalyticsAgent.getInstance().onEvent(view.getContext(), "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_JS());
                    CSTQuickPublishActivity.goQuickPushActivity(view.getContext(), 678461, 0);
                    break;
            }
            // Dismissing triggers the listener that restores the window alpha.
            onDimiss();
        }
    }

    private class ViewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reports the close-button click to the analytics agent before closing.
            WmdaAgent.onViewClick(v);
            onDimiss();
        }
    }
}
