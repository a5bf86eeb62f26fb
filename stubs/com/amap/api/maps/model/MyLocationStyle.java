// Stand-in for the AMap (Gaode) SDK, which no registry serves: how the device's own position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
}
