package com.galvoto.lightning.mychange.fun;

/**
 * The short English name of a month, 0 being January (as Calendar.MONTH).
 */
public class MonthFormatter {

    private static final String[] NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static String getMonthName(int month) {
        return NAMES[month];
    }
}
