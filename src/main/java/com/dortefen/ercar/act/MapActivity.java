/*
 * Shows one shop location, passed in as a serialized CarDetailMapArea, on a map with a custom
 * marker whose info window offers navigation through an external map app. onCreate parses the
 * shop's latitude and longitude strings, centers the camera on them, adds the marker and registers
 * this activity as the map's location source, info window adapter and info window click listener.
 * The map then drives activate, deactivate and onLocationChanged. The first error-free fix
 * recenters and zooms onto the device, while later fixes only move the location dot. Tapping the
 * window's navigation view checks for installed map apps and opens MapDialog with the shop
 * coordinates.
 */
package com.dortefen.ercar.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dortefen.ercar.R;
import com.dortefen.ercar.model.CarDetailMapArea;
import com.dortefen.ercar.utils.StatusBarManager;
import com.dortefen.ercar.widget.dialog.MapDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class MapActivity extends FragmentActivity implements LocationSource,
        AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

    /**
     * Assigned in onCreate and used by every lifecycle callback below, so it is non-null whenever
     * they run after a successful onCreate.
     */
    MapView mMapView = null;
    private ImageView iv_back;
    AMap aMap;
    private TextView navi_rl;
    private Marker marker;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    private CameraUpdate mUpdata;
    LocationSource.OnLocationChangedListener mListener;
    /**
     * Cleared after the first error-free fix, so the style change, the zoom to 17 and the
     * recentering in onLocationChanged happen once per activity instance.
     */
    private boolean isFirstLoc = true;
    /**
     * Read once from the intent; its latitude, longitude and address feed the camera, the marker,
     * the info window and MapDialog.
     */
    private CarDetailMapArea shopInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        StatusBarManager statusBarManager = new StatusBarManager(this);
        statusBarManager.setStatusBarTint();
        statusBarManager.statusBarDarkFont(true);
        // The intent must carry a CarDetailMapArea under "shopInfoData" whose latitude and
        // longitude are decimal strings; a missing extra or a non-numeric value makes the getters
        // or Double.parseDouble throw later in onCreate, before the map is shown.
        shopInfoData = (CarDetailMapArea) getIntent().getSerializableExtra("shopInfoData");
        iv_back = findViewById(car.wuba.saas.component.R.id.iv_back);
        mMapView = findViewById(R.id.gaode_map);
        // The view receives the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);
        // aMap is still null on a fresh instance, so this block runs each time the activity is
        // created.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUpdata = CameraUpdateFactory.
                    newCameraPosition(new CameraPosition
                            (new LatLng
                                    (Double.parseDouble(shopInfoData.getLatitude()),
                                            Double.parseDouble(shopInfoData.getLongitude())),
                                    15, 0, 30));

            // changeLatLng recenters on the shop without touching zoom, tilt or bearing; for
            // example latitude "30.5" and longitude "114.3" become LatLng(30.5, 114.3).
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(Double.parseDouble(shopInfoData.getLatitude()),
                            Double.parseDouble(shopInfoData.getLongitude()))));

            aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是flase
        }


        // With this set, the map calls activate when the location layer turns on and deactivate
        // when it turns off, and fixes reach the map through the listener handed to activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //加一个可以显示的点
        LatLng curLatLng = new LatLng(Double.parseDouble(shopInfoData.getLatitude()), Double.parseDouble(shopInfoData.getLongitude()));
        Log.d("MapActivity", "onCreate: shopInfoData.getLatitude() -- >" + shopInfoData.getLatitude());
        Log.d("MapActivity", "onCreate: shopInfoData.getLongitude() -- >" + shopInfoData.getLongitude());
        Log.d("MapActivity", "onCreate: curLatLng -- >" + curLatLng);
        Log.d("MapActivity", "onCreate: adress -- >" + shopInfoData.getAdress());
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(curLatLng);
        Log.d("MapActivity", "onCreate: position -- >" + markerOption.getPosition());
        markerOption.visible(true);
        markerOption.infoWindowEnable(true);
        markerOption.title(shopInfoData.getAdress());
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), com.dortefen.ercar.R.drawable.map_marker_loca)));
        // Kept in a field so onResume can reopen its info window.
        marker = aMap.addMarker(markerOption);
        marker.setTitle(shopInfoData.getAdress());
        marker.setVisible(true);
        marker.setClickable(true);
        // getInfoWindow supplies the whole window, and onInfoWindowClick has an empty body, so a
        // tap on the window outside its navigation view has no effect.
        aMap.setInfoWindowAdapter(this);

        aMap.setOnInfoWindowClickListener(this);

        // Closes the map screen after passing the click to WmdaAgent.onViewClick, as each click
        // handler in this class does.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // Reopens the info window on every resume, so the address and navigation view show without
        // a tap on the marker.
        marker.showInfoWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The client is destroyed only if one exists; deactivate also destroys it and sets the
        // field to null, so it is not destroyed twice.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    //下面是高德自定义弹框-------------------
    @Override
    public View getInfoWindow(Marker marker) {
        // Builds a fresh view from the navigation layout on each call and ignores the marker
        // argument, titling it with the shop address; an exception while inflating or binding is
        // printed and null is returned, which lets the map fall back to getInfoContents.
        try {
            View infoContent = getLayoutInflater().inflate(
                    com.dortefen.ercar.R.layout.navigation, null);
            TextView title = infoContent.findViewById(R.id.title);
            Log.d("MapActivity", "getInfoWindow: shopInfoData.getAdress() " + shopInfoData.getAdress());
            title.setText(shopInfoData.getAdress());
            // navi_rl is overwritten with the newest inflated view each time the window is
            // rebuilt.
            navi_rl = infoContent.findViewById(R.id.navi_rl);
            navi_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    showMapDialog();

                }
            });
            return infoContent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public View getInfoContents(Marker marker) {

        // Consulted only when getInfoWindow returns null; null here too leaves the map's default
        // window.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {


    }

    private void showMapDialog() {
        // Each flag is true when that package name is installed; MapDialog opens when at least one
        // is, otherwise a short toast says no map app was found.
        boolean png = isInstalled("com.tencent.map");
        boolean png2 = isInstalled("com.baidu.BaiduMap");
        boolean png3 = isInstalled("com.autonavi.minimap");

        if (!png && !png2 && !png3) {
            Toast.makeText(MapActivity.this, "未检测到地图app", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog gets the shop's coordinates parsed again from the stored strings, plus
            // the address used as the marker title.
            MapDialog mapDialog = new MapDialog(MapActivity.this, Double.parseDouble(shopInfoData.getLatitude()),
                    Double.parseDouble(shopInfoData.getLongitude()), shopInfoData.getAdress());

            Log.d("MapActivity", "onClick: lat -- > " + Double.parseDouble(shopInfoData.getLatitude()));
            Log.d("MapActivity", "onClick: Lng -- > " + Double.parseDouble(shopInfoData.getLongitude()));
            Log.d("MapActivity", "onClick: address -- > " + shopInfoData.getAdress());
            Log.d("MapActivity", "onClick: lat &&  Lng -- > " + Double.parseDouble(shopInfoData.getLatitude()) + " --- " + Double.parseDouble(shopInfoData.getLongitude()));
            mapDialog.show();
        }
    }

    //判断手机中是否有地图应用
    private boolean isInstalled(String name) {
        // Linear scan over every installed package with flags 0, comparing package names exactly;
        // a null list counts as not installed.
        PackageManager pm = this.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Only the listener is stored; onLocationChanged forwards fixes to it while it is
        // non-null.
        mListener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix that still arrives;
        // the client is stopped, destroyed and dropped so onDestroy then finds null.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is used only while a listener is set and the location is non-null; error code 0
        // means success, and any other code is logged under the tag "AmapErr" with its code and
        // message.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // On the first good fix only, the accuracy circle's stroke and fill get alpha 0 so
                // just the dot shows, the zoom goes to 17 and the camera moves to the device, away
                // from the shop set in onCreate.
                if (isFirstLoc) {
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                    myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    isFirstLoc = false;
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }
}
