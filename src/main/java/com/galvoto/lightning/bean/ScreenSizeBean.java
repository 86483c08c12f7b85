/*
 * Plain holder of a screen's width and height in pixels, with a getter and setter for each.
 */
package com.galvoto.lightning.bean;

/**
 * The screen's width and height in pixels.
 */
public class ScreenSizeBean {

    private int screenWidth;
    private int screenHeight;

    /**
     * Values are kept as given; nothing here rejects zero or negative sizes.
     */
    public ScreenSizeBean(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
