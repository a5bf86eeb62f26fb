// Stand-in for the AMap (Gaode) location SDK, which needs device positioning (none on the JVM):
// the client's options (none are read).
package com.amap.api.location;

public class AMapLocationClientOption {
}
