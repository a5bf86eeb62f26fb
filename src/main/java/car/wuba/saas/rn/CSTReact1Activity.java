/*
 * Hosts a React Native screen whose JS bundle is fetched on demand before anything is shown. The
 * static launchers build an intent from jump parameters, and getBundleExtras reads them back,
 * storing the jump parameter and callback name under extra intent keys. init passes the bundle id
 * to getBundleInfo, which loads the bundle on a background pool; RNObserver then either calls
 * initRNView to build a ReactInstanceManager for a single or split bundle, or shows an error with
 * a retry. init depends on toRNJumpParamBean having been set by getBundleExtras. Once the manager
 * exists, lifecycle, back and menu events go to it, and onDestroy tears it down.
 */
package car.wuba.saas.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import car.wuba.saas.middleware.MiddleWareHelper;
import car.wuba.saas.middleware.WareType;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.base.BaseAppCompatActivity;
import car.wuba.saas.rn.model.ToRNJumpParamBean;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CSTReact1Activity extends BaseAppCompatActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    public static final String JUMP_PARAMS = "JUMP_PARAMS";
    public static String JUMP_PARAM_KEY = "jumpParamKey";
    public static String JS_CALLBACK_NAME = "jsCallbackName";

    /**
     * The context is cast to Activity, so it must be one. The outer JSON becomes a PageJumpBean,
     * whose query string is itself JSON and is parsed a second time into the RN parameters. The
     * request code comes from the bean, so the caller can match it in its onActivityResult.
     */
    public static void openRNActivityForResult(Context context, String jumpBeanStr) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, CSTReact1Activity.class);
        PageJumpBean pageJumpBean = JSON.parseObject(jumpBeanStr, PageJumpBean.class);
        ToRNJumpParamBean toRNJumpParamBean = JSON.parseObject(pageJumpBean.getQuery(),
                ToRNJumpParamBean.class);
        intent.putExtra(JUMP_PARAMS, toRNJumpParamBean);
        intent.putExtra("reqPageJumpBean", pageJumpBean);
        activity.startActivityForResult(intent, pageJumpBean.getRequestCode());
    }


    /**
     * Takes ready-made parameters, sets no reqPageJumpBean extra and always uses request code 100.
     */
    @Deprecated
    public static void openRNActivityForResult(Context context, ToRNJumpParamBean beanParams) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, CSTReact1Activity.class);
        intent.putExtra(JUMP_PARAMS, beanParams);
        activity.startActivityForResult(intent, 100);
    }


    /**
     * Also serves as the retry target for both error paths in RNObserver. Work runs on the
     * AsyncTask thread pool, off the main thread, while results come back on the main thread
     * because they update views.
     */
    private void getBundleInfo(String bundleId) {
        toggleShowLoading(true, "正在加载数据，请稍后");
        ReactNativeUtils.getInstance()
                .getRN(bundleId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RNObserver(CSTReact1Activity.this, toRNJumpParamBean));
    }


    /**
     * Static and holding the activity through a WeakReference, so a pending fetch does not keep a
     * closed activity alive. Each callback checks the reference before touching views.
     */
    private static class RNObserver implements Observer<VersionBean> {

        /**
         * Cleared once the activity is collected, after which every callback does nothing.
         */
        private WeakReference<CSTReact1Activity> reactActivity;
        private ToRNJumpParamBean jumpParamBean;

        public RNObserver(CSTReact1Activity reactActivity, ToRNJumpParamBean jumpParamBean) {
            this.reactActivity = new WeakReference<>(reactActivity);
            this.jumpParamBean = jumpParamBean;
        }

        @Override
        public void onCompleted() {


        }

        /**
         * Hides the loading overlay and shows an error whose click refetches the same bundle id.
         */
        @Override
        public void onError(Throwable e) {
            if (reactActivity != null && reactActivity.get() != null) {
                reactActivity.get().toggleShowLoading(false, null);
                reactActivity.get().toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        reactActivity.get().getBundleInfo(jumpParamBean.getBundleId());
                    }
                });
            }
        }

        @Override
        public void onNext(VersionBean versionBean) {
            // Counts as success only when a bean arrives and its local file exists on disk. A
            // missing file takes the same retry path as onError. isUnpacking true maps to type 1,
            // a split bundle, and false maps to type 0, a single file.
            if (null != versionBean && new File(versionBean.localFilePath).exists()) {
                if (reactActivity != null && reactActivity.get() != null) {
                    reactActivity.get().toggleShowLoading(false, null);
                    reactActivity.get().initRNView(versionBean.localFilePath,
                            versionBean.isUnpacking() ? 1 : 0, jumpParamBean);
                }
            } else {
                if (reactActivity != null && reactActivity.get() != null) {
                    reactActivity.get().toggleShowLoading(false, null);
                    reactActivity.get().toggleShowError(true, "页面加载失败，请重新尝试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WmdaAgent.onViewClick(view);
                            reactActivity.get().getBundleInfo(jumpParamBean.getBundleId());
                        }
                    });
                }
            }
        }
    }

    /**
     * Exceptions thrown by native modules are only printed as a stack trace.
     */
    private static class RNNativeModuleCallException implements NativeModuleCallExceptionHandler {
        @Override
        public void handleException(Exception e) {
            e.printStackTrace();
        }
    }


    private PageJumpBean reqPageJumpBean;
    private ToRNJumpParamBean toRNJumpParamBean;

    /**
     * Null beans are skipped. The jump parameter is stored under JUMP_PARAM_KEY plus the bundle
     * id, so bundle id "12" gives key "jumpParamKey12". The JS callback name goes under
     * JS_CALLBACK_NAME, where other readers of this intent can look these values up.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        reqPageJumpBean = (PageJumpBean) getIntent().getSerializableExtra("reqPageJumpBean");
        if (reqPageJumpBean != null) {
            getIntent().putExtra("reqPageJumpBean", reqPageJumpBean);
        }

        toRNJumpParamBean = (ToRNJumpParamBean) getIntent().getSerializableExtra(JUMP_PARAMS);
        if (toRNJumpParamBean != null) {
            getIntent().putExtra(JUMP_PARAM_KEY + toRNJumpParamBean.getBundleId(), toRNJumpParamBean.getJumpParameter());
            getIntent().putExtra(JS_CALLBACK_NAME, toRNJumpParamBean.getCallback());
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rn_fragment;
    }

    /**
     * The loading and error overlays are drawn over the React root view.
     */
    @Override
    protected View getLoadingTargetView() {
        return mReactRootView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    /**
     * Checks the file again and finishes the activity if the path is empty or the file is gone.
     * The two cases build the same manager, with developer support off and starting in RESUMED,
     * and differ only in the bundle loader.
     */
    private void initRNView(String js_file_path, int js_bundle_type, ToRNJumpParamBean jumpToRNParams) {
        File file = new File(js_file_path);
        if (TextUtils.isEmpty(js_file_path) || !file.exists()) {
            finish();
            return;
        }

        JSBundleLoader jsBundleLoader = null;
        switch (js_bundle_type) {
            case 0: // 单个bundle文件
                // Loads the single bundle file, passing its directory, with a trailing separator,
                // as the source URL.
                jsBundleLoader = JSBundleLoader.createFileLoader(file.getAbsolutePath(), file.getParent() + File.separator, false);
                mReactInstanceManager = ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setCurrentActivity(this)
                        .setJSBundleLoader(jsBundleLoader)
                        .addPackage(new MainReactPackage())
                        .addPackage(new CSTReactPackage())
                        .setUseDeveloperSupport(false)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .setNativeModuleCallExceptionHandler(new RNNativeModuleCallException())
                        .build();
                break;
            case 1: // 拆包：公共包 + 业务包
                // Combines the common bundle path from ReactNativeUtils with this business bundle,
                // using the bundle's directory for both directory arguments.
                jsBundleLoader = new BaseBundleLoader(js_file_path, file.getParent(),
                        ReactNativeUtils.getInstance().getCommonFilePath(this), file.getParent());
                mReactInstanceManager = ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setCurrentActivity(this)
                        .setJSBundleLoader(jsBundleLoader)
                        .addPackage(new MainReactPackage())
                        .addPackage(new CSTReactPackage())
                        .setUseDeveloperSupport(false)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .setNativeModuleCallExceptionHandler(new RNNativeModuleCallException())
                        .build();
                break;
        }

        // Mounts the "Wubacst" component with no initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "Wubacst", null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        mReactRootView = (ReactRootView) findViewById(R.id.reactRootView);
    }

    /**
     * With no jump parameters, nothing is fetched and the screen stays empty.
     */
    @Override
    protected void init() {
        if (toRNJumpParamBean == null) return;
        getBundleInfo(toRNJumpParamBean.getBundleId());
    }

    /**
     * Back goes to JS first. If JS does not consume it, the manager calls
     * invokeDefaultOnBackPressed, which performs the normal activity back.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options only once a manager exists. Otherwise it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started, using the same path.
        MobclickAgent.onPageEnd(getAnalyticsPath());
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getAnalyticsPath());
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the middleware tagged as React, so requests started from the RN
        // side get their answers.
        MiddleWareHelper.getInstance().onActivityResult(this, WareType._REACT, requestCode, resultCode, data);
    }


    /**
     * Uses "RN" plus the bundle id, or "HC" plus the class name when there are no parameters. The
     * result is cut to 100 characters, so a 120-character id keeps only its first 100.
     */
    private String getAnalyticsPath() {
        String vpaId;
        if (null != toRNJumpParamBean) {
            vpaId = String.format("RN%s", toRNJumpParamBean.getBundleId());
        } else {
            vpaId = "HC" + getClass().getName();
        }

        return vpaId.length() >= 100 ? vpaId.substring(0, 100) : vpaId;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order is: notify the host destroy, unmount the root view, destroy and null the manager,
     * then clear RNActionManager actions registered for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
        RNActionManager.getInstance().clearActions(this);
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}
