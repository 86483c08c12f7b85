// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: screen/map projection of the stand-in renderer (Web Mercator around the camera).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng p) {
        double s = map.pixelsPerMercatorUnit();
        double[] c = AMap.mercator(map.getCameraPosition().target);
        double[] q = AMap.mercator(p);
        return new Point((int) Math.round(map.width() / 2.0 + (q[0] - c[0]) * s), (int) Math.round(map.height() / 2.0 + (q[1] - c[1]) * s));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = map.pixelsPerMercatorUnit();
        double[] c = AMap.mercator(map.getCameraPosition().target);
        return AMap.unmercator(c[0] + (point.x - map.width() / 2.0) / s, c[1] + (point.y - map.height() / 2.0) / s);
    }
}
