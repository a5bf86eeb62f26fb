/*
 * Base template fragment that holds the shared view parts (header, loading, error, web view,
 * refresh container, JS bridge) and reports lifecycle and visibility events to WmdaAgent.
 * onCreateView runs createBefore, getView, onCreateViewInit and createAfter in that order and
 * returns the built root. The make* factory methods leave it to subclasses to build each part.
 * onDestroyView closes the WebResLRUCacheWrapper disk cache.
 */
package car.wuba.saas.hybrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.hybrid.core.cache.WebResLRUCacheWrapper;
import car.wuba.saas.hybrid.core.webview.CrazyWebView;
import car.wuba.saas.hybrid.core.webview.pool.WebViewFactory;
import car.wuba.saas.hybrid.view.ErrorView;
import car.wuba.saas.hybrid.view.IHeaderView;
import car.wuba.saas.hybrid.view.LoadingView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 摘    要：hybrid fragment模板
 */

public abstract class ThemeFragment extends Fragment {
    protected ViewGroup mRootView;
    protected IHeaderView mHeaderView;//标题栏
    protected LoadingView mLoadingView;//loading
    protected ErrorView mErrorView;//errorview
    public JSBridge jsBridge;//接口注入
    public SmartRefreshLayout refreshLayout;//刷新容器
    public CrazyWebView mCrazyWebView;//webview

    protected LinearLayout webContent;
    protected ProgressBar progressBar;
    protected WebViewFactory.Mode mode;
    /**
     * Static and volatile, so one value is shared across all fragments and threads.
     * HBFragmentWrapper.loadUrl reads it as the start point of its elapsed-time log.
     */
    public volatile static long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The analytics callback runs before super for create, pause, resume and destroy.
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createBefore();
        // The root is cast to ViewGroup, so getView must return a ViewGroup or a
        // ClassCastException is thrown here.
        mRootView=(ViewGroup) getView(inflater, container, savedInstanceState);
        // Runs after mRootView is set and before createAfter, so subclasses can bind child views
        // there.
        onCreateViewInit(mRootView);
        createAfter();
        return mRootView;
    }

    public ErrorView getErrorView(){
        return mErrorView;
    }

    public LoadingView getLoaidngView() {
        return mLoadingView;
    }

    public IHeaderView getHeaderView() {
        return mHeaderView;
    }

    public CrazyWebView getCrazyWebView() {
        return mCrazyWebView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the open call in HBFragmentWrapper.onCreate. The cache is a singleton, so
        // this close affects every user of it.
        super.onDestroyView();
        //close
        WebResLRUCacheWrapper.getInstance().colse();
    }

    //用于在rootview初始化之前做事情，例如设置status bar的透明问题
    public void createBefore(){

    }

    //createView之后初始化完成之后用于做一些操作，但是一般用的比较少吧
    public void createAfter(){

    }

    //创建root view
    protected abstract View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 在onCreateView中创建root view之后调用
     */
    protected abstract void onCreateViewInit(View rootView);


    /**
     * Factory hooks for the web view, header, loading and error parts. Subclasses decide when each
     * part is built.
     */
    protected abstract CrazyWebView makeHybridWebView(Context context);
    protected abstract IHeaderView makeHeaderView(Context context);
    protected abstract LoadingView makeLoadingView(Context context);
    protected abstract ErrorView makeErrorView(Context context);

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility hint before the framework stores it.
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
