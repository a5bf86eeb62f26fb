/*
 * Opens the shop map with a shop address and coordinates. It checks that the camera and the first
 * marker sit on the shop and that the info window shows the address. It then checks navigation: a
 * toast when no map app is installed, and a chooser that lists only the installed apps. The Gaode
 * intent gets converted coordinates and the Baidu intent the original ones. install() registers
 * the apps one by one, so each navigate tap sees what is installed at that moment.
 */
package com.dortefen.ercar.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dortefen.ercar.R;
import com.dortefen.ercar.model.CarDetailMapArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop map (map SDK stand-in) as the detail page's map section opens it, and the navigation choices. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void mapCentresOnTheShopAndNavigatesWithTheInstalledMapApps() {
        // Coordinates travel as strings. The last two fields are latitude 39.899 and longitude
        // 116.474.
        CarDetailMapArea shop = new CarDetailMapArea(null, "白菜二手车旗舰店", "朝阳区广渠路36号", "39.899", "116.474");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("shopInfoData", shop);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapView mapView = map.findViewById(R.id.gaode_map);
        // A tolerance of 1e-9 means the camera target is the parsed string value itself, with no
        // conversion.
        assertEquals(39.899, mapView.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.474, mapView.getMap().getCameraPosition().target.longitude, 1e-9);
        Marker marker = mapView.getMap().getMapScreenMarkers().get(0);
        assertEquals("朝阳区广渠路36号", marker.getTitle());
        assertEquals(39.899, marker.getPosition().latitude, 1e-9);
        // the marker's window with the address and the navigation button
        assertEquals("朝阳区广渠路36号", ((TextView) mapView.findViewById(R.id.title)).getText().toString());

        View navigate = mapView.findViewById(R.id.navi_rl);
        navigate.performClick();
        // With no map app installed, tapping navigate only shows a toast.
        assertEquals("未检测到地图app", ShadowToast.getTextOfLatestToast());

        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        navigate.performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        assertTrue(choices.isShowing());
        // Only installed apps are offered, so the third option stays hidden.
        assertEquals(View.GONE, choices.findViewById(R.id.map_ll_tengxun).getVisibility());
        choices.findViewById(R.id.map_ll_gaode).performClick();
        Intent gaode = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        Uri uri = gaode.getData();
        // The intent is pinned to the Gaode package and uses its androidamap scheme.
        assertEquals("androidamap", uri.getScheme());
        // Baidu (BD-09) coordinates turned into the Gaode (GCJ-02) system: a few hundred metres south-west
        assertEquals(39.8929, Double.parseDouble(uri.getQueryParameter("lat")), 0.0005);
        assertEquals(116.4676, Double.parseDouble(uri.getQueryParameter("lon")), 0.0005);
        assertEquals("朝阳区广渠路36号", uri.getQueryParameter("keywords"));

        navigate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.map_ll_baidu).performClick();
        Intent baidu = shadowOf(map).getNextStartedActivity();
        // Baidu gets the original coordinates unchanged, plus the address as the destination name
        // and driving mode.
        assertEquals("baidumap://map/direction?destination=latlng:39.899,116.474|name:朝阳区广渠路36号&mode=driving&src=andr.baidu.openAPIdemo",
                baidu.getDataString());
    }

    /**
     * Registers a package that has only a name, which is enough for installed-app lookups by
     * package.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
