/*
 * Base support-library fragment that reports its lifecycle, visibility and clicks to WmdaAgent,
 * hides the soft keyboard when the page's root view is tapped, manages one loading dialog, and
 * starts activities with either a slide animation or none. Asynchronous results reach subclasses
 * through the handler from getProxyCallbackHandler: a Message whose obj is a ProxyEntity is passed
 * to onResponse only while the fragment is still referenced, added and not detached. onAttach
 * keeps the host as mListener when it implements IFragmentCallbackListener, and onCreate fills
 * mTag and mActivity before calling getArgument, so the dialog and activity helpers depend on
 * onCreate having run.
 */
package car.wuba.saas.publish.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.interfaces.IFragmentCallbackListener;
import car.wuba.saas.tools.Logger;
import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Simple class name set in onCreate, used as the log tag when showing the loading dialog
     * fails.
     */
    protected String mTag;
    /**
     * First child of the activity's content frame, looked up once in onStart; onClick compares the
     * clicked view against it.
     */
    private View rootView = null;

    protected BaseProxy mProxy;
    /**
     * Built lazily by setOnBusy(true, ...) and set to null on dismissal, so the next busy call
     * builds a fresh dialog with new text; while it exists, later busy calls reuse it and keep its
     * first text.
     */
    private LoadingDialog mBusyDialog;
    protected IFragmentCallbackListener mListener;


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    private final Handler mProxyCallbackHandler = new MyHandler(this);
    /**
     * Host captured in onCreate; used to build the loading dialog and returned by getIMActivity
     * when the fragment is not added.
     */
    protected Activity mActivity;
    /**
     * Set only when the host implements IFragmentCallbackListener; in this class it is only
     * written to the log.
     */
    protected Activity mAttachActivity;

    @Override
    public void onStart() {
        super.onStart();
        // 为页面根布局注册点击监听
        if (rootView == null) {
            // Child 0 of android.R.id.content is the root of the layout the activity set, and
            // because rootView stays non-null afterwards the listener is registered on the first
            // onStart only.
            rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
            rootView.setOnClickListener(this);
        }
    }

    // 获得IMCONTEXT环境下的Resources
    protected Resources getIMResources() {
        if (isAdded()) {
            return getResources();
        } else {
            // Falls back to the application's resources so lookups still work once the fragment is
            // detached.
            return BaseApp.getInstance().getResources();
        }
    }

    // 获得IMCONTEXT环境下的Activity
    protected Activity getIMActivity() {
        if (isAdded()) {
            return getActivity();
        } else {
            Logger.e("BaseFragment", "getActivity is null isAdded()=" + isAdded() + "  mActivity=" + mActivity +"   mAttachActivity ="+mAttachActivity);
            // Returns the activity captured in onCreate, which is null if onCreate has not run.
            return mActivity;
        }
    }

    protected Handler getProxyCallbackHandler() {
        return mProxyCallbackHandler;
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the fragment
     * reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        public MyHandler(BaseFragment f) {
            mFragment = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that are null or carry a null obj are dropped without logging.
            if (mFragment != null && msg != null && msg.obj != null) {
                Object o = msg.obj;
                if (o instanceof ProxyEntity) {
                    ProxyEntity rs = (ProxyEntity) msg.obj;
                    // Delivers only to a live, added, non-detached fragment, so onResponse never
                    // runs after the fragment has left its activity.
                    if (mFragment.get() != null && mFragment.get().isAdded() && !mFragment.get().isDetached()) {
                        mFragment.get().onResponse(rs);
                    }
                } else {
                    Logger.e(mFragment.get().getTag(), "proxy callback object is not ProxyEntity");
                }
            }
        }
    }

    public final void setOnBusy(boolean b) {
        // Delegates to the resource overload, so it gets that overload's activity checks.
        setOnBusy(b, R.string.publish_loading_tip);
    }

    public final void setOnBusy(boolean b, String msg) {
        if (b) {
            // The msg argument is applied only when a new dialog is created.
            if (mBusyDialog == null) {
                mBusyDialog = new LoadingDialog(mActivity);
                mBusyDialog.setLoadingText(msg);
            }
            mBusyDialog.show();
        } else {
            if (mBusyDialog != null) {
                mBusyDialog.dimiss();
                mBusyDialog = null;
            }
        }
    }

    public final void setOnBusy(boolean b, int strResId) {
        // On JELLY_BEAN_MR2 and later this returns early when mActivity is null or destroyed,
        // which also skips dismissal, so mBusyDialog keeps its reference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
        }
        if (b) {
            if (mBusyDialog == null) {
                mBusyDialog = new LoadingDialog(mActivity);
                mBusyDialog.setLoadingText(getText(strResId).toString());
            }
            // Shown only if the activity is not finishing; any exception from show is logged at
            // debug level and not rethrown.
            try {
                if (!mActivity.isFinishing()) {
                    mBusyDialog.show();
                }
            } catch (Exception e) {
                Logger.d(mTag, " mBusyDialog.show() error");
            }
        } else {
            if (mBusyDialog != null) {
                mBusyDialog.dimiss();
                mBusyDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override reports to WmdaAgent first and then calls super.
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        // Hosts that do not implement the interface leave mListener null, so subclasses must check
        // it before use.
        if (activity instanceof IFragmentCallbackListener) {
            mListener = (IFragmentCallbackListener) activity;
            mAttachActivity = activity;
        }
        super.onAttach(activity);
    }

    /**
     * 响应是代理返回的数据
     *
     * @param entity
     */
    protected void onResponse(ProxyEntity entity) {

    }

    @Override
    public void onCreate(Bundle state) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(state);
        mTag = this.getClass().getSimpleName();
        mActivity = getActivity();
        // Runs after mTag and mActivity are set, so a subclass can use both while reading its
        // arguments.
        getArgument();
    }

    protected void getArgument() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void update() {
    }

    @Override
    public void onClick(View v) {
        // Every click that reaches this method is reported, including clicks subclasses pass on
        // via super.
        WmdaAgent.onViewClick(v);
        // Only a tap on the page root view hides the keyboard.
        if (v == rootView) {//点击空白隐藏键盘
            hideSoftKeyboard();
        }
    }


    private void hideSoftKeyboard() {
        // Hides the keyboard for whichever view has focus; nothing happens when the input method
        // is inactive or no view has focus.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void startActivity(Intent intent, boolean animate) {
        if (animate) {
            super.startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.publish_slide_in_from_right, R.anim.publish_slide_out_to_left);
            }
        } else {
            // Without animation, FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the
            // target activity forward instead of stacking a new one; a null intent is passed to
            // the framework unchanged.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            super.startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Follows the same animation and flag rules as startActivity; the result returns to this
     * fragment's onActivityResult with requestCode.
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean animate) {
        if (animate) {
            super.startActivityForResult(intent, requestCode);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.publish_slide_in_from_right, R.anim.publish_slide_out_to_left);
            }
        } else {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            super.startActivityForResult(intent, requestCode);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

}
