// Stand-in for the AMap (Gaode) SDK, which no registry serves: how a marker is made.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    boolean visible = true;
    boolean infoWindowEnable = true;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public LatLng getPosition() { return position; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { this.infoWindowEnable = enable; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
