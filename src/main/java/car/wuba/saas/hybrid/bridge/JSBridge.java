package car.wuba.saas.hybrid.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import car.wuba.saas.hybrid.HBManager;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.manager.HBActionManager;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bridge between one hybrid page and native actions. The page calls native code with
 * <scheme>://<host>/<actionKey>?query=<url-encoded JSON holding "callback">, either through the JS
 * object's postMessage or as a request the WebViewClient intercepts; the action registered for the
 * path runs on the main thread with the page's Context and answers with javascript:callback(data).
 */
public class JSBridge {

    private static final String TAG = "JSBridge";
    /**
     * Schemes the WebView loads itself.
     */
    private static final List<String> WEB_SCHEMES = Arrays.asList(
            "http", "https", "file", "about", "data", "javascript", "blob", "content");
    /**
     * Page host -> its bridge, so that actions can answer the page of the Context they were given.
     */
    private static final Map<Context, WeakReference<JSBridge>> BRIDGES = new WeakHashMap<>();

    private final Context context;
    private final WebView webView;
    /**
     * Actions and replies are posted here, so they run on the main thread whatever thread the
     * message arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param context page host handed to the actions (the Activity of the page)
     * @param webView the page's WebView, where replies go
     */
    public JSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // The value is itself weak, so the bridge, which holds the Context, does not keep its own
        // key alive in the WeakHashMap. Every access to BRIDGES is under its lock.
        synchronized (BRIDGES) {
            BRIDGES.put(context, new WeakReference<>(this));
        }
    }

    /**
     * The bridge of the page hosted by context (or by a Context it wraps), or null.
     */
    public static JSBridge getBridge(Context context) {
        synchronized (BRIDGES) {
            // Walks the wrapper chain, so a Context that wraps the page's Activity still finds the
            // bridge registered for that Activity.
            while (context != null) {
                WeakReference<JSBridge> ref = BRIDGES.get(context);
                JSBridge bridge = ref == null ? null : ref.get();
                if (bridge != null) {
                    return bridge;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                Context base = ((ContextWrapper) context).getBaseContext();
                // Stops at a wrapper that is its own base, which would otherwise loop forever.
                if (base == context) {
                    return null;
                }
                context = base;
            }
        }
        return null;
    }

    /**
     * Adds an instance of HBManager's JS object class, bound to this bridge, to the WebView under
     * HBManager's interface name.
     */
    public void injectJsObject() {
        HBManager manager = HBManager.getInstance();
        String className = manager.getJsObjectClassNameStr();
        String name = manager.getJavascriptInterfaceName();
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(name)) {
            Log.w(TAG, "HBManager has no JS object class or interface name");
            return;
        }
        try {
            // asSubclass fails for a class that does not extend JsObject. Any failure is logged,
            // and no object is added to the WebView.
            JsObject jsObject = Class.forName(className).asSubclass(JsObject.class)
                    .getConstructor().newInstance();
            // Set after construction because the class is built through its no-argument
            // constructor. Until it is set, jsToNative ignores every message.
            jsObject.jsBridge = this;
            webView.addJavascriptInterface(jsObject, name);
        } catch (Exception e) {
            Log.e(TAG, "cannot create JS object " + className, e);
        }
    }

    /**
     * True for messages of the hybrid scheme set in HBManager.
     */
    public static boolean hybridUri(Uri uri) {
        String scheme = HBManager.getInstance().getHybridScheme();
        // The scheme match ignores case. With no hybrid scheme configured, no URI counts as a
        // bridge message.
        return uri != null && scheme != null && scheme.equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Hands a URL of any scheme the WebView cannot load (tel:, sms:, mailto:, other apps') to the
     * system and returns true; false for web schemes and the hybrid scheme.
     */
    public static boolean ortherUri(Context context, WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // URLs with no scheme, a web scheme or the hybrid scheme stay with the WebView.
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase()) || hybridUri(uri)) {
            return false;
        }
        if (context == null && view != null) {
            context = view.getContext();
        }
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting an Activity from a non-Activity Context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w(TAG, "no app for " + url, e);
            }
        }
        return true;
    }

    /**
     * An empty body of the type the URL's extension names, for requests that must not load.
     */
    public static WebResourceResponse createEmptyWebResourceResponse(Uri uri) {
        String mime = null;
        // For example, ".../a.png" gives "png" and image/png. An empty or unknown extension falls
        // back to text/plain.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri == null ? "" : uri.toString());
        if (!TextUtils.isEmpty(extension)) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return new WebResourceResponse(mime == null ? "text/plain" : mime, "UTF-8",
                new ByteArrayInputStream(new byte[0]));
    }

    /**
     * Parses a bridge message and runs the action registered for its path. Callable from any
     * thread; the action runs on the main thread.
     */
    public void jsCmdReceive(Uri uri) {
        final PageJumpBean bean = toPageJumpBean(uri);
        if (bean == null || TextUtils.isEmpty(bean.getPath())) {
            Log.w(TAG, "not a bridge message: " + uri);
            return;
        }
        // The action is looked up and run on the main thread. The message path, such as "/name",
        // is the key.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HBAction action = HBActionManager.getInstance().getHBActionImpByKey(context, bean.getPath());
                if (action == null) {
                    Log.w(TAG, "no action for " + bean.getPath());
                    return;
                }
                action.onAction(context, bean);
            }
        });
    }

    /**
     * Writes javascript:callback(data) into the page; data is inserted as it is.
     */
    public void callJs(HBResponse response) {
        // response must not be null. Without a callback name, the page gets no reply.
        if (TextUtils.isEmpty(response.getCallback())) {
            return;
        }
        // For example, callback "cb" with data {"a":1} gives javascript:cb({"a":1}), and null data
        // gives cb(). Data must already be a JS expression.
        final String js = "javascript:" + response.getCallback() + "("
                + (response.getData() == null ? "" : response.getData()) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    private static PageJumpBean toPageJumpBean(Uri uri) {
        // Opaque URIs such as "mailto:x" have no path, and Uri.getQueryParameter throws on them,
        // so they are rejected first.
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        PageJumpBean bean = new PageJumpBean();
        bean.setUrl(uri.toString());
        bean.setSchema(uri.getScheme());
        bean.setHost(uri.getHost());
        bean.setPath(uri.getPath());
        // Only the "query" parameter is kept, already URL-decoded by getQueryParameter.
        bean.setQuery(uri.getQueryParameter("query"));
        bean.setFragment(uri.getFragment());
        return bean;
    }

    /**
     * JS object added to the page (subclassed by the app, which exposes postMessage); hands the
     * page's messages to its bridge.
     */
    public static class JsObject {
        private JSBridge jsBridge;

        public void jsToNative(String message) {
            if (jsBridge == null || TextUtils.isEmpty(message)) {
                return;
            }
            Uri uri = Uri.parse(message);
            // Only messages in the hybrid scheme reach the bridge. Anything else is logged and
            // dropped.
            if (hybridUri(uri)) {
                jsBridge.jsCmdReceive(uri);
            } else {
                Log.w(TAG, "not a bridge message: " + message);
            }
        }
    }
}
