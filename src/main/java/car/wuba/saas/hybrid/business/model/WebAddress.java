/*
 * Immutable description of a page to open in a web view, made only through the nested Builder.
 * Callers chain Builder setters, then call build(), which copies each builder field into a new
 * WebAddress. getAddressWithParameter then merges the stored query parameters into the URL. The
 * two maps are not copied, so a built WebAddress shares its params and header maps with the
 * Builder that made it.
 */
package car.wuba.saas.hybrid.business.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebAddress implements Serializable {
    private String url;
    private String title;
    private boolean hardwareAccelerated;        //是否开启硬件加速
    private boolean enableWholeDocumentDraw;    //是否开启加载整张页面
    private boolean hiddenNativeHeaderView;     //是否隐藏原生头部
    private Map<String, String> params;
    private Map<String, String> header;
    private boolean isPostUrl = false;
    private int isDestoryBeforePage;

    /**
     * The params and header maps are taken by reference, so entries added to the builder after
     * build() also appear in every WebAddress it has built.
     */
    private WebAddress(Builder builder){
        this.url = builder.url;
        this.title = builder.title;
        this.hardwareAccelerated = builder.hardwareAccelerated;
        this.enableWholeDocumentDraw = builder.enableWholeDocumentDraw;
        this.hiddenNativeHeaderView = builder.hiddenNativeHeaderView;
        this.params = builder.params;
        this.header = builder.header;
        this.isPostUrl = builder.isPostUrl;
        this.isDestoryBeforePage = builder.isDestoryBeforePage;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isEnableWholeDocumentDraw() {
        return enableWholeDocumentDraw;
    }

    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    public boolean isHiddenNativeHeaderView() {
        return hiddenNativeHeaderView;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public boolean isPostUrl() {
        return isPostUrl;
    }

    public int getIsDestoryBeforePage() {
        return isDestoryBeforePage;
    }

    /**
     * Requires url and params to be non-null, because Uri.parse and keySet are called on them
     * directly; setQueryParamers(null) with no later addQueryParamers leaves params null.
     */
    public String getAddressWithParameter() {
        // buildUpon keeps any query already in url, so the stored parameters are appended after it
        // rather than replacing it.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        // HashMap iteration order decides the order of appended parameters, not the order in which
        // they were added.
        for (String key : keys) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    public static class Builder {
        private String url;
        private String title;
        private boolean hardwareAccelerated;        //是否开启硬件加速
        private boolean enableWholeDocumentDraw;    //是否开启加载整张页面
        private boolean hiddenNativeHeaderView;     //是否隐藏原生头部
        /**
         * Both maps start empty so that add calls work without a prior set; header is never
         * reassigned, so addHeader needs no null check.
         */
        private Map<String, String> params = new HashMap<>();
        private Map<String, String> header = new HashMap<>();
        private boolean isPostUrl = false;
        private int isDestoryBeforePage;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setEnableWholeDocumentDraw(boolean enableWholeDocumentDraw) {
            this.enableWholeDocumentDraw = enableWholeDocumentDraw;
            return this;
        }

        public Builder setHardwareAccelerated(boolean hardwareAccelerated) {
            this.hardwareAccelerated = hardwareAccelerated;
            return this;
        }

        public Builder setHiddenNativeHeaderView(boolean hiddenNativeHeaderView) {
            this.hiddenNativeHeaderView = hiddenNativeHeaderView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Replaces the whole map, including any entries added earlier, and keeps the caller's map
         * rather than a copy.
         */
        public Builder setQueryParamers(Map<String, String> queryParamers) {
            this.params = queryParamers;
            return this;
        }

        public Builder addQueryParamers(String key, String value) {
            // Recreates the map when setQueryParamers was given null, so adding still works after
            // that call.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            header.put(key, value);
            return this;
        }

        /**
         * postUrl and loadUrl only flip the same flag, so whichever of the two is called last
         * decides isPostUrl.
         */
        public Builder postUrl() {
            isPostUrl = true;
            return this;
        }

        public Builder loadUrl() {
            isPostUrl = false;
            return this;
        }

        public Builder setIsDestoryBeforePage(int isDestoryBeforePage) {
            this.isDestoryBeforePage = isDestoryBeforePage;
            return this;
        }
        /**
         * Each call makes a new WebAddress, but every one shares this builder's current params and
         * header maps.
         */
        public WebAddress build() {
            return new WebAddress(this);
        }
    }
}
