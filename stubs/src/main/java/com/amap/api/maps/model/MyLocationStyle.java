// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: the look of the own-position dot.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { return this; }
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public MyLocationStyle strokeWidth(float width) { return this; }
    public MyLocationStyle anchor(float u, float v) { return this; }
    public MyLocationStyle myLocationType(int type) { return this; }
    public MyLocationStyle interval(long interval) { return this; }
}
