/*
 * Copies a CalcMinMax's bounds, polyline and colours into a new object, then gives them drawing
 * names, reading X as latitude and Y as longitude.
 */
package com.galvoto.lightning.utils;

import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * A track ready to draw (see DateParser.parseTrack): what Utils.getMinMax collects, named by
 * latitude and longitude.
 */
public class TrackResult extends CalcMinMax {

    public TrackResult(CalcMinMax calc) {
        super(calc.getMinX(), calc.getMinY(), calc.getMaxX(), calc.getMaxY(), calc.getPo(), calc.getColorList());
    }

    public PolylineOptions getPolylineOptions() {
        return getPo();
    }

    public List<Integer> getColors() {
        return getColorList();
    }

    /**
     * Each getter only renames: maxX comes back as the largest latitude, maxY as the largest
     * longitude.
     */
    public double getMaxLat() {
        return getMaxX();
    }

    public double getMaxLng() {
        return getMaxY();
    }

    public double getMinLat() {
        return getMinX();
    }

    public double getMinLng() {
        return getMinY();
    }
}
