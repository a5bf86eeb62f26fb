/*
 * Fragment that hosts one React Native screen in a ReactRootView, built lazily the first time the
 * user sees it. The factory methods store in the arguments either a bundle file path and type, or
 * a bundle id with JSON parameters. onAttach copies the parameters onto the activity intent.
 * onFirstUserVisible either uses the stored path directly or asks ReactNativeUtils to fetch the
 * bundle for the id. recreateView builds a ReactInstanceManager whose loader depends on the bundle
 * type and starts the app, and the lifecycle callbacks forward pause, resume and destroy to that
 * manager.
 */
package car.wuba.saas.rn;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import car.wuba.saas.rn.base.BaseLazyFragment;
import car.wuba.saas.rn.model.ToRNJumpParamBean;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class CSTRNFragment extends BaseLazyFragment {

    private static final String JS_FILE_PATH = "JS_FILE_PATH";

    private static final String JS_BUNDLE_TYPE = "JS_BUNDLE_TYPE";

    private static final String BUNDLE_ID = "BUNDLE_ID";

    private ReactInstanceManager mReactInstanceManager;

    private ReactRootView mReactRootView;

    // 浮层类引入
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;

    private ToRNJumpParamBean jumpParamBean;

    /**
     * With empty arguments, onAttach finds no parameters and onFirstUserVisible returns without
     * loading anything.
     */
    public static CSTRNFragment newInstance() {
        Bundle args = new Bundle();
        CSTRNFragment fragment = new CSTRNFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param bundle     bundleID
     * @param bundleName 存储RN参数
     * @return
     */
    public static CSTRNFragment newInstance(String bundle, String bundleName) {
        // The bean is stored under the same key it records as its save key; no file path is set,
        // so the bundle is later fetched by this id.
        ToRNJumpParamBean paramsPackage = new ToRNJumpParamBean();
        paramsPackage.setSaveDataKey("JUMP_PARAMS");
        paramsPackage.setBundleId(bundle);
        paramsPackage.setJumpParameter(bundleName);

        Bundle args = new Bundle();
        args.putSerializable("JUMP_PARAMS", paramsPackage);

        CSTRNFragment fragment = new CSTRNFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param bundlePath
     * @param bundleType
     * @param jsonParam
     * @return
     */
    public static CSTRNFragment newInstance(String bundlePath, int bundleType, String jsonParam) {
        // Returns null instead of a fragment when the path is empty or no file exists there, so
        // callers must check the result.
        if (TextUtils.isEmpty(bundlePath) || !(new File(bundlePath).exists())) {
            return null;
        }

        // Only type 0 (a self-contained file) and type 1 (loaded after the common bundle) are
        // accepted, the two cases recreateView builds; values such as 2 or -1 yield null.
        if (bundleType > 1 || bundleType < 0) {
            return null;
        }

        // No bundle id is set here, so onAttach stores the parameters under the key prefix
        // followed by "null", and analytics report "RNnull".
        ToRNJumpParamBean paramsPackage = new ToRNJumpParamBean();
        paramsPackage.setJumpParameter(jsonParam);

        Bundle args = new Bundle();
        args.putString(JS_FILE_PATH, bundlePath);
        args.putInt(JS_BUNDLE_TYPE, bundleType);


        args.putSerializable("JUMP_PARAMS", paramsPackage);


        CSTRNFragment fragment = new CSTRNFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {

    }
    int i = 0;
    LinearLayout view;
    @Override
    protected int getContentViewLayoutID() {

        return R.layout.rn_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is dereferenced without a null check, so the fragment must be created with
        // arguments, as every factory here does.
        jumpParamBean = (ToRNJumpParamBean) getArguments().getSerializable("JUMP_PARAMS");

        if (jumpParamBean != null) {
            // Parameters reach the React side through the host activity's intent, keyed by bundle
            // id, so fragments with different ids in one activity keep separate values.
            getActivity().getIntent().putExtra(CSTReact1Activity.JUMP_PARAM_KEY + jumpParamBean.getBundleId(), jumpParamBean.getJumpParameter());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain a ReactRootView with this id; any other view type makes the cast
        // fail.
        mReactRootView = (ReactRootView) contentView.findViewById(R.id.reactRootView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 设置可见的Fragment
    @Override
    protected void onFirstUserVisible() {
        // A path stored by the factory takes priority and skips the fetch; the stored type then
        // picks the loader.
        String jsFilePath = getArguments().getString(JS_FILE_PATH);
        if (!TextUtils.isEmpty(jsFilePath)) {
            recreateView(jsFilePath, getArguments().getInt(JS_BUNDLE_TYPE));
            return;
        }

        if (jumpParamBean == null) return;

        toggleShowLoading(true, "正在加载数据，请稍后");
        // Results are observed on the main thread because recreateView and the loading and error
        // toggles touch views.
        ReactNativeUtils.getInstance().getRN(jumpParamBean.getBundleId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        toggleShowLoading(false, null);
                        toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WmdaAgent.onViewClick(view);
                                // Retry simply runs this method again, repeating the whole fetch.
                                onFirstUserVisible();
                            }
                        });
                    }

                    @Override
                    public void onNext(final VersionBean versionBean) {
                        toggleShowLoading(false, null);

                        // A bean whose file is missing on disk is handled like a failed fetch;
                        // isUnpacking maps to type 1, so such bundles get the common bundle loaded
                        // first.
                        if (versionBean != null && new File(versionBean.localFilePath).exists()) {
                            CSTRNFragment.this.recreateView(versionBean.localFilePath, versionBean.isUnpacking() ? 1 : 0);
                        } else {
                            showToast("页面加载失败，请重新尝试");
                            toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WmdaAgent.onViewClick(view);
                                    onFirstUserVisible();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected View getLoadingTargetView() {
        // Gives the base class the React root view as the target for loading and error display.
        return mReactRootView;
    }

    private void recreateView(String localFilePath, int bundleType) {
        File sub = new File(localFilePath);
        if (bundleType == 0) {
            // Type 0 loads one file, with the bundle's folder plus a trailing separator passed as
            // its source URL.
            JSBundleLoader bundleLoader = JSBundleLoader.createFileLoader(sub.getAbsolutePath(), sub.getParent() + File.separator, false);
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(bundleLoader)

                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setRedBoxHandler(new CSTRNScanFragment.RNRedBoxHandler())
                    .setUseDeveloperSupport(false)
                    .setNativeModuleCallExceptionHandler(new CSTRNScanFragment.RNNativeModuleCallExceptionHandler())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();

        } else if (bundleType == 1) {
            // Type 1 wraps the file in BaseBundleLoader with the common bundle path as the base
            // name, so the shared code runs before this bundle; the bundle's folder serves as both
            // asset folder and fallback base path.
            BaseBundleLoader bundleLoader = new BaseBundleLoader(localFilePath, sub.getParent(), ReactNativeUtils.getInstance().getCommonFilePath(getContext()), sub.getParent());

            // Same setup as type 0, except that the initial lifecycle state is RESUMED rather than
            // BEFORE_CREATE.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(bundleLoader)
                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setRedBoxHandler(new CSTRNScanFragment.RNRedBoxHandler())
                    .setUseDeveloperSupport(false)
                    .setNativeModuleCallExceptionHandler(new CSTRNScanFragment.RNNativeModuleCallExceptionHandler())
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }

        // The module name must match the component registered by the JavaScript bundle; a manager
        // is assigned above only for types 0 and 1, the only types the factory and onNext produce.
        mReactRootView.startReactApplication(mReactInstanceManager, "Wubacst", null);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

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

        // The host is resumed only when the activity implements DefaultHardwareBackBtnHandler,
        // because onHostResume takes that handler for back-button events.
        if (mReactInstanceManager != null && getActivity() instanceof DefaultHardwareBackBtnHandler) {
            mReactInstanceManager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    private String getAnalyticsPath() {
        String analyticsPath = "";

        if (jumpParamBean != null) {
            // For example, bundle id "1021" gives "RN1021"; without a bean, the class name is used
            // with an "HC" prefix.
            analyticsPath = String.format("RN%s", jumpParamBean.getBundleId());
        } else {
            analyticsPath = "HC" + this.getClass().getName();
        }

        // Keeps the first 100 characters, so a 130-character path is cut to 100; at exactly 100,
        // substring returns it unchanged.
        if (analyticsPath.length() >= 100) {
            return analyticsPath.substring(0, 100);
        }
        return analyticsPath;
    }

    @Override
    public void onDestroy() {
        // Among the teardown callbacks, only this one destroys the manager and sets it to null, so
        // onDetach, which runs after it, skips the manager calls.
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

        // Clears the RNActionManager actions kept for this context once the screen is destroyed.
        RNActionManager.getInstance().clearActions(getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The manager has normally been nulled by onDestroy at this point, leaving only the root
        // view unmount to do.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This runs before onDestroy when the view is torn down, so the host is told it is
        // destroyed here and again in onDestroy.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    // 记录悬浮窗位置信息
    private ViewGroup.LayoutParams params;
    private ViewGroup parentView;
    private int viewIndex;
    private View currentView;

    /**
     * Records the view's layout params and its parent, falling back to the window content view
     * when it has none, plus its index there; if the view is not among the children, viewIndex
     * keeps its earlier value.
     */
    private void init(View currentView) {
        // 获得View的布局参数
        params = currentView.getLayoutParams();
        if (currentView.getParent() != null) {
            parentView = (ViewGroup) currentView.getParent();
        } else {
            parentView = (ViewGroup) currentView.getRootView().findViewById(android.R.id.content);
        }
        // 获得View在ViewGroup中的位置
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (currentView == parentView.getChildAt(i)) {
                viewIndex = i;
                break;
            }
        }
        this.currentView = currentView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
