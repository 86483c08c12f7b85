/*
 * Pairs an AMap LatLng position with a km label string. Both are given at construction and can be
 * replaced by setters. toString prints the LatLng bare and the label in quotes.
 */
package com.galvoto.lightning.bean;

import com.amap.api.maps.model.LatLng;

public class MarkerBean {
    private LatLng latLng;


    /**
     * km is held as text rather than a number, so this class neither formats nor converts it.
     */
    private String km;

    public MarkerBean(LatLng latLng, String km) {
        this.latLng = latLng;
        this.km = km;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    @Override
    public String toString() {
        return "MarkerBean{" +
                "latLng=" + latLng +
                ", km='" + km + '\'' +
                '}';
    }
}
