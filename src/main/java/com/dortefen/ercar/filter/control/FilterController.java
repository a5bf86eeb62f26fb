/*
 * Shows filter panels either in a full-width transition dialog or in a right-side drawer,
 * depending on the source type stored in the bundle. The constructor builds the dialog once and
 * embeds the inflated filter view in it. Callers supply the bundle, the anchor view and, for
 * drawer use, the DrawerLayout; then showView picks the container. navigate pushes one
 * sub-controller onto the controller stack for that type. Dialog show and dismiss, plus drawer
 * close, are reported through DiaLogNotify.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.control.base.ControllerStack;
import com.dortefen.ercar.filter.control.base.OnControllerActionListener;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.control.base.ViewStack;
import com.dortefen.ercar.filter.dialog.FilterAnimInOutDialog;
import com.dortefen.ercar.filter.dialog.FilterTransitionDialog;
import com.dortefen.ercar.filter.dialog.TransitionDialog;
import com.dortefen.ercar.filter.filter.FilterConstants;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

public class FilterController extends ViewController implements
        DialogInterface.OnDismissListener,
        TransitionDialog.TransitionDialogListener {

    private FilterTransitionDialog mDialog;

    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * usable here, and the view exists before the constructor body embeds it in the dialog.
     */
    private View mDialogView = View.inflate(getContext(), R.layout.car_sift_viewgroup_view, null);

    private DrawerLayout mDrawerLayout;

    private ViewGroup mDrawerRight;

    private View mCarviewSwitcher;

    private Bundle mBundle;

    private View mFilterBtnView;

    /**
     * Receives onShow when the dialog appears and disMiss when the dialog is dismissed or the
     * drawer closes.
     */
    private DiaLogNotify mDiaLogNotify;

    private View.OnClickListener mClickListener;

    public void setFilterItemClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Forwards a filter item click to the listener from setFilterItemClickListener; does nothing
     * if none was set.
     */
    public void performClick(View v){
        Log.d("FilterController", "performClick: ");
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public FilterController setDiaLogNotify(DiaLogNotify diaLogNotify) {
        mDiaLogNotify = diaLogNotify;
        return this;
    }

    public FilterController setBundle(Bundle bundle){
        mBundle = bundle;
        return this;
    }

    /**
     * After this, mDialog is null, so the dialog cannot be shown again from this instance.
     */
    public void onDestroy(){
        Log.d("FilterController", "onDestroy: ");
        mDialog.dismiss();
        mDialog = null;
        mContext = null;
    }

    /**
     * Builds the dialog once per controller: transparent, untitled, full width, with mDialogView
     * added into its button container so later show calls only configure and display it.
     */
    public FilterController(Context context, OnControllerActionListener onControllerActionListener) {
        super(context, onControllerActionListener);
        final FilterAnimInOutDialog dialog = new FilterAnimInOutDialog(getContext(), 0);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setDialogContentView(mDialogView);
        dialog.setOnDismissListener(this);
        dialog.setTransitionDialogListener(this);
        dialog.setContentView(R.layout.sift_main_view);
        // Tapping the area outside the content closes the dialog with its exit animation rather
        // than an immediate dismiss.
        dialog.findViewById(R.id.TransitionDialogBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismissOut();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (mDiaLogNotify != null) {
                    mDiaLogNotify.onShow();
                }
            }
        });
        mCarviewSwitcher = mDialogView.findViewById(R.id.card_viewswitcher);
        // The listener only reports the click to WmdaAgent; it has no other effect.
        mCarviewSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
            }
        });
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.TransitionDialogButtons);
        buttons.addView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog = dialog;
    }


    /**
     * The superclass gets the first chance; a "select" action closes both the drawer and the
     * dialog so neither container stays open after a choice.
     */
    @Override
    public boolean onControllerAction(String action, Bundle params) {
        if (super.onControllerAction(action, params)) {
            return true;
        }
        if ("select".contentEquals(action)) {
            closeDrawerRight();
            mDialog.dismissOut();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTransitionDialogBack() {
        return false;
    }

    /**
     * Fires for every dismissal path, including dismiss() in navigate and onDestroy.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDiaLogNotify != null) {
            mDiaLogNotify.disMiss();
        }

    }

    /**
     * Must run before a drawer show, since showDrawerView attaches its view stack to mDrawerRight
     * found here.
     */
    public void setDrawerView(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Making the drawer view clickable lets it consume touches instead of passing
                    // them to views behind it.
                    drawerView.setClickable(true);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Locking it closed stops it from being swiped open again without a call to
                    // openRightController. Clearing mDrawerRight means the next showDrawerView
                    // starts from an empty container.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    if (mDiaLogNotify != null) {
                        mDiaLogNotify.disMiss();
                    }
                    if (mDrawerRight != null) {
                        mDrawerRight.removeAllViews();
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
            mDrawerRight = (ViewGroup) mDrawerLayout.findViewById(R.id.list_drawer_right);
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // The int product is divided by a float: a 1080 px wide screen gives 1080*674=727920,
            // /750 = 970.56, truncated to 970 px.
            int drawerWidth = (int) (screenWidth * 674 / 750f);
            if (drawerWidth > 0) {
                ViewGroup.LayoutParams params = mDrawerRight.getLayoutParams();
                params.width = drawerWidth;
                mDrawerRight.setLayoutParams(params);   //设置抽屉宽度
            }
            mDrawerRight.setVisibility(View.VISIBLE);
        }
    }

    public FilterController setSiftView(View view) {
        mFilterBtnView = view;
        return this;
    }

    //设置支持蜂巢筛选的viewswitcher高度
    public void setFilterView(String cateID) {
        RelativeLayout.LayoutParams switchViewParam = null;
        if ("fengchao".equals(cateID)) {
            switchViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 370));
        }else{
            switchViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 420));
        }
        mCarviewSwitcher.setLayoutParams(switchViewParam);
    }

    public void setTagLayout(View view){
    }

    @Override
    public void navigate(Bundle bundle, boolean animate, boolean keepStack) {
        // If a controller is already on the stack, the stack is popped back to its top entry and
        // no new controller is pushed for this bundle.
        if(getControllerStack().peekController() != null){
            getControllerStack().popTillTop();
            return;
        }
        SubViewController fragment = null;
        FilterConstants.SOURCE_TYPE sourceType =
                (FilterConstants.SOURCE_TYPE) bundle.getSerializable("FILTER_SOURCE_TYPE");
        switch (sourceType) {
            case MORE:
                fragment = new FilterMoreController(this, bundle);
                break;
            case AREA:
                bundle.getBoolean("FILTER_ONLY_SHOW_AREA");
                break;
            case CONDITIONS:
                fragment = new FilterListController(this, bundle);
                break;
            case INDEXICON:
                fragment = new FilterIndexIconController(this, bundle);
                break;
            case SIDESLIPBRAND:
                Log.d("FilterCintroller", "navigate: SIDESLIPBRAND");
                fragment = new FilterSideslipBrandController(this, bundle);
                break;
            case SIDESLIPMORE:;
                Log.d("FilterCintroller", "navigate: SIDESLIPMORE");
                fragment = new FilterSideMoreController(this, bundle);
                break;
            // SORT reuses the conditions list controller, but first marks the bundle with
            // FILTER_LOG_SORT.
            case SORT:
                bundle.putBoolean("FILTER_LOG_SORT", true);
                fragment = new FilterListController(this, bundle);
                break;
        }
        // Types that give no controller, such as AREA, fall through to dismissing the dialog.
        if (fragment != null) {
            getControllerStack().pushController(fragment, animate, keepStack);
            return;
        }
        mDialog.dismiss();
    }

    @Override
    public View onCreateView() {
        return mCarviewSwitcher;
    }

    /**
     * Needs setBundle first; SIDESLIPMORE and SIDESLIPBRAND go to the drawer, every other type to
     * the dialog.
     */
    @Override
    public void showView() {
        FilterConstants.SOURCE_TYPE sourceType =
                (FilterConstants.SOURCE_TYPE) mBundle.getSerializable("FILTER_SOURCE_TYPE");
        if (sourceType == FilterConstants.SOURCE_TYPE.SIDESLIPMORE || sourceType == FilterConstants.SOURCE_TYPE.SIDESLIPBRAND) {
            showDrawerView();
        }else{
            showDialogView();
        }
    }

    /**
     * The drawer is closed before the dialog shows, so only one container is visible. configWindow
     * and show run only when the dialog is not already showing.
     */
    private void showDialogView(){
        init();
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        if (!mDialog.isShowing()) {
            mDialog.configWindow(mFilterBtnView);
            mDialog.show();
        }
        navigate(mBundle, true, true);
    }

    /**
     * Builds a fresh view and controller stack bound to the drawer container each time, so
     * navigate pushes into the drawer instead of the dialog's stack.
     */
    private void showDrawerView() {
        if (mDialog != null && mDialog.isShowing()) {
            Log.d("FilterController", "showDrawerView: ");
            mDialog.dismiss();
        }
        mViewStack = new ViewStack(mContext);
        mViewStack.setViewGroup(mDrawerRight);
        Log.d("FilterController", "showDrawerView: mBundle -- >" + JSON.toJSONString(mBundle));
        mControllerStack = new ControllerStack(mViewStack);
        navigate(mBundle, true, true);
        openRightController();
    }

    /**
     * Closes whichever container is open; closeDrawerRight then calls disMiss, so listeners may
     * get disMiss even when only the dialog was showing.
     */
    public void disMissDialog() {
        Log.d("FilterController", "disMissDialog: ");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismissOut();
        }
        closeDrawerRight();
    }

    /**
     * Needs both the DrawerLayout and its right container; returns early if the drawer is already
     * open.
     */
    public void openRightController() {
        if (mDrawerLayout != null && mDrawerRight != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                return;
            }
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * disMiss here is called only when a DrawerLayout is set. onDrawerClosed calls it again once
     * the close completes, so one close can deliver disMiss twice.
     */
    public void closeDrawerRight() {
        Log.d("FilterController", "closeDrawerRight: ");
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            if (mDiaLogNotify != null) {
                mDiaLogNotify.disMiss();
            }
        }
    }

    public interface DiaLogNotify {
        public void onShow();
        public void disMiss();
    }

    @Override
    public void showAfterAnimation() {

    }

    /**
     * Sends a "back" action with no parameters through the controller stack.
     */
    public void backToUpView(){
        getControllerStack().getControllerAction("back",null);
    }

}
