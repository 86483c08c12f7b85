// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: SDK set-up (nothing to load here).
package com.amap.api.maps;

public final class MapsInitializer {
    public static void loadWorldGridMap(boolean enable) { }

    public static void setApiKey(String key) { }
}
