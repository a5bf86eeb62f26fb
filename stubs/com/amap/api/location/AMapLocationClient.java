// Stand-in for the AMap (Gaode) location SDK, which needs device positioning (none on the JVM):
// the client the map screen stops and releases; it never delivers a fix.
package com.amap.api.location;

public class AMapLocationClient {

    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
