// Stand-in for the AMap (Gaode) SDK, which no registry serves: hears position fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
