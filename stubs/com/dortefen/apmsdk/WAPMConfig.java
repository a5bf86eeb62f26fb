// Stand-in for the APM (performance monitoring) SDK, which no registry serves: the switches the app sets.
package com.dortefen.apmsdk;

import android.content.Context;

public class WAPMConfig {

    public final Context context;
    public final String customUid;
    public boolean uploadPacket;
    public boolean openGcService;
    public boolean openDumpHeapService;
    public boolean needPageLoadTime;
    public boolean openBlockCanary;

    public WAPMConfig(Context context, String customUid) {
        this.context = context;
        this.customUid = customUid;
    }
}
