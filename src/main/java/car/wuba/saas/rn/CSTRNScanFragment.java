/*
 * Shows a React Native page whose bundle is looked up from scanned data passed in as the
 * "JUMP_PARAMS" string. initViewsAndEvents, the hook overridden from BaseLazyFragment, shows a
 * loading state and calls ReactNativeUtils.getReactNativeByScan on a thread pool. Results arrive
 * on the main thread through SubscribeVersion, which holds the fragment only weakly. On success,
 * recreateView builds a ReactInstanceManager whose red-box and native-exception handlers only log,
 * and it starts the "Wubacst" component; on failure, an error view with retry is shown. The
 * lifecycle callbacks forward host pause, resume and destroy to the manager and report Umeng page
 * timing.
 */
package car.wuba.saas.rn;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import car.wuba.saas.rn.base.BaseLazyFragment;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RNFragment,根据扫码得到的数据加载RN bundle并展示
 */
public class CSTRNScanFragment extends BaseLazyFragment {

    //RN必要属性
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    private String data;

    private final int OVERLAY_PERMISSION_REQ_CODE = 1;

    /**
     * Leaves data null, so getAnalyticsPath falls back to "HC" plus the class name.
     */
    public static CSTRNScanFragment newInstance() {
        Bundle bundle = new Bundle();
        CSTRNScanFragment fragment = new CSTRNScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * jumpParams is stored under JUMP_PARAMS, which onAttach reads into data for the scan lookup.
     */
    public static CSTRNScanFragment newInstance(String jumpParams, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_PARAMS", jumpParams);
        CSTRNScanFragment fragment = new CSTRNScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rn_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // data is captured in onAttach so it is ready before initViewsAndEvents passes it to
        // getReactNativeByScan.
        data = getArguments().getString("JUMP_PARAMS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The same ReactRootView hosts the RN content and also serves as the loading/error target
        // returned by getLoadingTargetView.
        mReactRootView = (ReactRootView) v.findViewById(R.id.reactRootView);
        return v;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return mReactRootView;
    }

    @Override
    protected void initViewsAndEvents() {
        // Loading is shown before the request starts, and every SubscribeVersion callback hides it
        // again before showing the result or an error.
        toggleShowLoading(true, "正在加载数据，请稍后");
        ReactNativeUtils.getInstance()
                .getReactNativeByScan(mContext, data)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeVersion(this));
    }

    /**
     * Static with a WeakReference so that a pending request does not keep a destroyed fragment
     * alive; every callback returns early once the fragment has been collected.
     */
    private static class SubscribeVersion implements Observer<VersionBean> {

        private WeakReference<CSTRNScanFragment> fragment;

        public SubscribeVersion(CSTRNScanFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (fragment == null || fragment.get() == null) return;
            fragment.get().toggleShowLoading(false, null);
            fragment.get().toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    // Retry restarts the whole flow, including the loading indicator and a fresh
                    // scan lookup with the same data.
                    fragment.get().initViewsAndEvents();
                }
            });
        }

        @Override
        public void onNext(VersionBean bean) {
            if (fragment == null || fragment.get() == null) return;
            fragment.get().toggleShowLoading(false, null);
            // The bundle file must exist locally; the unpacking flag selects loader type 1,
            // otherwise type 0.
            if (bean != null && new File(bean.localFilePath).exists()) {
                fragment.get().recreateView(bean.localFilePath, bean.isUnpacking() ? 1 : 0);
            } else {
                //资源包不存在
                fragment.get().showToast("页面加载失败，请重新尝试");
                // A missing bundle shows both a toast and the error view, and its retry behaves
                // the same as the one in onError.
                fragment.get().toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        fragment.get().initViewsAndEvents();
                    }
                });
            }
        }
    }

    private void recreateView(String fileSavePath, int isYun) {
        // Without an attached activity there is nothing to supply the application and current
        // activity, so the load is dropped silently.
        if (getActivity() == null) return;
        File pre = new File(fileSavePath);
        if (isYun == 0) {
            JSBundleLoader loader = JSBundleLoader.createFileLoader(pre.getAbsolutePath(), pre.getParent() + File.separator, false);
            // Unlike the plain fragment, both builders install handlers that log red-box errors
            // and native module exceptions instead of surfacing them.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(loader)
                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setRedBoxHandler(new RNRedBoxHandler())
                    .setUseDeveloperSupport(false)
                    .setNativeModuleCallExceptionHandler(new RNNativeModuleCallExceptionHandler())
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        } else if (isYun == 1) {
            BaseBundleLoader loader = new BaseBundleLoader(
                    fileSavePath,
                    pre.getParent(),
                    ReactNativeUtils.getInstance().getCommonFilePath(getContext()),
                    pre.getParent());
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(loader)
                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setRedBoxHandler(new RNRedBoxHandler())
                    .setUseDeveloperSupport(false)
                    .setNativeModuleCallExceptionHandler(new RNNativeModuleCallExceptionHandler())
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }

        // Starts the component registered as "Wubacst" with no initial props; this assumes one of
        // the two branches above has created the manager.
        mReactRootView.startReactApplication(mReactInstanceManager, "Wubacst", null);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getAnalyticsPath());
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getAnalyticsPath());
        // Host resume is forwarded only when the activity implements
        // DefaultHardwareBackBtnHandler, because that activity is what receives unhandled JS back
        // presses.
        if (mReactInstanceManager != null && getActivity() instanceof DefaultHardwareBackBtnHandler) {
            mReactInstanceManager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    private String getAnalyticsPath(){
        String result;
        if (data != null) {
            // data is already a String, so for example "abc" becomes "RNabc".
            result = String.format("RN%s",data.toString());
        } else {
            result = "HC" + this.getClass().getName();
        }
        // Same 100-character cap as in the other RN fragment, with longer names truncated.
        if(result.length()>=100)
        {
            return result.substring(0,100);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Teardown order: destroy the host, unmount the root view, then destroy and null the
        // manager so that later callbacks skip it, and finally clear registered RN actions.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
        RNActionManager.getInstance().clearActions(getContext());
    }


    private ViewGroup.LayoutParams params; // 布局
    private ViewGroup parentView; // 父布局
    private View currentView; // 内容布局
    private int viewIndex; // 所在位置的索引值

    private void init(View view) {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);

        }
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    /**
     * Red-box errors are only written to the log: handleRedbox logs the message, and reportRedbox
     * logs the message with the stack frames and source URL.
     */
    public static class RNRedBoxHandler implements RedBoxHandler {

        @Override
        public void handleRedbox(String s, StackFrame[] stackFrames, ErrorType errorType) {
            Log.e(TAG_LOG, s);
        }

        @Override
        public void reportRedbox(Context context, String s, StackFrame[] stackFrames, String s1, ReportCompletedListener reportCompletedListener) {
            Log.e(TAG_LOG, s + "  stack = " + stackFrames.toString() + "  sourceUrl = " + s1);
        }

        @Override
        public boolean isReportEnabled() {
            // Returning false tells React Native that no report flow is offered for red boxes.
            return false;
        }
    }


    /**
     * Passed to both ReactInstanceManager builders in recreateView.
     */
    public static class RNNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {

        @Override
        public void handleException(Exception e) {
            // The exception is only logged, so native module call failures do not crash the app.
            Log.e(TAG_LOG, String.valueOf(e.getMessage()));
        }
    }

}
