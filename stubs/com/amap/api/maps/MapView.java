// Stand-in for the AMap (Gaode) map SDK, whose published AAR draws through a device-native engine that cannot run on the JVM:
// a plain view group that keeps one AMap (markers, camera moves) and shows a marker's info window as a child.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
