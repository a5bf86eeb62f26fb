// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: reports the device as not supported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The SDK's result code for a device it does not support. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    /** No identifiers exist here, so the listener is never called and the code says "not supported". */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
