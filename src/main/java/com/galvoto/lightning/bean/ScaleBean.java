package com.galvoto.lightning.bean;

/**
 * How far an edited picture was cut in from the right (scaleWidth) and from the top (scaleHeight),
 * so that the saved copy places its logo bar the same way.
 */
public class ScaleBean {

    private int scaleWidth;
    private int scaleHeight;

    public ScaleBean(int scaleWidth, int scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }
}
