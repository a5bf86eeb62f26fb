// Stand-in for the AMap (Gaode) navigation SDK, which no registry serves: a planned route with its toll and steps.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private int tollCost;
    private final List<AMapNaviStep> steps = new ArrayList<>();

    public int getTollCost() { return tollCost; }
    public List<AMapNaviStep> getSteps() { return steps; }
}
