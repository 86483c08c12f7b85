// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: coordinate conversion (the fixes here are already in the map's system,
// so a point is handed back as given).
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS, BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE }

    private LatLng point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) { return this; }
    public CoordinateConverter coord(LatLng point) { this.point = point; return this; }
    public LatLng convert() { return point; }

    /** Whether the map has data for the point: a box around mainland China, Hong Kong, Macau and Taiwan. */
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05;
    }
}
