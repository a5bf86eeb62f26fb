/*
 * Container activity that shows a Fragment picked by class name from an intent extra, with an
 * optional argument Bundle. onCreate also asks the router for a debug flag. When that flag is "1"
 * on API 23 or later and overlay permission is missing, it opens the system overlay settings for
 * this package and finishes. Lifecycle, back, menu and activity results are forwarded to a
 * ReactInstanceManager and the middleware in the same way as the other RN activity, with the
 * manager calls made only when one is set.
 */
package car.wuba.saas.rn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import car.wuba.saas.middleware.MiddleWareHelper;
import car.wuba.saas.middleware.WareType;
import car.wuba.saas.router.Router;
import car.wuba.saas.router.bean.RouterResult;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * RN页面的容器
 * FragmentActivity
 */
public class CSTReactActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Extra holding the fully qualified Fragment class name to show.
     */
    private static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    /**
     * Extra holding the Bundle passed to the fragment as its arguments.
     */
    private static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    private static final String JS_FILE_PATH = "JS_FILE_PATH";
    private static final String JS_BUNDLE_TYPE = "JS_BUNDLE_TYPE";
    public static final String JUMP_PARAMS = "JUMP_PARAMS";

    private final String TAG = CSTReactActivity.class.getSimpleName();

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Request code for the overlay permission settings screen.
     */
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;

    /**
     * Filled from the intent only while empty, so a value set beforehand, for example by a
     * subclass, takes priority.
     */
    protected String mPageValue = "";

    /**
     * 启动入口
     *
     * @param activity 上下文
     * @param value    page对应的码
     * @param args     跳转参数信息
     */
    public static void jumpToThisActivity(Activity activity, String value, Bundle args) {
        Intent intent = new Intent(activity, CSTReactActivity.class);
        intent.putExtra(BUNDLE_KEY_PAGE, value);
        if (args != null) {
            intent.putExtra(BUNDLE_KEY_ARGS, args);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as jumpToThisActivity, but the caller receives a result under requestCode.
     */
    public static void jumpToThisActivityForResult(Activity activity, String value, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, CSTReactActivity.class);
        intent.putExtra(BUNDLE_KEY_PAGE, value);
        if (args != null) {
            intent.putExtra(BUNDLE_KEY_ARGS, args);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rn_acitiviy);
        //悬浮权限
        Router.get()
                .route("CarRouter://mainProvider/mainForWechat", "getBuildConfigDebug", "")
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RouterResult, Boolean>() {
                    @Override
                    public Boolean call(RouterResult routerResult) {
                        // Only the exact string "1" means debug. Any other value gives false, and
                        // errors reach the empty onError and are dropped.
                        return routerResult.getResult().equals("1");
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean isDebugable) {
                        // Settings.canDrawOverlays exists only from API 23, which is why the
                        // version check comes first. If permission is missing, the settings screen
                        // is launched and this container finishes right away.
                        if (isDebugable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(CSTReactActivity.this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                                finish();
                            }
                        }
                    }
                });
        if (TextUtils.isEmpty(mPageValue)) {
            mPageValue = getIntent().getStringExtra(BUNDLE_KEY_PAGE);
        }

        initFromIntent(mPageValue, getIntent());
    }

    /**
     * A null intent throws RuntimeException, and an empty page throws IllegalArgumentException.
     * Any failure while building or committing the fragment is printed and rethrown as
     * IllegalArgumentException naming the page value.
     */
    private void initFromIntent(String page, Intent intent) {
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }

        if (TextUtils.isEmpty(page)) {
            throw new IllegalArgumentException("can not find page by value:" + page);
        }

        try {
            // Creates the fragment by reflection from the class name, so the name must resolve to
            // a Fragment subclass.
            Fragment fragment = Fragment.instantiate(this, page);
            Bundle bundle = intent.getBundleExtra(BUNDLE_KEY_ARGS);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment, "FLAG_TAG");
            // commitAllowingStateLoss avoids an exception if the activity state has already been
            // saved, at the risk of losing this transaction on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + page);
        }
    }

    private Bundle handleIntent() {
        Bundle bundle = new Bundle();
        Uri uri = getIntent().getData();
        return bundle;
    }


    /**
     * Called when JS does not consume a back press, and runs the normal activity back.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwarded only when a manager exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unlike the other RN activity, this one does not destroy the manager or clear registered
        // actions.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to JS when a manager exists, and otherwise to the activity.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options only when a manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including the overlay request, are also passed to the middleware tagged as
        // React.
        MiddleWareHelper.getInstance().onActivityResult(this, WareType._REACT, requestCode, resultCode, data);
    }
}
