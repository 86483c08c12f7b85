package com.galvoto.lightning.utils;

import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.model.MapBean;

import java.util.ArrayList;


/**
 * Reads the server's date strings and track points for the screens.
 */
public class DateParser {

    /**
     * Year, month, day, hour and minutes of a server date, two digits each (as Utils.setDateAndTime).
     */
    public static DateAndTimeBean parse(String date) {
        return Utils.setDateAndTime(date);
    }

    /**
     * The line, colours and bounds of a recorded track (as Utils.getMinMax).
     */
    public static TrackResult parseTrack(ArrayList<MapBean> mapBeans, String sportType, int action) {
        return new TrackResult(Utils.getMinMax(mapBeans, sportType, action));
    }
}
