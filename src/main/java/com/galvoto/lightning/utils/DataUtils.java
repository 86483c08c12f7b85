package com.galvoto.lightning.utils;

import com.galvoto.lightning.model.MapBean;

import java.util.List;

/**
 * Hands a track's points from one screen to the next, where the list is too large for an intent
 * extra.
 */
public class DataUtils {
    private static DataUtils instance;
    private List<MapBean> data;

    public static DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    public List<MapBean> getData() {
        return data;
    }

    public void setData(List<MapBean> data) {
        this.data = data;
    }
}
