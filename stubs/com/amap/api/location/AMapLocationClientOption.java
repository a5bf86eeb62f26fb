// Stand-in for the AMap (Gaode) SDK, which no registry serves: the location client's settings.
package com.amap.api.location;

public class AMapLocationClientOption {
}
