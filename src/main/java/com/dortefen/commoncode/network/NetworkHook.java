package com.dortefen.commoncode.network;

import android.content.Context;

import com.dortefen.commoncode.network.toolbox.WapProxyManager;

/**
 * If apps need to hook network, implement this class.
 * 
 */
public class NetworkHook {

    private static NetworkHook mNetworkHook;
    
    private Context mContext;

    private NetworkHook(Context context) {
        // Holding the application context keeps the process-wide singleton from leaking an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Only the first init takes effect; later calls with a different context are ignored. The
        // check is not synchronized.
        if (mNetworkHook == null) {
            mNetworkHook = new NetworkHook(context);
        }
    }

    public static NetworkHook getInstance() {
        if (mNetworkHook == null) {
            // Calling this before init fails right away instead of returning null.
            throw new IllegalArgumentException("NetworkHook should init before use");
        }
        return mNetworkHook;
    }

    /**
     * Empty hooks meant to be overridden, but the private constructor and the static instance mean
     * only this class's own behaviour runs.
     */
    public void beforeRequest() {
    }

    public void beforeConnect() {
    }

    /**
     * Check if network is connected or not.
     */
    public boolean isConnected() {
        return WapProxyManager.isConnected(mContext);
    }

    /**
     * If true, will set a proxy in apn to forward the request.
     */
    public boolean isNeedProxy() {
        return WapProxyManager.isUseProxy(mContext);
    }
}
