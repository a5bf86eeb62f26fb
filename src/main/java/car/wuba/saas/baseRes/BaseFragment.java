/*
 * Base Fragment built like the Activity base: it attaches a presenter with itself as view V, owns
 * a loading dialog, and keeps the Bundle passed to onCreate so subclasses can tell a restored
 * instance from a fresh one. Lifecycle and visibility callbacks are also forwarded to WmdaAgent
 * before the superclass runs. Resume and pause are reported to MobclickAgent as a page named by
 * the class's full name.
 */
package car.wuba.saas.baseRes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

import com.umeng.analytics.MobclickAgent;
import com.dortefen.wmda.autobury.WmdaAgent;

public abstract class BaseFragment<T extends BasePresenter<V>, V> extends Fragment {
    protected T mPresenter;
    private LoadingDialog mDialog;
    private Bundle mSavedBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // The Bundle is kept until clearSavedState runs, and isSavedState is true only while it is
        // non-null.
        this.mSavedBundle = savedInstanceState;
        // getContext returns the host here, since onCreate runs after the fragment is attached.
        mDialog = new LoadingDialog(getContext());
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onAttachView((V) this);
        }
    }

    public abstract T createPresenter();

    public LoadingDialog getDialog() {
        return mDialog;
    }

    protected boolean isSavedState() {
        return mSavedBundle != null;
    }

    protected Bundle getSavedState() {
        return mSavedBundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //may want save mSavedBundle into 'outState'
        outState.putBoolean("isSave", true);
    }

    protected void clearSavedState() {
        mSavedBundle = null;
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        // The dialog is dismissed whenever it exists. Unlike BaseActivity,
        // mDialog is never cleared here.
        if (mDialog != null) {
            mDialog.dimiss();
        }
        if (mPresenter != null) {
            // Detaching the presenter makes its getView return null for any callback that arrives
            // after destruction.
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public synchronized void setOnBusy(boolean busy) {
        setOnBusy(busy, "");
    }

    public final void setOnBusy(boolean busy, String msg) {
        if (mDialog == null) {
            return;
        }
        // Also returns when the fragment is not added to an Activity or is detached, so no dialog
        // appears for a fragment that is not in an Activity.
        if (!isAdded() || isDetached()) {
            return;
        }
        // An empty message keeps the previous loading text.
        if (!TextUtils.isEmpty(msg)) {
            mDialog.setLoadingText(msg);
        }
        if (busy) {
            mDialog.show();
        } else {
            mDialog.dimiss();
        }
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        if (enableAnalytics()) {
            // The page name is the full class name. onPageEnd in onPause uses the same name, so
            // start and end match.
            MobclickAgent.onPageStart(this.getClass().getName());
        }
    }

    protected boolean enableAnalytics() {
        return true;
    }

    @Override
    public void onPause() {
        // WmdaAgent is told before the superclass runs, the same order used in onCreate, onResume
        // and onDestroy.
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
        if (enableAnalytics()) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
    }

    /**
     * Activity回退键回调
     *
     * @return true 该Fragment拦截回退操作 false 回退操作继续向上一层传递
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
