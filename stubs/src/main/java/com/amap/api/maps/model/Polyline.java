// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a line on the map.
package com.amap.api.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() { return options; }
    public void remove() { }
}
