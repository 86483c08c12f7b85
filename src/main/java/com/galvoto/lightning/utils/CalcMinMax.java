package com.galvoto.lightning.utils;

import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * What Utils.getMinMax collects from a track: the latitude (X) and longitude (Y) bounds, the
 * polyline to draw and one colour per drawn segment.
 */
public class CalcMinMax {
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private PolylineOptions po;
    private List<Integer> colorList;

    public CalcMinMax(double minX, double minY, double maxX, double maxY, PolylineOptions po, List<Integer> colorList) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.po = po;
        this.colorList = colorList;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public PolylineOptions getPo() {
        return po;
    }

    public List<Integer> getColorList() {
        return colorList;
    }
}
