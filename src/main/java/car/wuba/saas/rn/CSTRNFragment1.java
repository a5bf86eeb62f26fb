/*
 * Hosts a React Native page inside a fragment, loading the JS bundle either from a file path given
 * at creation or from a bundle id that is resolved asynchronously. Both factories store a
 * ToRNJumpParamBean under "JUMP_PARAMS", and onAttach copies its jump parameter into the host
 * activity's intent under CSTReact1Activity.JUMP_PARAM_KEY. With no file path, onCreate asks
 * ReactNativeUtils for the bundle, and the callback shows either the RN root or an empty view with
 * a tap-to-retry image. With a file path, onActivityCreated loads it directly. recreateView builds
 * a ReactInstanceManager for each load, and the lifecycle callbacks forward host pause, resume and
 * destroy to it and report page timing to Umeng analytics.
 */
package car.wuba.saas.rn;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseFragment;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.rn.model.ToRNJumpParamBean;
import car.wuba.saas.rn.rn_action.RNActionManager;
import car.wuba.saas.ui.headerview.HeaderView;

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

/**
 * RNFragment,RN作为Fragment添加时使用的Fragment
 * <p>
 * 传递的参数可通过getArguments()->bundle->JUMP_PARAMS中获取
 */
public class CSTRNFragment1 extends BaseFragment implements DefaultHardwareBackBtnHandler {
    //携带的参数标识
    private static final String BUNDLE_ID = "BUNDLE_ID";
    private static final String JS_FILE_PATH = "JS_FILE_PATH";
    private static final String JS_BUNDLE_TYPE = "JS_BUNDLE_TYPE";
    private ToRNJumpParamBean jumpParamBean;   //触发RN的参数
    //RN必要属性
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;
    LinearLayout view;
    HeaderView headerView;
    RelativeLayout ll_empty_view;
    ImageView image_empty;
    TextView tv_prompt;

    int i = 0;

