// Stand-in for the AMap (Gaode) SDK, which no registry serves: a marker's picture.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
