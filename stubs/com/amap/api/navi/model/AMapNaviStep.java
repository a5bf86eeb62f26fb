// Stand-in for the AMap (Gaode) navigation SDK, which no registry serves: one step of a route.
package com.amap.api.navi.model;

public class AMapNaviStep {
    private int trafficLightNumber;

    public int getTrafficLightNumber() { return trafficLightNumber; }
}
