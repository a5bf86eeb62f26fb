// Stand-in for the AMap (Gaode) SDK, which no registry serves: where the map camera looks.
package com.amap.api.maps.model;

public class CameraPosition {
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
    }
}
