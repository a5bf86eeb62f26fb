// Stand-in for the AMap (Gaode) SDK, which no registry serves: the map: no tiles are drawn; it records the camera, markers and settings it is given.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private LatLng center;
    private float zoom = 10;
    private boolean myLocationEnabled;
    private int myLocationType;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            center = update.position.target;
            zoom = update.position.zoom;
        }
        if (update.target != null) center = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationType(int type) { myLocationType = type; }
    public void setLocationSource(LocationSource source) { locationSource = source; }
    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
