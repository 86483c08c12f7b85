// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a circle on the map.
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;
    private float zIndex;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public void remove() { }
}
