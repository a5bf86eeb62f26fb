// Stand-in for the AMap (Gaode) SDK, which no registry serves: a change of the camera.
package com.amap.api.maps;

public class CameraUpdate {
}
