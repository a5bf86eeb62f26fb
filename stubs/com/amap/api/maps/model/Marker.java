// Stand-in for the AMap (Gaode) SDK, which no registry serves: a marker on the map.
package com.amap.api.maps.model;

public class Marker {
    public Marker(MarkerOptions options) { }
    public void setTitle(String title) { }
    public void setVisible(boolean visible) { }
    public void setClickable(boolean clickable) { }
    public void showInfoWindow() { }
}
