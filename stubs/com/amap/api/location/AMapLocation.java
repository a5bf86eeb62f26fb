// Stand-in for the AMap (Gaode) SDK, which no registry serves: a position fix with its error code (0 for a good fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return 0; }
    public String getErrorInfo() { return ""; }
}
