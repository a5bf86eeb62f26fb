// Stand-in for the AMap (Gaode) location SDK, which needs device positioning (none on the JVM):
// receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
