// Stand-in for the AMap (Gaode) map SDK, whose published AAR draws through a device-native engine that cannot run on the JVM:
// the source the my-location layer asks for fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
