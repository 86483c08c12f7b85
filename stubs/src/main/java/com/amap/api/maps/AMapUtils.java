// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: distance between two points (great-circle, in metres).

package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0f;
        double r = 6371000.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return (float) (2 * r * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }
}
