// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: nothing to load on the JVM.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
