/*
 * Works out how many days lie between two "yyyy-MM-dd" dates. Results under one day are counted as
 * 1 only when the two dates fall in different weeks of the year.
 */
package com.galvoto.lightning.utils;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

/**
 * Description: 根据日期，获取两个日期间隔的天数
 */

public class DataIntervalUtil {

    // 获取日期间隔天数
    public int getDataInterval(String dateOne, String dateTwo) {

        int interval = 0;
        // Scanner.next keeps only the first whitespace-separated token, so any time part after the
        // date is dropped.
        Scanner scan = new Scanner(dateOne);
        Scanner s = new Scanner(dateTwo);

        String date1 = scan.next();
        String date2 = s.next();
        try {
            // Both dates parse as midnight in the default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1Date = format.parse(date1);
            Date date2Date = format.parse(date2);

            // Rounding the millisecond gap divided by one day's length absorbs an hour lost or
            // gained to daylight saving. E.g. dates three days apart give 3.
            float betwDates = Math.round((date2Date.getTime() - date1Date.getTime()) / (float) 86400000);
            // Covers the same date and a second date earlier than the first. The same date gives
            // 0, and a pair in different weeks of the year gives 1.
            if (betwDates < 1) {
                // 相邻两天最多为 1 天

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1Date);
                int weekInt1 = calendar.get(Calendar.WEEK_OF_YEAR);

                calendar.setTime(date2Date);
                int weekInt2 = calendar.get(Calendar.WEEK_OF_YEAR);

                if (weekInt2 - weekInt1 != 0) {
                    interval = 1;
                }
            } else {
                // 大于 1 天的情况，向上取整
                interval = (int) Math.ceil(betwDates);
            }
        } catch (Exception e) {
            // On a parse failure the error is printed and 0 is returned.
            e.printStackTrace();
        }

        return interval;
    }
}
