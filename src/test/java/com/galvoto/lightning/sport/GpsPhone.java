package com.galvoto.lightning.sport;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's location service as an app that targets SDK 28 (the manifest's) sees it on a newer
 * Android: the GpsStatus listeners that OutDoorPlayHelper adds still work there, while
 * Robolectric's shadow refuses them above SDK 30. satellites() makes the phone see strong GPS
 * satellites and tells the listeners.
 */
@Implements(LocationManager.class)
public class GpsPhone extends ShadowLocationManager {

    private final List<GpsStatus.Listener> listeners = new ArrayList<>();
    private GnssStatus status;

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        listeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus old) {
        return status == null ? null : ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
                ClassParameter.from(GnssStatus.class, status), ClassParameter.from(int.class, 0));
    }

    /** The phone sees the given number of GPS satellites with a strong signal (40 dB-Hz). */
    public static void satellites(LocationManager manager, int count) {
        GpsPhone phone = Shadow.extract(manager);
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 1; i <= count; i++) {
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40, 45, 90, true, true, true, false, 0, false, 0);
        }
        phone.status = builder.build();
        for (GpsStatus.Listener l : new ArrayList<>(phone.listeners)) l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
    }
}
