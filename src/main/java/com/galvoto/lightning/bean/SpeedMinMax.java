/*
 * Plain holder of one record's speed extremes and its series of speeds, all set together through
 * the constructor and each readable or replaceable on its own.
 */
package com.galvoto.lightning.bean;

import java.util.List;

/**
 * A record's top and lowest speed and the speeds along it that the speed chart draws.
 */
public class SpeedMinMax {

    private double maxSpeed;
    private double minSpeed;
    private List<Float> listSpeed;

    /**
     * The list is kept by reference, not copied, and both extremes are stored as passed rather
     * than worked out from the list.
     */
    public SpeedMinMax(double maxSpeed, double minSpeed, List<Float> listSpeed) {
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.listSpeed = listSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public List<Float> getListSpeed() {
        return listSpeed;
    }

    public void setListSpeed(List<Float> listSpeed) {
        this.listSpeed = listSpeed;
    }
}
