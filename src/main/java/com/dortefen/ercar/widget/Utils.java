/*
 * Static helpers for a navigation screen. They format a duration and a distance as short Chinese
 * text, and summarize a route's tolls and traffic lights as styled HTML. The int codes and
 * intent-name strings are shared constants for route preferences and activity results.
 */
package com.dortefen.ercar.widget;

import android.text.Html;
import android.text.Spanned;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;

import java.text.DecimalFormat;
import java.util.List;

public class Utils {

    public static final int START_ACTIVITY_REQUEST_CODE = 1;
    public static final int ACTIVITY_RESULT_CODE = 2;
    public static final int AVOID_CONGESTION = 4;
    public static final int AVOID_COST = 5;
    public static final int AVOID_HIGHSPEED = 6;
    public static final int PRIORITY_HIGHSPEED = 7;
    public static final String INTENT_NAME_AVOID_CONGESTION = "AVOID_CONGESTION";
    public static final String INTENT_NAME_AVOID_COST = "AVOID_COST";
    public static final String INTENT_NAME_AVOID_HIGHSPEED = "AVOID_HIGHSPEED";
    public static final String INTENT_NAME_PRIORITY_HIGHSPEED = "PRIORITY_HIGHSPEED";

    /**
     * One decimal place and at least one integer digit; this single instance is shared by every
     * call.
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.0");

    /**
     * Keeps whole hours and minutes and drops leftover seconds, e.g. 3725 gives 1 hour (3725 /
     * 3600) and 2 minutes (125 / 60); any value under 60 returns an empty string.
     */
    public static String getFriendlyTime(int second) {
        String timeStr = "";
        int hour = second / 3600;
        if (hour > 0) {
            timeStr += hour + "小时";
        }
        int minuite = second % 3600 / 60;
        if (minuite > 0) {
            timeStr += minuite + "分";
        }
        return timeStr;
    }

    /**
     * Below 1000 the raw metre count is shown; otherwise kilometres with one decimal place, e.g.
     * 1500 gives 1.5 with the kilometre suffix.
     */
    public static String getFriendlyDistance(int meter) {
        if (meter < 1000) {
            return meter + "米";
        } else {
            return fnum.format((float) meter / 1000.0f) + "公里";
        }
    }

    /**
     * Appends the toll amount in red and the traffic-light count, each only when positive; a null
     * path, or one with neither, yields empty text.
     */
    public static Spanned getRouteOverView(AMapNaviPath naviPath) {
        if (naviPath == null) {
            return Html.fromHtml("");
        }
        String htmlText = "";
        int traffic = naviPath.getTollCost();
        if (traffic > 0) {
            htmlText += "过路费约<font color=\"red\" >" + traffic + "</font>元";
        }
        int trafficLightNumber = getTrafficNumber(naviPath);
        if (trafficLightNumber > 0) {
            htmlText += "红绿灯" + trafficLightNumber + "个";
        }
        return Html.fromHtml(htmlText);
    }

    /**
     * Sums the traffic lights over every step of the path; a null path gives 0.
     */
    public static int getTrafficNumber(AMapNaviPath naviPath) {
        if (naviPath == null) {
            return 0;
        }
        int trafficLightNumber = 0;
        List<AMapNaviStep> naviSteps = naviPath.getSteps();
        for (int i = 0; i < naviSteps.size(); i++) {
            trafficLightNumber += naviSteps.get(i).getTrafficLightNumber();
        }
        return trafficLightNumber;
    }
}
