// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: location callback.

package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
