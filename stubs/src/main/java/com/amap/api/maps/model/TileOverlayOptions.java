// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a tile layer.
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    private TileProvider provider;

    public TileOverlayOptions tileProvider(TileProvider provider) { this.provider = provider; return this; }
    public TileProvider getTileProvider() { return provider; }
    public TileOverlayOptions zIndex(float zIndex) { return this; }
    public TileOverlayOptions diskCacheEnabled(boolean enabled) { return this; }
    public TileOverlayOptions memoryCacheEnabled(boolean enabled) { return this; }
}
