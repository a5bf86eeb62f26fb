/*
 * Adds helpers that switch the visible state between loading, error and web content, using view
 * fields from the fragment base classes. It also declares the inputs a concrete hybrid page must
 * supply: URL, headers, POST body, web settings and cookie settings. onCreateViewInit shows the
 * web content as soon as the root view is set up. getLoadMethod chooses GET unless a subclass
 * overrides it.
 */
package car.wuba.saas.hybrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import car.wuba.saas.hybrid.core.webview.config.cookie.WebCookieSetting;
import car.wuba.saas.hybrid.core.webview.config.setting.CrazyWebSetting;

import java.util.Map;

/**
 * 摘    要：hybrid fragment
 */

public abstract class HBFragment extends ThemeFragmentWrapper {

    /**
     * HBFragmentWrapper.loadUrl compares getLoadMethod's result with these two values. Any other
     * value loads nothing.
     */
    public static final String LOAD_NORMAL = "get";
    public static final String LOAD_POST = "receiveJsCmd";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //此方法时机会早于onViewCreated
    @Override
    protected void onCreateViewInit(View rootView) {
        super.onCreateViewInit(rootView);
        showWebView();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

    public void showLoading(String text){
        if(mLoadingView!=null){
            mLoadingView.showLoading(text);
        }
    }

    public void dismissLoading(){
        if(mLoadingView!=null){
            mLoadingView.dismissLoading();
        }
    }

    /**
     * Reaching 100 also ends the pull-to-refresh. refreshLayout is used without a null check, so
     * it must be set by then.
     */
    public void setProgress(int progress){
        if(mLoadingView!=null){
            mLoadingView.progress(progress);
        }
        if(progress==100){
            refreshLayout.finishRefresh();
        }
    }

    /**
     * webContent is hidden even when there is no error view, which can leave the page blank.
     */
    public void showErrorView(int code,String message){
        if(mErrorView!=null){
            mErrorView.getErrorView().setVisibility(View.VISIBLE);
            mErrorView.setErrorMessage(code,message);
        }
        webContent.setVisibility(View.GONE);
    }

    public void showWebView(){
        webContent.setVisibility(View.VISIBLE);
        if(mErrorView!=null){
            mErrorView.getErrorView().setVisibility(View.GONE);
        }

    }

    //添加title
    public void setTitleText(String title){
        // A title is ignored when it is empty, when the header already shows a non-empty title (so
        // the first title set wins), or when it is "about:blank".
        if(TextUtils.isEmpty(title)){
            return;
        }
        if(mHeaderView!=null&&!TextUtils.isEmpty(mHeaderView.getTitle())){
            return;
        }
        if(mHeaderView!=null&&!"about:blank".equals(title)){
            mHeaderView.setTitleText(title);
        }
    }

    //get方式
    protected String getLoadMethod() {
        return LOAD_NORMAL;
    }

    /**
     * Passed as extra request headers on GET loads only.
     */
    protected abstract Map<String, String> getHeader();
    protected abstract String getUrl();
    protected abstract byte[] getPostData();
    protected abstract CrazyWebSetting makeWebSetting(Context context);
    protected abstract WebCookieSetting makeCookieSetting(Context context);

}
