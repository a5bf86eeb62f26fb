/*
 * Applies one fixed WebView configuration. It turns on JavaScript, DOM storage, database, app
 * cache and geolocation, turns off file access and form or password saving, and sets text
 * encoding, mixed-content mode and a 100% text zoom. It then adds the host user agent. getDefault
 * builds a new instance on each call. setting stores the view's WebSettings in the inherited
 * mWebSettings, applies everything, and returns this for chaining.
 */
package car.wuba.saas.hybrid.core.webview.config.setting;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import car.wuba.saas.hybrid.HBManager;

public class CrazyWebSettingDefault extends CrazyWebSetting<WebSettings> {

    public static CrazyWebSettingDefault getDefault() {
        return new CrazyWebSettingDefault();
    }

    @Override
    public CrazyWebSetting setting(WebView crazyWebView) {
        setWebSetting(crazyWebView);
        return this;
    }

    private void setWebSetting(WebView crazyWebView) {
        mWebSettings = crazyWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // These two setters exist only from API 11, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(false);
            mWebSettings.setAllowContentAccess(true);
        }

        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);

        // The app cache lives in the app's internal cache directory. Its limit is 1024 * 1024 * 5
        // = 5,242,880 bytes.
        mWebSettings.setAppCacheEnabled(true);
        String appCacheDir = crazyWebView.getContext().getCacheDir().getPath();

        mWebSettings.setAppCachePath(appCacheDir);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 5);//appcache最大5M

        mWebSettings.setGeolocationEnabled(true);

        //关闭文件权限
        mWebSettings.setAllowFileAccess(false);
        // Both file-URL access setters exist only from API 16. Below that, only
        // setAllowFileAccess(false) applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        mWebSettings.setDatabaseEnabled(true);//WebStorage启用
        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setLoadsImagesAutomatically(true);
        // defualtWebDBCachePath is inherited from CrazyWebSetting.
        mWebSettings.setDatabasePath(defualtWebDBCachePath);

        //保证中文不会乱码
        mWebSettings.setDefaultTextEncodingName("UTF-8");

//处理https和http共存情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //固定字体缩放比例
        mWebSettings.setTextZoom(100);
        //追加useragent
        appendUserAgent(HBManager.getInstance().getUserAgent());
    }

}
