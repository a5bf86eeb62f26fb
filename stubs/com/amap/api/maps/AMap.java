// Stand-in for the AMap (Gaode) SDK, which no registry serves: the map; it draws nothing and keeps nothing of what
// it is given.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public void moveCamera(CameraUpdate update) { }
    public void setMyLocationEnabled(boolean enabled) { }
    public void setMyLocationType(int type) { }
    public void setLocationSource(LocationSource source) { }
    public void setMyLocationStyle(MyLocationStyle style) { }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }
}
