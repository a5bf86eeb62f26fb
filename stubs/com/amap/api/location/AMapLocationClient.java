// Stand-in for the AMap (Gaode) SDK, which no registry serves: the location client; no positioning service: it delivers no fixes.
package com.amap.api.location;

public class AMapLocationClient {
    public void stopLocation() { }
    public void onDestroy() { }
}
