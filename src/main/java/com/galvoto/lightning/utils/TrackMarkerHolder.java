package com.galvoto.lightning.utils;

import com.galvoto.lightning.bean.MarkerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the kilometre markers of the track being shown, so the share screen can draw the same
 * markers as the record screen without passing them in the intent.
 */
public class TrackMarkerHolder {
    private static TrackMarkerHolder instance;
    private final List<MarkerBean> markers = new ArrayList<>();

    public static TrackMarkerHolder getInstance() {
        if (instance == null) {
            instance = new TrackMarkerHolder();
        }
        return instance;
    }

    public List<MarkerBean> getMarkers() {
        return markers;
    }
}
