package com.galvoto.lightning.bean;

/**
 * One point of a body-data line chart: its centre on the chart, the value shown above it, and
 * isTrue (0 for a point without a real measurement).
 */
public class PointLineBean {

    private float centerX;
    private float centerY;
    private float value;
    private int isTrue;

    public PointLineBean(float centerX, float centerY, float value, int isTrue) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.value = value;
        this.isTrue = isTrue;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }
}
