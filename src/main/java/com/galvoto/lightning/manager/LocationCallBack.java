/*
 * Receives each location result as an AMapLocation.
 */
package com.galvoto.lightning.manager;

import com.amap.api.location.AMapLocation;

public interface LocationCallBack {
    void positionLocation(AMapLocation mapLocation);
}
