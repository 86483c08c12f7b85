package com.galvoto.lightning.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations of the training, chat and personal training screens. Server times come as
 * "yyyy-MM-dd HH:mm:ss", optionally with a 'T' between date and time; durations are in seconds
 * unless the name says minutes.
 */
public class TimeFormatter {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * A chat message can be recalled for two minutes after it was sent.
     */
    private static final long RECALL_LIMIT_MS = 2 * 60 * 1000L;
    /**
     * A student can be reminded again one day after the last reminder.
     */
    private static final long NOTI_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    /**
     * A server time shown as its date, "yyyy/MM/dd"; the text as it came when it does not parse.
     */
    public static String format(Context context, String serverTime) {
        Date date = parse(serverTime);
        if (date == null) {
            return serverTime;
        }
        return format(date.getTime(), "yyyy/MM/dd");
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Seconds as a duration, see formatDuration.
     */
    public static String format(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds as "mm:ss" (minutes may pass 59).
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Minutes as "HH:mm".
     */
    public static String formatMinutes(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * A training's length in seconds, shown as a duration.
     */
    public static String formatTrainingTime(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * The date part of a server time, "yyyy/MM/dd".
     */
    public static String formatDate(String serverTime) {
        return format(null, serverTime);
    }

    /**
     * Now in the server's form, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime() {
        return format(System.currentTimeMillis(), SERVER_PATTERN);
    }

    /**
     * Now in the server's form, as chat messages carry it in created_at.
     */
    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    public static boolean canRecall(String createdAt) {
        Date date = parse(createdAt);
        return date != null && System.currentTimeMillis() - date.getTime() <= RECALL_LIMIT_MS;
    }

    public static boolean isNotiTimeExpired(String lastNotiTime) {
        Date date = parse(lastNotiTime);
        return date == null || System.currentTimeMillis() - date.getTime() >= NOTI_INTERVAL_MS;
    }

    /**
     * Whole days from start to end, both read with pattern; 0 when either does not parse.
     */
    public static long differenceDays(String start, String end, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
            return Math.round(diff / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Date parse(String serverTime) {
        if (serverTime == null) {
            return null;
        }
        String text = serverTime.replace('T', ' ');
        if (text.length() > 19) {
            text = text.substring(0, 19);
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
