// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: tiles named by URL (none are fetched: the map is a plain view).
package com.amap.api.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    private final int width, height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    @Override
    public int getTileWidth() { return width; }

    @Override
    public int getTileHeight() { return height; }
}
