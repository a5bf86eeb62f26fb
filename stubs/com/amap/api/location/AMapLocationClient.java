// Stand-in for the AMap (Gaode) SDK, which no registry serves: the location client; no positioning service: it delivers no fixes.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    public AMapLocationClient(Context context) { }
    public void stopLocation() { }
    public void onDestroy() { }
}
