package com.dortefen.android.library.hybrid.frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebResourceResponse;


import com.dortefen.android.library.hybrid.frame.bean.CSTUri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HybridRoutes;
import server.StandInServer;

/** The library's hybrid frame cache downloads a versioned resource once, then finds it on disk. */
@RunWith(RobolectricTestRunner.class)
public class WebResLoaderTest {

    private static final String JS = "application/javascript";

    @Test
    public void versionedScriptIsStoredThenFoundAndAMissIsFetchedAnew() throws IOException {
        StandInServer server = StandInServer.start();
        HybridRoutes.fetched.clear();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CSTUri uri = cdn("https://static.example/static/js/app_v12.js");
            assertFalse(WebResCacheManager.hasCache(uri));
            String body = read(WebResLoader.syncResLoad(context, uri, JS));
            assertTrue(body, body.contains("'/static/js/app_v12.js'"));

            // the same version is now served from the disk, without a request
            CSTUri again = cdn("https://static.example/static/js/app_v12.js");
            assertTrue(WebResCacheManager.hasCache(again));
            assertEquals(body, read(WebResLoader.syncResLoad(context, again, JS)));
            assertEquals(Arrays.asList("/static/js/app_v12.js"), HybridRoutes.fetched);

            // another version misses and is fetched; a file the host lacks gives no response at all
            CSTUri newer = cdn("https://static.example/static/js/app_v13.js");
            assertFalse(WebResCacheManager.hasCache(newer));
            assertTrue(read(WebResLoader.syncResLoad(context, newer, JS)).contains("'/static/js/app_v13.js'"));
            assertNull(WebResLoader.syncResLoad(context, cdn("https://static.example/gone/app_v1.js"), JS));
            // a flag without a value in the address
            assertTrue(read(WebResLoader.syncResLoad(context, cdn("https://static.example/static/js/app_v14.js?debug"), JS))
                    .contains("'/static/js/app_v14.js'"));
        } finally {
            server.stop();
        }
    }

    /** The URI as the WebView hands it over, rewritten by the cache manager as the loader expects. */
    private static CSTUri cdn(String url) {
        CSTUri uri = new CSTUri(url);
        assertTrue(WebResCacheManager.isCacheUriAndDealUri(uri));
        return uri;
    }

    private static String read(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
