// Stand-in for the AMap (Gaode) map SDK, whose published AAR draws through a device-native engine that cannot run on the JVM:
// a camera change applied to the position AMap keeps.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
