package com.galvoto.lightning.controller.calendar;

import com.galvoto.lightning.bean.AllCalendarBean;
import com.galvoto.lightning.bean.AllCalendarDaySportBean;

import java.util.List;

/**
 * Answers of the sport calendar: CalendarHelper tells the records of a chosen day, CalendarLoader
 * the days of a month with or without sport. A screen overrides the ones it uses.
 */
public interface CalendarCallback {
    /**
     * The adapter position of the chosen day.
     */
    default void onPositionSelected(int position) {
    }

    /**
     * The sport records of the chosen day (CalendarHelper).
     */
    default void onDaysLoaded(List<AllCalendarDaySportBean> days) {
    }

    /**
     * Every day of the month, isSport set on the days with a record (CalendarLoader).
     */
    default void onSuccess(List<AllCalendarBean> list) {
    }

    default void onFailure(String error, int code, int action) {
    }
}
