// Stand-in for the AMap (Gaode) SDK, which no registry serves: a marker on the map; it records its state.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean clickable;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() { return options.position; }
    public String getTitle() { return options.title; }
    public void setTitle(String title) { options.title = title; }
    public boolean isVisible() { return options.visible; }
    public void setVisible(boolean visible) { options.visible = visible; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public void showInfoWindow() { }
}
