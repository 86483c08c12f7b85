// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: the location client. Fixes come from Android's LocationManager
// (GPS provider; under Robolectric its shadow sets them), so a run's track is made of given fixes. A client that needs an address
// gets it from the fix's extras (see AMapLocation); a fix without one comes as a failed fix.

package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        LocationManager lm = manager();
        if (lm == null) return;
        try {
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (option.isOnceLocation() && last != null) {
                // the SDK answers after the call returns, on the main thread
                new Handler(Looper.getMainLooper()).post(() -> deliver(last));
                return;
            }
            started = true;
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
            failed.setErrorCode(12);
            failed.setErrorInfo("no location permission");
            if (listener != null) listener.onLocationChanged(failed);
        }
    }

    private void deliver(Location location) {
        if (option.isOnceLocation()) stopLocation();
        AMapLocation fix = new AMapLocation(location);
        // Asked for an address, the SDK names the fix's place; no geocoder runs here, so a fix that carries no place
        // fails the way the SDK's does when its address lookup gets no answer (code 4), keeping its coordinates.
        if (option.isNeedAddress() && fix.getCity().isEmpty()) {
            fix.setErrorCode(4);
            fix.setErrorInfo("no address for this fix");
        }
        if (listener != null) listener.onLocationChanged(fix);
    }

    public AMapLocation getLastKnownLocation() {
        LocationManager lm = manager();
        try {
            Location last = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return last == null ? null : new AMapLocation(last);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        if (started) {
            started = false;
            LocationManager lm = manager();
            if (lm != null) lm.removeUpdates(systemListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
