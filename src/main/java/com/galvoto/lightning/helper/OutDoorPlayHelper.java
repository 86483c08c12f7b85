/*
 * Combines GPS satellite monitoring with location updates from MyLocationManager, and passes each
 * AMapLocation to a registered LocationServiceCallBack together with a flag saying whether enough
 * strong satellites were seen. initLocationManager fetches the system LocationManager, asks for
 * fine-location permission and attaches the GpsStatus listener once it is granted, then starts
 * MyLocationManager and forwards its fixes. The listener writes isHasGps and the forwarding
 * callback reads it, so each location carries the result of the latest satellite scan.
 * registerCallback must be called before the first fix arrives, because the forwarding callback
 * calls mCallback directly; stopLocationManager stops updates and detaches the listener.
 */
package com.galvoto.lightning.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import androidx.core.app.ActivityCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.manager.LocationCallBack;
import com.galvoto.lightning.manager.LocationServiceCallBack;
import com.galvoto.lightning.manager.MyLocationManager;
import com.galvoto.lightning.utils.PermissionUtils;

import java.util.Iterator;

public class OutDoorPlayHelper {
    private MyLocationManager mLocationManager;

    private LocationManager lm;
    private RunningReadyActivity context;
    private LocationServiceCallBack mCallback;
    /**
     * Written by the satellite listener and read when each location is forwarded; it stays false
     * until a scan finds at least four strong satellites.
     */
    private boolean isHasGps;

    public OutDoorPlayHelper(RunningReadyActivity context) {
        this.context = context;
    }

    public void initLocationManager() {
        // lm must be set before the permission callback runs, since that callback attaches the
        // listener to it.
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //设置状态监听
        PermissionUtils.getInstant().requestPermission(context, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                lm.addGpsStatusListener(listener);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
        //初始化定位
        mLocationManager = MyLocationManager.getInstance(context);
        mLocationManager.initLocationService(context);

        mLocationManager.setLocationCallBack(new LocationCallBack() {
            @Override
            public void positionLocation(AMapLocation amapLocation) {
                // Sends the flag from the most recent satellite scan, not one taken at the time of
                // this fix.
                mCallback.positionLocation(amapLocation,isHasGps);
            }
        });
    }


    public void registerCallback(LocationServiceCallBack callback) {
        mCallback = callback;
    }

    public void stopLocationManager() {
        if (mLocationManager != null) {
            mLocationManager.stopLocation();
            // Clearing the reference means a second call skips stopLocation.
            mLocationManager = null;
        }
        if (lm != null) {
            // lm is kept, so repeated calls just ask it again to remove the same listener.
            lm.removeGpsStatusListener(listener);
        }
    }

    //定位状态监听
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                //获取 第一次定位fix
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i("lh", "第一次定位");
                    break;
                //获取 卫星颗数的改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // getGpsStatus needs fine-location permission, so the scan is skipped while it
                    // is not granted.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GpsStatus status = lm.getGpsStatus(null);
                        int maxSatellites = status.getMaxSatellites();
                        Iterator<GpsSatellite> iters = status.getSatellites().iterator();
                        int count = 0;
                        int strongCount = 0;
                        // Reset at the start of every scan so an old result does not carry over.
                        isHasGps = false;
                        // count is checked before it is incremented, so at most maxSatellites + 1
                        // satellites are read.
                        while (iters.hasNext() && count <= maxSatellites) {
                            GpsSatellite s = iters.next();
                            count++;
                            // Only a satellite with SNR above 25 updates isHasGps. With no such
                            // satellite in a scan, isHasGps stays false.
                            if (s.getSnr() > 25) {
                                strongCount++;
                                // With SNR values 30, 20, 40, 35, 50, the fifth satellite is the
                                // fourth above 25, so isHasGps ends true; with only three such
                                // satellites it ends false.
                                if (strongCount >= 4) {
                                    isHasGps = true;
                                } else {
                                    isHasGps = false;
                                }
                            }
                        }
                    }
                    break;
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i("lh", "定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i("lh", "定位结束");
                    break;
            }
        }
    };
}
