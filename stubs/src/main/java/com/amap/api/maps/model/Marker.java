// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a marker on the map.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private float anchorU = 0.5f, anchorV = 1f;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}
