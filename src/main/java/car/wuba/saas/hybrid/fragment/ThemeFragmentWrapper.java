package car.wuba.saas.hybrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import car.wuba.saas.hybrid.R;
import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.hybrid.core.cache.WebResCacheManager;
import car.wuba.saas.hybrid.core.webview.pool.WebViewFactory;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Builds a hybrid page's views: header, progress bar, pull-to-refresh container holding the web
 * view, error view; and the page's JS bridge, with its JS object injected.
 */
public abstract class ThemeFragmentWrapper extends ThemeFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cache context is set at attach, before the views are built or a page loads; init
        // keeps only the first one.
        WebResCacheManager.init(context);
    }

    @Override
    protected View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hybrid_fragment, container, false);
    }

    @Override
    protected void onCreateViewInit(View rootView) {
        Context context = getActivity();
        mHeaderView = makeHeaderView(context);
        // The header view is optional; null leaves the header container empty.
        if (mHeaderView != null) {
            ((ViewGroup) rootView.findViewById(R.id.hb_header_container)).addView(mHeaderView.getHeaderView());
        }
        progressBar = rootView.findViewById(R.id.hb_progress);
        mLoadingView = makeLoadingView(context);
        refreshLayout = rootView.findViewById(R.id.hb_refresh);
        webContent = rootView.findViewById(R.id.hb_web_content);
        mCrazyWebView = makeHybridWebView(context);
        // The web view was made for this page, not reused.
        mode = WebViewFactory.Mode.NEW;
        webContent.addView(mCrazyWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorView = makeErrorView(context);
        if (mErrorView != null) {
            ((ViewGroup) rootView.findViewById(R.id.hb_error_container)).addView(mErrorView.getErrorView());
            // The error view starts hidden and is shown only when a load fails.
            mErrorView.getErrorView().setVisibility(View.GONE);
        }
        // Pull-down reloads the page until the page sets its own refresh behaviour; load-more is
        // off until a page asks for it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Reloads whatever page the web view holds now.
                mCrazyWebView.getRealWebView().reload();
            }
        });
        // The bridge needs the web view, so it comes after makeHybridWebView; injection happens
        // before initWebView so the page sees the JS object from its first load.
        jsBridge = new JSBridge(context, mCrazyWebView.getRealWebView());
        jsBridge.injectJsObject();
        initWebView();
    }

    /**
     * Sets up the web view once the views exist and before the page loads.
     */
    protected void initWebView() {
    }
}
