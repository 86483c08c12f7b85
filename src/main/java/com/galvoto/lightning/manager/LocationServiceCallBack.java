/*
 * Receives an AMapLocation result together with an isMove flag.
 */
package com.galvoto.lightning.manager;

import com.amap.api.location.AMapLocation;

public interface LocationServiceCallBack {
    void positionLocation(AMapLocation mapLocation, boolean isMove);
}
