// Stand-in for the APM (performance monitoring) SDK, which no registry serves: it monitors nothing and logs the
// configuration it was started with.
package com.dortefen.apmsdk;

import android.util.Log;

public class WAPM {

    public static void init(WAPMConfig config) {
        Log.d("WAPM", "init uid=" + config.customUid + " gc=" + config.openGcService + " heap=" + config.openDumpHeapService
                + " pageLoad=" + config.needPageLoadTime + " block=" + config.openBlockCanary + " upload=" + config.uploadPacket);
    }
}
