/*
 * Plain holder of one replayed route point, set through the constructor, with a getter and setter
 * for each field.
 */
package com.galvoto.lightning.bean;

/**
 * One point of the replayed test route: position, satellites in view and speed.
 */
public class TestBean {

    private double lat;
    private double lon;
    private int satellites;
    /**
     * Speed is a float, while the coordinates are doubles.
     */
    private float speed;

    /**
     * Latitude comes before longitude; both are doubles, so passing them swapped still compiles
     * and silently moves the point.
     */
    public TestBean(double lat, double lon, int satellites, float speed) {
        this.lat = lat;
        this.lon = lon;
        this.satellites = satellites;
        this.speed = speed;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
