package com.galvoto.lightning.bean;

import android.graphics.Point;

/**
 * The rectangle a body part covers on screen, from its top-left to its bottom-right point.
 */
public class BodyPointScopeBean {
    private Point pointStart;
    private Point pointEnd;

    public BodyPointScopeBean(Point pointStart, Point pointEnd) {
        this.pointStart = pointStart;
        this.pointEnd = pointEnd;
    }

    public Point getPointStart() {
        return pointStart;
    }

    public Point getPointEnd() {
        return pointEnd;
    }
}
