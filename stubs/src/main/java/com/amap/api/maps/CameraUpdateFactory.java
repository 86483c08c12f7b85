// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * newCameraPosition keeps only target and zoom, dropping the tilt and bearing that the SDK's
 * update applies.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom, 0, null, 0); }
    public static CameraUpdate zoomIn() { return new CameraUpdate(null, Float.NaN, 1, null, 0); }
    public static CameraUpdate zoomOut() { return new CameraUpdate(null, Float.NaN, -1, null, 0); }
    public static CameraUpdate changeLatLng(LatLng target) { return new CameraUpdate(target, Float.NaN, 0, null, 0); }
    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(target, Float.NaN, 0, null, 0); }
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom, 0, null, 0); }
    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p.target, p.zoom, 0, null, 0); }
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) { return new CameraUpdate(null, Float.NaN, 0, bounds, padding); }
}
