package com.dortefen.android.library.hybrid.library.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the hybrid pages. */
public class HybridWebView extends WebView {

    /** The hosts of the pages' native calls: [0] a JS command, [1] a page jump. */
    public static final String[] HYBRID_HOSTARR = {"handlejs", "jumppage"};

    /**
     * Code reads HYBRID_HOSTARR by index, so its order must stay as it is.
     */
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
