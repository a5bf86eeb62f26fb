// Stand-in for the vivo push SDK, which no registry serves: there is no push service on this device, so turning
// push on reports state 0 once the client is initialized, and 1 (not initialized) before.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static PushClient instance;

    private boolean initialized;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(initialized ? 0 : 1);
    }
}
