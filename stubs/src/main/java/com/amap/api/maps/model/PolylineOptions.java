// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a line through points (a run's track).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private float width = 10f;
    private int color = 0xff000000;
    private float zIndex;
    private boolean gradient;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions add(LatLng... more) { for (LatLng p : more) points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> more) { for (LatLng p : more) points.add(p); return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions colorValues(List<Integer> colors) { this.colors.clear(); this.colors.addAll(colors); return this; }
    public PolylineOptions useGradient(boolean gradient) { this.gradient = gradient; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    /**
     * Both flags are ignored here, unlike the SDK, which keeps them and draws the line as geodesic
     * or dotted.
     */
    public PolylineOptions geodesic(boolean geodesic) { return this; }
    public PolylineOptions setDottedLine(boolean dotted) { return this; }
    public List<LatLng> getPoints() { return points; }
    public List<Integer> getColorValues() { return colors; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public float getZIndex() { return zIndex; }
}
