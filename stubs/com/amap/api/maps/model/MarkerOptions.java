// Stand-in for the AMap (Gaode) SDK, which no registry serves: how a marker is made.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public LatLng getPosition() { return position; }
    public MarkerOptions title(String title) { return this; }
    public MarkerOptions visible(boolean visible) { return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
}
