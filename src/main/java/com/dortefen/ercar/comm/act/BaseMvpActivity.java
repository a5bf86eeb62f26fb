package com.dortefen.ercar.comm.act;

import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;

import com.dortefen.ercar.utils.StatusBarManager;

import mvp.wuba.kt.contract.IPresenterContract;
import mvp.wuba.kt.contract.IViewContract;
import mvp.wuba.kt.presenter.BaseRxLifePresenter;

/**
 * Base of the screens with a presenter: the presenter class named by registerPresenter() is created before init,
 * given this screen as its view and added to the screen's lifecycle.
 */
public abstract class BaseMvpActivity<P extends IPresenterContract> extends BaseActivity implements IViewContract {

    private P presenter;
    private StatusBarManager statusBarManager;

    /** The presenter class; it needs a public no-argument constructor. */
    protected abstract Class<? extends P> registerPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because that runs init, initView and initData, which use the
        // presenter.
        presenter = createPresenter(registerPresenter(), this);
        // Only a presenter that is a LifecycleObserver gets the screen's lifecycle events.
        if (presenter instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
        super.onCreate(savedInstanceState);
    }

    /** Creates the presenter and sets its view. */
    @SuppressWarnings("unchecked")
    public static <P> P createPresenter(Class<? extends P> type, IViewContract view) {
        P created;
        try {
            // Needs an accessible no-argument constructor. A reflective failure aborts creation
            // with IllegalStateException.
            created = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        // Only a BaseRxLifePresenter is given the view; other presenters are created without one.
        if (created instanceof BaseRxLifePresenter) {
            ((BaseRxLifePresenter<IViewContract>) created).setMvpView(view);
        }
        return created;
    }

    public P getPresenter() {
        return presenter;
    }

    /** The status bar of this screen, made on first use. */
    public StatusBarManager getStatusBarManager() {
        // Created on first use, not in onCreate.
        if (statusBarManager == null) {
            statusBarManager = new StatusBarManager(this);
        }
        return statusBarManager;
    }
}
