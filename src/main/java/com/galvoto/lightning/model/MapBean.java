package com.galvoto.lightning.model;

import java.io.Serializable;

/**
 * One node of a recorded track, as the recorder writes it: x latitude, y longitude, z altitude,
 * speed, distance so far (indoor), steps inside the current minute and time in seconds.
 */
public class MapBean implements Serializable {

    private double x;
    private double y;
    private double z;
    private float speed;
    private float distance;
    private int steps;
    private double time;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
