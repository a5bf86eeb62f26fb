/*
 * Sets up the engine once: an HttpStack (OkHttpStack unless one is given), a BasicNetwork with the
 * common headers, a DiskBasedCache under the app cache directory, and a RxRequestDispather over
 * the cache and network. request then sends each call either through the cache path or straight to
 * the network, depending on shouldCache.
 */
package com.dortefen.commoncode.network.rx.engine.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dortefen.commoncode.network.Network;
import com.dortefen.commoncode.network.NetworkHook;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.toolbox.BasicNetwork;
import com.dortefen.commoncode.network.toolbox.DiskBasedCache;
import com.dortefen.commoncode.network.toolbox.HttpStack;
import com.dortefen.commoncode.network.toolbox.ICommonHeader;

import java.io.File;

public class RxVolleyNetworkApi {
    private static final String DEFAULT_CACHE_DIR = "volley";
    private final Context mContext;

    private final Network mNetwork;
    private final DiskBasedCache mCache;

    private final RxRequestDispather mDispather;

    public RxVolleyNetworkApi(Context context, HttpStack stack, int diskCacheSize,ICommonHeader commonheader,String cacheDirName) {
        mContext = context;

        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }


        // Both shorter constructors pass a null stack, so they always get OkHttpStack.
        HttpStack httpStack = stack;
        if (httpStack == null) {
            httpStack = new OkHttpStack();
        }


        mNetwork = new BasicNetwork(httpStack, commonheader);
        // A null or empty directory name falls back to the "volley" folder under getCacheDir.
        if (TextUtils.isEmpty(cacheDirName)) {
            cacheDirName = DEFAULT_CACHE_DIR;
        }
        File cacheDir = new File(mContext.getCacheDir(), cacheDirName);



        mCache = new DiskBasedCache(cacheDir, diskCacheSize);
        // The cache is initialized here, before the dispatcher is given it.
        mCache.initialize();

        mDispather = new RxRequestDispather(mCache, mNetwork);
        //网络监听初始化
        NetworkHook.init(mContext);
    }

    public RxVolleyNetworkApi(Context context,ICommonHeader header,String cacheDirName) {
        this(context, null, -1, header, cacheDirName);

    }

    public RxVolleyNetworkApi(Context context,ICommonHeader header) {
        this(context, null, -1, header, DEFAULT_CACHE_DIR);

    }

    /**
     * A cacheable request can still reach the network, because getByCache falls through to
     * getByNet on a miss, an expired entry or an entry that needs refreshing.
     */
    public <T> T request(Request<T> request) throws VolleyError {
        if (request.shouldCache()) {
            return mDispather.getByCache(request);
        }
        return mDispather.getByNet(request);
    }
}
