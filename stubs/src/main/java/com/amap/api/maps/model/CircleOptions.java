// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: what a circle shows.
package com.amap.api.maps.model;

/**
 * Only center and radius have getters; AMap's class also returns colours, width and z-index.
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int fillColor, strokeColor;
    private float strokeWidth, zIndex;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
    public CircleOptions strokeColor(int color) { this.strokeColor = color; return this; }
    public CircleOptions strokeWidth(float width) { this.strokeWidth = width; return this; }
    public CircleOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
}
