package com.dortefen.ercar.comm.fragment;

import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dortefen.ercar.comm.act.BaseMvpActivity;
import com.dortefen.ercar.utils.StatusBarManager;

import mvp.wuba.kt.contract.IPresenterContract;
import mvp.wuba.kt.contract.IViewContract;

/**
 * Base of the tab pages with a presenter: the presenter class named by registerPresenter() is created before init,
 * given this page as its view and added to the page's lifecycle.
 */
public abstract class BaseMvpFragment<P extends IPresenterContract> extends BaseFragment implements IViewContract {

    private P presenter;
    private StatusBarManager statusBarManager;

    /** The presenter class; it needs a public no-argument constructor. */
    protected abstract Class<? extends P> registerPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, so the presenter exists before the page's init runs.
        presenter = BaseMvpActivity.createPresenter(registerPresenter(), this);
        if (presenter instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    /** The status bar of the host screen; null while the page has no activity. */
    public StatusBarManager getStatusBarManager() {
        // getActivity() is null before attach and after detach. Then null is returned and nothing
        // is stored, so a later call tries again.
        FragmentActivity activity = getActivity();
        if (statusBarManager == null && activity != null) {
            statusBarManager = new StatusBarManager(activity);
        }
        return statusBarManager;
    }

    /** Log tag: the page's class name. */
    public String getTAG() {
        // getClass() gives each subclass its own tag, not "BaseMvpFragment".
        return getClass().getSimpleName();
    }
}
