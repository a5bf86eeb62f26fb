package car.wuba.saas.hybrid.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import car.wuba.saas.hybrid.R;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.hybrid.business.model.ToHBJumpParamBean;
import car.wuba.saas.hybrid.business.model.WebAddress;
import car.wuba.saas.middleware.MiddleWareHelper;
import car.wuba.saas.middleware.WareType;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.tools.SharedPreferencesUtil;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * The hybrid container: opens the web page a {@link PageJumpBean} names (its query is a
 * {@link ToHBJumpParamBean}) in an {@link HBBizFragment}; results of screens started by the page's
 * actions go back to those actions.
 */
public class HBActivity extends FragmentActivity {
    /**
     * Jump parameter: "0" opens the page in the app's main market container instead.
     */
    public static final String IS_NEW_CONTAINER = "$newContainer";
    /**
     * Jump parameter of the main app's own web screen: "0" opens the page in the market container.
     */
    public static final String ISDBG = "$isdbg";
    /**
     * Jump parameter: "1" draws the whole document (needed to capture the full page).
     */
    public static final String ISWDD = "isWholeDocumentDraw";
    /**
     * Jump parameter: anything but "1" turns hardware acceleration off for the page.
     */
    public static final String ISHA = "isHardwareAccelerated";
    private static final String HIDE_HEADER = "hideNativeHeader";
    public static final String EXTRA_PAGE_JUMP_BEAN = "pageJumpBean";

    public HBBizFragment fragment;

    /**
     * Builds a bean for the /loadWebPage path. url, title and callback are set both on the bean
     * and inside its query, and toWebAddress prefers the query's copies.
     */
    public static PageJumpBean generatePageJumpBean(String url, String title, HashMap<String, String> jumpParameter,
                                                    int isDestoryBeforePage, String callback) {
        ToHBJumpParamBean param = new ToHBJumpParamBean();
        param.setUrl(url);
        param.setTitle(title);
        param.setJumpParameter(jumpParameter);
        param.setIsDestoryBeforePage(isDestoryBeforePage);
        param.setCallback(callback);
        PageJumpBean bean = new PageJumpBean();
        bean.setUrl(url);
        bean.setTitle(title);
        bean.setCallback(callback);
        bean.setPath("/loadWebPage");
        bean.setQuery(JSON.toJSONString(param));
        return bean;
    }

    /**
     * Opens the page of a PageJumpBean JSON; from an Activity with the bean's request code (when
     * positive) so the result comes back to it, and closing that Activity first when the page
     * asks isDestoryBeforePage == 1.
     */
    public static void goHBActivityForResult(Context context, String pageJumpBeanJson) {
        if (context == null || TextUtils.isEmpty(pageJumpBeanJson)) {
            return;
        }
        PageJumpBean bean = JSON.parseObject(pageJumpBeanJson, PageJumpBean.class);
        Intent intent = new Intent(context, HBActivity.class);
        intent.putExtra(EXTRA_PAGE_JUMP_BEAN, pageJumpBeanJson);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A request code of 0 or less starts the page without waiting for a result.
            if (bean != null && bean.getRequestCode() > 0) {
                activity.startActivityForResult(intent, bean.getRequestCode());
            } else {
                activity.startActivity(intent);
            }
            ToHBJumpParamBean param = bean == null ? null : parseParam(bean.getQuery());
            // The caller is finished only after the start call, so the page is launched from a
            // live Activity.
            if (param != null && param.getIsDestoryBeforePage() == 1) {
                activity.finish();
            }
        } else {
            // Without an Activity there is nobody to take a result or to close, so the request
            // code and isDestoryBeforePage are ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static ToHBJumpParamBean parseParam(String query) {
        try {
            return TextUtils.isEmpty(query) ? null : JSON.parseObject(query, ToHBJumpParamBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebAddress address = toWebAddress(getIntent().getStringExtra(EXTRA_PAGE_JUMP_BEAN));
        // enableSlowWholeDocumentDraw only works before any WebView is created in the process,
        // hence before super.onCreate and setContentView.
        if (address.isEnableWholeDocumentDraw()) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity);
        // After recreation, the restored fragment keeps its arguments. Only a first start adds
        // one, and commitNow makes it usable at once.
        fragment = (HBBizFragment) getSupportFragmentManager().findFragmentById(R.id.hb_container);
        if (fragment == null) {
            fragment = HBBizFragment.newInstance(address);
            getSupportFragmentManager().beginTransaction().add(R.id.hb_container, fragment).commitNow();
        }
    }

    /**
     * The page's address: the bean's url and title (the query's where given), its jump parameters
     * as URL parameters less the container flags; data the jump carries under saveDataKey is
     * stored for the page first.
     */
    private WebAddress toWebAddress(String json) {
        WebAddress.Builder builder = new WebAddress.Builder();
        PageJumpBean bean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, PageJumpBean.class);
        if (bean == null) {
            return builder.build();
        }
        ToHBJumpParamBean param = parseParam(bean.getQuery());
        // An empty query url falls back to the bean's url. For the title, only null falls back, so
        // a query title of "" is kept.
        String url = param != null && !TextUtils.isEmpty(param.getUrl()) ? param.getUrl() : bean.getUrl();
        String title = param != null && param.getTitle() != null ? param.getTitle() : bean.getTitle();
        builder.setUrl(url).setTitle(title).setIsDestoryBeforePage(param == null ? 0 : param.getIsDestoryBeforePage());
        Map<String, String> jump = param == null || param.getJumpParameter() == null
                ? new HashMap<String, String>() : new HashMap<>(param.getJumpParameter());
        builder.setEnableWholeDocumentDraw("1".equals(jump.remove(ISWDD)));
        String ha = jump.remove(ISHA);
        builder.setHardwareAccelerated(ha == null || "1".equals(ha));
        builder.setHiddenNativeHeaderView("1".equals(jump.remove(HIDE_HEADER)));
        jump.remove(IS_NEW_CONTAINER);
        jump.remove(ISDBG);
        builder.setQueryParamers(jump);
        if (param != null && !TextUtils.isEmpty(param.getSaveDataKey())) {
            // Stored during onCreate, before the page's fragment is created.
            SharedPreferencesUtil.getInstance(this).setString(param.getSaveDataKey(), param.getSaveDataContent());
        }
        return builder.build();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started by the page's actions go to the hybrid middleware for those
        // actions.
        MiddleWareHelper.getInstance().onActivityResult(this, WareType._HYBRID, requestCode, resultCode, data);
    }
}
