// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a source of map tiles.
package com.amap.api.maps.model;

public interface TileProvider {
    int getTileWidth();

    int getTileHeight();
}
