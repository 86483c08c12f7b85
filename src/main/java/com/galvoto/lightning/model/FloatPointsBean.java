package com.galvoto.lightning.model;

/**
 * A point of the track thumbnail, in the view's pixels.
 */
public class FloatPointsBean {

    public float x;
    public float y;

    public FloatPointsBean(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
