// Stand-in for the wbvideo video cache (com.wbvideo.videocache), which no registry serves: no local proxy runs, the
// player is given the address itself.
package com.wbvideo.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
