/*
 * Adapts the hybrid fragment base to one WebAddress kept in the fragment's arguments, so it
 * survives recreation. Every hook reads the address through address(): the URL, load method and
 * POST body come from its URL and parameters, the header and hardware-acceleration choices from
 * its flags, and the cookie is the signed-in user's PPU. GET addresses carry their parameters in
 * the URL, while POST addresses send them as a form-encoded body. The header's back button and the
 * error view's tap both act on the page's WebView.
 */
package car.wuba.saas.hybrid.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.hybrid.business.model.WebAddress;
import car.wuba.saas.hybrid.business.view.HBErrorView;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.business.view.HBLoadingView;
import car.wuba.saas.hybrid.business.view.HBProgressView;
import car.wuba.saas.hybrid.core.webview.CrazyWebView;
import car.wuba.saas.hybrid.core.webview.config.cookie.WebCookieSetting;
import car.wuba.saas.hybrid.core.webview.config.setting.CrazyWebSetting;
import car.wuba.saas.hybrid.core.webview.config.setting.CrazyWebSettingDefault;
import car.wuba.saas.hybrid.core.webview.pool.WebViewFactory;
import car.wuba.saas.hybrid.fragment.HBFragmentWrapper;
import car.wuba.saas.hybrid.view.ErrorView;
import car.wuba.saas.hybrid.view.IHeaderView;
import car.wuba.saas.hybrid.view.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The hybrid container's page: shows the {@link WebAddress} it is given, with a header (title,
 * back), a loading dialog and progress bar, an error view that reloads on tap, the signed-in
 * user's PPU cookie; a POST address sends its parameters as the form body.
 */
public class HBBizFragment extends HBFragmentWrapper {
    private static final String ARG_ADDRESS = "webAddress";
    /**
     * Filled lazily by address(); use that method instead of reading this field.
     */
    private WebAddress address;

    public static HBBizFragment newInstance(WebAddress address) {
        HBBizFragment fragment = new HBBizFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the argument once and caches it. Missing arguments or a missing key give an empty
     * built address, so callers never get null here.
     */
    private WebAddress address() {
        if (address == null) {
            address = getArguments() == null ? null : (WebAddress) getArguments().getSerializable(ARG_ADDRESS);
            if (address == null) {
                address = new WebAddress.Builder().build();
            }
        }
        return address;
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // An address built with hardware acceleration off renders this page in a software layer;
        // otherwise the WebView keeps its default layer.
        if (!address().isHardwareAccelerated()) {
            getCrazyWebView().getRealWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected Map<String, String> getHeader() {
        return address().getHeader();
    }

    @Override
    protected String getUrl() {
        // An empty or missing URL gives null rather than a string made only of parameters.
        if (TextUtils.isEmpty(address().getUrl())) {
            return null;
        }
        // POST loads the bare URL because getPostData carries the parameters; any other method has
        // them appended to the URL.
        return address().isPostUrl() ? address().getUrl() : address().getAddressWithParameter();
    }

    @Override
    protected String getLoadMethod() {
        return address().isPostUrl() ? LOAD_POST : LOAD_NORMAL;
    }

    @Override
    protected byte[] getPostData() {
        // Builds an application/x-www-form-urlencoded body and skips entries with an empty key or
        // null value. For example {a:"1 2", b:"x&y"} gives "a=1+2&b=x%26y". "&" goes in only once
        // the body is non-empty, so it never leads.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : address().getParams().entrySet()) {
                if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                    continue;
                }
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present on Java platforms, so this branch gives an empty body only
            // in theory.
            return new byte[0];
        }
    }

    /**
     * The parameters this page was opened with.
     */
    public Map<String, String> getParams() {
        // Never null: an address without parameters gives an empty map.
        return address().getParams() == null ? new HashMap<String, String>() : address().getParams();
    }

    @Override
    protected CrazyWebSetting makeWebSetting(Context context) {
        return CrazyWebSettingDefault.getDefault();
    }

    @Override
    protected WebCookieSetting makeCookieSetting(Context context) {
        // Asked for cookies, this adds PPU only while the user has a non-empty PPU; a signed-out
        // user gets no cookies.
        return new WebCookieSetting() {
            @Override
            protected Map<String, String> getCookies(Context context) {
                Map<String, String> cookies = new HashMap<>();
                if (!TextUtils.isEmpty(User.getInstance().getPPU())) {
                    cookies.put("PPU", User.getInstance().getPPU());
                }
                return cookies;
            }
        };
    }

    @Override
    protected CrazyWebView makeHybridWebView(Context context) {
        return WebViewFactory.create(context);
    }

    @Override
    protected IHeaderView makeHeaderView(Context context) {
        // Returning null gives the page no native header, so no title and no back button are
        // shown.
        if (address().isHiddenNativeHeaderView()) {
            return null;
        }
        HBHeaderView header = new HBHeaderView(context);
        if (!TextUtils.isEmpty(address().getTitle())) {
            header.setTitleText(address().getTitle());
        }
        // Uses the same history-then-close logic as the hardware back key.
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return header;
    }

    @Override
    protected LoadingView makeLoadingView(Context context) {
        final HBLoadingView dialog = new HBLoadingView(context);
        // The dialog handles show and dismiss, while page progress drives the progress bar the
        // base class provides.
        final HBProgressView bar = new HBProgressView(progressBar, context);
        return new LoadingView() {
            @Override
            public void showLoading(String text) {
                dialog.showLoading(text);
            }

            @Override
            public void dismissLoading() {
                dialog.dismissLoading();
            }

            @Override
            public void progress(int progress) {
                bar.progress(progress);
            }
        };
    }

    @Override
    protected ErrorView makeErrorView(Context context) {
        return new HBErrorView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the WebView before reloading, so the error view is replaced while the page
                // loads again.
                showWebView();
                getCrazyWebView().getRealWebView().reload();
            }
        });
    }

    /**
     * Goes back in the page history, or closes the page when there is none.
     */
    public void onBackPressed() {
        // goBack reports false when there is no history; only then is the host activity finished,
        // and only while the fragment is still attached.
        if (!getCrazyWebView().goBack() && getActivity() != null) {
            getActivity().finish();
        }
    }
}