    /**
     * Bundle-id route: no JS_FILE_PATH argument is stored, so onCreate sees an empty path and
     * fetches the bundle through getBundleInfo using the id kept in the bean.
     */
    public static CSTRNFragment1 newInstance(String bundleId, String jumpParameter) {
        ToRNJumpParamBean toRNJumpParamBean=new ToRNJumpParamBean();
        toRNJumpParamBean.setSaveDataKey(CSTReact1Activity.JUMP_PARAM_KEY);
        toRNJumpParamBean.setBundleId(bundleId);
        toRNJumpParamBean.setJumpParameter(jumpParameter);
        Bundle bundle = new Bundle();
        bundle.putSerializable("JUMP_PARAMS", toRNJumpParamBean);
        CSTRNFragment1 fragment = new CSTRNFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 通过bundle文件路径创建RN页面
     *
     * @param filePath     bundle的文件路径
     * @param bundleType   是否是差分包 1差分包，0非差分包
     * @param jumpParamKey 跳转的参数
     */
    public static CSTRNFragment1 newInstance(String filePath, int bundleType, String jumpParamKey) {
        // Returns null instead of a fragment when the path is empty, the file is missing, or
        // bundleType is outside 0..1, so callers must check the result; for example, bundleType 2
        // yields null.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || bundleType > 1 || bundleType < 0)
            return null;
        // No bundle id is set here; onCreate skips the id lookup when a file path is stored,
        // and onActivityCreated loads that file instead.
        ToRNJumpParamBean toRNJumpParamBean=new ToRNJumpParamBean();
        toRNJumpParamBean.setJumpParameter(jumpParamKey);
        Bundle bundle = new Bundle();
        // The presence of this path is the switch between the two load routes, tested in both
        // onCreate and onActivityCreated.
        bundle.putString(JS_FILE_PATH, filePath);
        bundle.putInt(JS_BUNDLE_TYPE, bundleType);
        bundle.putSerializable("JUMP_PARAMS", toRNJumpParamBean);
        CSTRNFragment1 fragment = new CSTRNFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initReactInstanceManager() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be built through a newInstance factory, because getArguments() is
        // dereferenced here without a check.
        jumpParamBean = (ToRNJumpParamBean) getArguments().getSerializable("JUMP_PARAMS");
        if (jumpParamBean != null) {
            // Publishes the jump parameter on the activity intent so that code reading the intent
            // by JUMP_PARAM_KEY sees it; in the file-path route this is the jumpParamKey argument.
            getActivity().getIntent().putExtra(CSTReact1Activity.JUMP_PARAM_KEY,jumpParamBean.getJumpParameter());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getArguments().getString(JS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            // Relies on jumpParamBean from onAttach, which runs before onCreate; only the
            // bundle-id route reaches this remote lookup.
            getBundleInfo(getContext(),jumpParamBean.getBundleId());
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout holds both the ReactRootView and the empty/error view, and
        // showRNView and showEmptyView switch visibility between them.
        view = (LinearLayout) inflater.inflate(R.layout.rn_page_layout, container, false);
        mReactRootView = (ReactRootView) view.findViewById(R.id.reactRootView);
        ll_empty_view = (RelativeLayout) view.findViewById(R.id.ll_empty_view);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
        image_empty = (ImageView) view.findViewById(R.id.image_empty);
        headerView=(HeaderView) view.findViewById(R.id.headerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String filePath = getArguments().getString(JS_FILE_PATH);
        // The file-path route loads here rather than in onCreate, because recreateView needs
        // mReactRootView from onCreateView and a non-null getActivity().
        if (!TextUtils.isEmpty(filePath)) {
            showRNView();
            recreateView(filePath, getArguments().getInt(JS_BUNDLE_TYPE));
        }
    }

    public String getBundleId() {
        return getArguments().getString(BUNDLE_ID);
    }


    private void getBundleInfo(final Context context, final String bundleId) {
        // observeOn(mainThread) delivers onNext and onError on the UI thread, so the callbacks can
        // change view visibility and start the React root directly.
        ReactNativeUtils.getInstance().getReactNative(context, bundleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmptyView("页面加载失败，请重新尝试");
                    }

                    @Override
                    public void onNext(VersionBean bean) {
                        // The reported local file must actually exist on disk; the unpacking flag
                        // maps to bundle type 1 and anything else maps to 0, matching the two
                        // branches of recreateView.
                        if (bean != null && new File(bean.localFilePath).exists()) {
                            showRNView();
                            recreateView(bean.localFilePath, bean.isUnpacking() ? 1 : 0);
                        } else {
                            // A missing file or null bean gets a different hint from a failed
                            // request in onError, so the two cases can be told apart on screen.
                            showEmptyView("页面加载异常，请重新尝试");
                        }
                    }
                });
    }

    private void showRNView() {
        ll_empty_view.setVisibility(View.GONE);
        mReactRootView.setVisibility(View.VISIBLE);
    }


    /**
     * 显示RN页面加载异常情况，点击图片重新加载
     *
     * @param hint 提示文字
     */
    private void showEmptyView(String hint) {
        headerView.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.VISIBLE);
        tv_prompt.setText(hint);
        // Each failure installs a new listener that replaces the old one, so a tap re-runs
        // getBundleInfo exactly once with the same bundle id from jumpParamBean.
        image_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                getBundleInfo(getContext(), jumpParamBean.getBundleId());
            }
        });
        mReactRootView.setVisibility(View.GONE);
    }

    /**
     * isYun 0 loads one self-contained bundle file, and isYun 1 uses BaseBundleLoader to pair the
     * file with the common bundle path from ReactNativeUtils. Any other value leaves
     * mReactInstanceManager as it was before startReactApplication is called.
     */
    private void recreateView(String fileSavePath, int isYun) {
        File pre = new File(fileSavePath);
        if (isYun == 0) {
            // The file's directory plus a trailing separator is passed as the asset URL, and the
            // final false asks for asynchronous loading.
            JSBundleLoader loader = JSBundleLoader.createFileLoader(pre.getAbsolutePath(), pre.getParent() +File.separator , false);
            // Developer support is off, and the manager starts in the RESUMED state with the
            // current activity already attached.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(loader)
                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        } else if (isYun == 1) {
            BaseBundleLoader loader = new BaseBundleLoader(fileSavePath, pre.getParent(), ReactNativeUtils.getInstance().getCommonFilePath(getContext()), pre.getParent());
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setCurrentActivity(getActivity())
                    .setJSBundleLoader(loader)
                    .addPackage(new MainReactPackage())
                    .addPackage(new CSTReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }

        // "Wubacst" must match the component name the JS bundle registers; null means the page
        // receives no initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "Wubacst", null);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when the JS side does not consume a back press; the press then
        // falls through to BaseFragment's own back handling.
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here and onPageStart in onResume use the same name from getAnalyticsPath, so
        // Umeng pairs them as one page view.
        MobclickAgent.onPageEnd(getAnalyticsPath());
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getAnalyticsPath());
        if (mReactInstanceManager != null) {
            // Passing this fragment as the back-button handler routes unhandled JS back presses to
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    private String getAnalyticsPath(){
        String result;
        if (jumpParamBean != null) {
            // For example, bundle id "123" gives "RN123"; a null id still formats to "RNnull".
            result = String.format("RN%s",jumpParamBean.getBundleId());
        } else {
            result = "HC" + this.getClass().getName();
        }
        // Names are capped at 100 characters: a 130-character name is cut to its first 100, while
        // a 100-character name comes back unchanged.
        if(result.length()>=100)
        {
            return result.substring(0,100);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // The host is destroyed first, then the root view is unmounted, then the manager is
        // destroyed and nulled so that later callbacks skip it.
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
        // Clears the RN actions registered for this context when the page goes away.
        RNActionManager.getInstance().clearActions(getContext());
    }

}
