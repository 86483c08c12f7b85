package com.galvoto.lightning.mychange.fun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the wallet, partner and application screens. The server writes dates as
 * yyyy-MM-dd'T'HH:mm:ss, maybe with a zone offset or fraction after the seconds; a text that
 * can't be read gives null.
 */
public class DateUtils {

    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /** A server date. */
    public static Date parseServerDate(String text) {
        if (text == null) {
            return null;
        }
        Date date = parse(normalizeServerDate(text), "yyyy-MM-dd'T'HH:mm:ssZ");
        if (date == null) {
            date = parse(text.length() > 19 ? text.substring(0, 19) : text, "yyyy-MM-dd'T'HH:mm:ss");
        }
        if (date == null) {
            date = parse(text, "yyyy-MM-dd HH:mm:ss");
        }
        return date;
    }

    /** Drops a fraction after the seconds and writes the zone offset as +hhmm. */
    private static String normalizeServerDate(String text) {
        if (text.length() <= 19) {
            return text;
        }
        int i = 19;
        if (text.charAt(i) == '.') {
            i++;
            while (i < text.length() && Character.isDigit(text.charAt(i))) {
                i++;
            }
        }
        String zone = text.substring(i);
        if (zone.equals("Z")) {
            zone = "+0000";
        } else if (zone.length() == 6 && zone.charAt(3) == ':') {
            zone = zone.substring(0, 3) + zone.substring(4);
        }
        return text.substring(0, 19) + zone;
    }

    public static Date parse(String text) {
        return parseServerDate(text);
    }

    public static Date parseDate(String text) {
        return parseServerDate(text);
    }

    public static Date toDate(String text) {
        return parseServerDate(text);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** The short English name of a month, 0 being January. */
    public static String getMonthName(int month) {
        return MonthFormatter.getMonthName(month);
    }
}
