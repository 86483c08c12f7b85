// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a tile layer on the map.
package com.amap.api.maps.model;

public final class TileOverlay {
    public void remove() { }
}
