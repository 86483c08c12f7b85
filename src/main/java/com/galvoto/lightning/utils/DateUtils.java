/*
 * Formats, parses and compares dates for display, mostly by creating a new SimpleDateFormat per
 * call in the default locale and time zone. getDate picks a pattern by whether the timestamp
 * contains 'T', hands both strings to computingTime, and maps the returned hours, minutes, seconds
 * and milliseconds to a relative label. getWeekSpace parses two dates and passes them through
 * calcWeekOffset, which builds on the year-aware day count from calcDayOffset. The static
 * dateFormat is the only shared state, and getMinMonthDate and getMaxMonthDate replace it before
 * formatting. Most parse failures are printed and turned into null, 0 or zero-filled results
 * instead of being thrown.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.util.Log;

import com.galvoto.lightning.R;
import com.galvoto.lightning.http.MyApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    /**
     * Starts as yyyy-MM-dd, but getMinMonthDate and getMaxMonthDate assign a new yyyy/M/d
     * formatter here each time they run, so its pattern depends on whether either has been called.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Splits a count of seconds into hours, minutes and seconds, and hours are not wrapped at 24:
     * 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    public static String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    // 获取当前时间

    public static String getCurrentTime() {
        Date currentTime = new Date();
        // Z writes the offset without a colon, e.g. +0800; this must stay identical to
        // computingTime's type 0 pattern, because getDate parses this string with it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getCurrentTimeNoT() {
        Date currentTime = new Date();
        // Must stay identical to computingTime's type 1 pattern, which parses this string back.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    ////////////////////////////////////////////////////动态时间显示////////////////////////////////////////////////////

    /**
     * 显示当前时间与发布时间差
     */
    public static String getDate(Context context, String postdate) {
        String currentTime;
        int type;
        // The 'T' in postdate decides both the layout of the current time and the type, so now and
        // postdate are formatted and parsed with the same pattern.
        if (postdate.contains("T")) {
            currentTime = getCurrentTime();
            type = 0;
        } else {
            currentTime = getCurrentTimeNoT();
            type = 1;
        }
        // countdown holds {total hours, leftover minutes, leftover seconds, raw difference in ms};
        // e.g. now 10:05:30 and postdate 10:02:10 give {0, 3, 20, 200000}, which yields 3 followed
        // by the minutes-ago text.
        long[] countdown = computingTime(currentTime, postdate, type);
        String date = "";
        // A post time later than now counts as just posted. Under one second after posting, or
        // after a parse failure (all zeros), none of the branches below match and the result stays
        // the empty string.
        if (countdown[3] < 0) {
            date = MyApp.getAppContext().getResources().getString(R.string.date_just);
        } else {
            // The four conditions cover disjoint ranges: under a minute, 1 to 59 minutes, 1 to 23
            // hours, and a day or more.
            if (countdown[0] == 0 && countdown[1] == 0 && countdown[2] > 0 && countdown[2] < 60) {
                date = context.getResources().getString(R.string.date_just);
            }
            if (countdown[0] == 0 && countdown[1] >= 1 && countdown[1] < 60) {
                date = countdown[1] + context.getResources().getString(R.string.date_minutes_ago);
            }
            if (countdown[0] >= 1 && countdown[0] < 24) {
                date = countdown[0] + context.getResources().getString(R.string.date_hours_ago);
            }
            if (countdown[0] >= 24) {
                // Shows the post's own date instead: "2016-06-23T10:02:10+0800" becomes
                // "2016/06/23 10:02"; substring(0, 16) needs postdate to have at least 16
                // characters.
                date = postdate.replace("-", "/").replace("T", " ").substring(0, 16);
            }

        }

        return date;
    }

    /**
     * Parses both strings with the pattern chosen by type (1 for the space-separated layout,
     * anything else for the 'T' layout with offset). It returns {day*24+hour, min, sec, diff},
     * where diff is timeServer minus timeLoacl in ms, or four zeros on ParseException.
     */
    public static long[] computingTime(String timeServer, String timeLoacl, int type) {
        Log.i("aaa", "当前时间 " + timeServer);
        Log.i("aaa", "发表时间 " + timeLoacl);
        SimpleDateFormat formatter = null;
        if (type == 1) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        }

        long nh = 24;
        long nm = 60;// 一小时有60分钟
        long ns = 60;// 一分钟有60秒钟
        try {
            Date startTime = formatter.parse(timeServer);
            Date endTime = formatter.parse(timeLoacl);

            // 获得两个时间的毫秒时间差异
            long diff = startTime.getTime() - endTime.getTime();
            // Each unit is the total in that unit minus what the larger units already hold; diff
            // 90061000 gives day 1, hour 25-24=1, min 1501-1440-60=1, sec 90061-86400-3600-60=1,
            // so times[0] is 25.
            long day = diff / (nh * nm * ns * 1000);             // 计算差多少天
            long hour = diff / (nm * ns * 1000) - day * nh;  // 计算差多少小时
            long min = diff / (ns * 1000) - day * nh * nm - hour * nm;  // 计算差多少分钟
            long sec = diff / 1000 - day * nh * nm * ns - hour * nm * ns - min * nm;   // 计算差多少秒//输出结果
            Log.i("aaa", diff + " " + day + "天" + hour + "时" + min + "分" + sec + "秒");

            long[] times = {
                    day * 24 + hour,
                    min,
                    sec,
                    diff
            };
            return times;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long[] times = new long[4];
        return times;
    }

    /**
     * 获取当前日期与本周星期一相差的天数
     *
     * @return 与本周星期一相差的天数
     */
    public static int getMondayPlus() {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, so Sunday lies six days after Monday; other days give
        // Monday (2) minus today, e.g. 0 for Monday and -2 for Wednesday (4).
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    /**
     * 获取本周星期一的日期
     *
     * @return 按系统默认日期格式返回
     */
    public static String getCurrentMonday() {
        int mondayPlus = getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        // Moves today back to this week's Monday and formats it with the default-locale medium
        // date style, so the text varies with the device locale.
        currentDate.add(GregorianCalendar.DATE, mondayPlus);
        Date monday = currentDate.getTime();
        DateFormat df = DateFormat.getDateInstance();
        String preMonday = df.format(monday);

        return preMonday;
    }

    public static String getPreviousSunday() {
        int mondayPlus = getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        // Monday offset plus 6 lands on the Sunday that ends the current Monday-based week, e.g.
        // from Wednesday -2+6 = +4.
        currentDate.add(GregorianCalendar.DATE, mondayPlus + 6);
        Date monday = currentDate.getTime();
        DateFormat df = DateFormat.getDateInstance();
        String preMonday = df.format(monday);

        return preMonday;
    }

    /**
     * 传入实体对象参数calendar.setTime(时间)
     * <p>
     * 例如：2016-06-23  返回6
     *
     * @return 返回月
     */
    public static String getCurrentMonth(String mydate) {
        String month = null;
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(mydate));
            // MONTH is zero-based, hence the +1: "2016-06-23" gives "6". Unparseable input returns
            // null.
            int num = calendar.get(Calendar.MONTH) + 1;
            month = num + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * 传入实体对象参数calendar.setTime(时间)
     * <p>
     * 例如：2016-06-23  返回2016.6.23
     */
    public static String getNewDate(String mydate) {
        String month = null;
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(mydate));
            // Fields are not zero-padded: "2016-06-09" gives "2016.6.9". null is returned if
            // parsing fails.
            month = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * 传入实体对象参数calendar.setTime(时间)
     * <p>
     * 例如：2016-06-23
     */
    public static long getNewDateTimeInMillis(String mydate) {
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(mydate));
            // The parsed time is midnight of that day in the default time zone. On a parse failure
            // 0 is returned, the same value as the epoch.
            timeInMillis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    //返回本月第一天，如 6/1
    public static String getMinMonthDate(String mydate) {
        String min = null;
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(mydate));
            // For the Gregorian calendar the actual minimum is 1, so the date moves to the first
            // of its month.
            int start = calendar.getActualMinimum(calendar.DAY_OF_MONTH); //获取本月最小天数
            calendar.set(calendar.DAY_OF_MONTH, start);//设置为1号,当前日期既为本月第一天
            dateFormat = new SimpleDateFormat("yyyy/M/d");
            String mindate = dateFormat.format(calendar.getTime());//本月第一天
            // Dropping the first five characters removes a four-digit year and its slash:
            // "2016/6/1" becomes "6/1".
            min = mindate.substring(5, mindate.length());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return min;
    }

    //返回本月最后一天，如 6/30
    public static String getMaxMonthDate(String mydate) {
        String max = null;
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(mydate));
            // The actual maximum follows the month and leap year: "2016-02-10" ends on "2/29" and
            // "2016-06-23" on "6/30".
            int end = calendar.getActualMaximum(calendar.DAY_OF_MONTH); //获取本月最大天数
            calendar.set(calendar.DAY_OF_MONTH, end);//设置为本月最后一天
            dateFormat = new SimpleDateFormat("yyyy/M/d");
            String mindate = dateFormat.format(calendar.getTime());//本月最后一天
            max = mindate.substring(5, mindate.length());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Returns the Monday of the Monday-to-Sunday week that contains myDate, as M/d; Wednesday
     * 2016-06-22 gives "6/20".
     */
    public static String convertWeekByDateStart(Date myDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);

        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        // Sunday is DAY_OF_WEEK 1, so MONDAY (2) minus it would move forward to the next Monday.
        // Stepping back to Saturday keeps a Sunday in the week it closes: Sunday 6/26 becomes
        // Saturday 6/25, then 2-7 = -5 gives 6/20.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        System.out.println("要计算日期为:" + sdf.format(cal.getTime())); // 输出要计算日期

        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一

        int day = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值

        String imptimeBegin = sdf.format(cal.getTime());

        cal.add(Calendar.DATE, 6);

        // The Monday was formatted before the +6 step, so the returned text is the week's start.
        return imptimeBegin.substring(5, imptimeBegin.length());
    }

    public static String convertWeekByDateEnd(Date myDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);

        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        System.out.println("要计算日期为:" + sdf.format(cal.getTime())); // 输出要计算日期

        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一

        int day = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值

        // Goes from the Monday to the Sunday, so Wednesday 2016-06-22 gives "6/26".
        cal.add(Calendar.DATE, 6);
        String imptimeEnd = sdf.format(cal.getTime());

        return imptimeEnd.substring(5, imptimeEnd.length());
    }

    public static String getRFC3339Date() {
        SimpleDateFormat sdfWithTimezone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        // 系统时间减1秒
        calendar.add(Calendar.SECOND, -1);

        Date dateTime = calendar.getTime();
        String timezoneOffsetString = sdfWithTimezone.format(dateTime);
        // Z renders the offset as +0800, and the regex puts a colon into its last four digits to
        // give +08:00. Because of the add above, the time is one second behind now.
        return timezoneOffsetString.replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2");
    }

    //获取月份
    public static String getMonthStr(Context context, int month) {
        String str = null;
        // Only 1 to 12 map to a resource; any other value returns null.
        switch (month) {
            case 1:
                str = context.getResources().getString(R.string.activity_excellentuser_month_1);
                break;
            case 2:
                str = context.getResources().getString(R.string.activity_excellentuser_month_2);
                break;
            case 3:
                str = context.getResources().getString(R.string.activity_excellentuser_month_3);
                break;
            case 4:
                str = context.getResources().getString(R.string.activity_excellentuser_month_4);
                break;
            case 5:
                str = context.getResources().getString(R.string.activity_excellentuser_month_5);
                break;
            case 6:
                str = context.getResources().getString(R.string.activity_excellentuser_month_6);
                break;
            case 7:
                str = context.getResources().getString(R.string.activity_excellentuser_month_7);
                break;
            case 8:
                str = context.getResources().getString(R.string.activity_excellentuser_month_8);
                break;
            case 9:
                str = context.getResources().getString(R.string.activity_excellentuser_month_9);
                break;
            case 10:
                str = context.getResources().getString(R.string.activity_excellentuser_month_10);
                break;
            case 11:
                str = context.getResources().getString(R.string.activity_excellentuser_month_11);
                break;
            case 12:
                str = context.getResources().getString(R.string.activity_excellentuser_month_12);
                break;
        }
        return str;
    }

    //获取两个日期之间的月份间隔
    public static int getMonthSpace2(String date1, String date2) {
        int result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(date1));
            c2.setTime(sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counts calendar-month boundaries and ignores days: "2016-01-31" and "2016-02-01" give 1,
        // and "2015-11-20" to "2016-02-01" gives 1*12 + (1-10) = 3. A string that fails to parse
        // leaves its Calendar at the current time.
        result = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));

        return Math.abs(result);
    }

    //获取两个日期之间的周间隔
    public static int getWeekSpace(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start = null, end = null;
        try {
            start = sdf.parse(date1);
            end = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either string failed to parse, its null Date is passed on.
        return calcWeekOffset(start, end);

    }

    /**
     * Counts how many Monday-based week boundaries lie between stDate and endDate; the sign
     * follows the order of the two dates.
     */
    public static int calcWeekOffset(Date stDate, Date endDate) {

        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(stDate);
        // Turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into Monday 1 to Sunday 7.
        int stDateWeekth = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (stDateWeekth == 0) stDateWeekth = 7;
        int dayOffset = calcDayOffset(stDate, endDate);
        int weekOffset = dayOffset / 7;
        // Adds one week when the leftover days run past Sunday, or subtracts one when they run
        // back before Monday. A Friday (5) plus 3 days gives 0 whole weeks, and 5+3 > 7 makes it
        // 1. A Monday (1) minus 1 day gives -1 % 7 = -1, and 1-1 < 1 makes it -1.
        int dayRemain = dayOffset > 0 ? (stDateWeekth + dayOffset % 7 > 7 ? 1 : 0)
                : (stDateWeekth + dayOffset % 7 < 1 ? -1 : 0);

        return weekOffset + dayRemain;
    }

    public static int calcDayOffset(Date stDate, Date endDate) {
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(stDate);
        Calendar cal2;
        cal2 = Calendar.getInstance();
        cal2.setTime(endDate);
        int stDay = cal.get(Calendar.DAY_OF_YEAR);
        int endDay = cal2.get(Calendar.DAY_OF_YEAR);
        int stYear = cal.get(Calendar.YEAR);
        int endYear = cal2.get(Calendar.YEAR);

        // Day-of-year difference is only right within one year, so each whole year in between adds
        // 365 or 366 by the Gregorian leap rule, or subtracts it when endDate is earlier.
        // 2015-12-31 (day 365) to 2016-01-01 (day 1) gives 365 + (1 - 365) = 1.
        if (stYear != endYear) {
            int dayOffset = 0;
            for (int i = stYear; i < endYear; i++) {
                if (i % 4 == 0 && (i % 100 != 0 || i % 400 == 0)) {
                    dayOffset += 366;
                } else {
                    dayOffset += 365;
                }
            }
            for (int i = endYear; i < stYear; i++) {
                dayOffset -= (i % 4 == 0 && (i % 100 != 0 || i % 400 == 0)) ? 366 : 365;
            }
            return dayOffset + (endDay - stDay);
        } else {
            return endDay - stDay;
        }

    }

    /**
     * Returns whole days from startTime to endTime, truncated toward zero. Both strings are parsed
     * with the given pattern, and hour, minute and second are computed only for the printed
     * message.
     */
    public static long dateDiff(String startTime, String endTime,
                                String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime()
                    - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒//输出结果
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min
                    + "分钟" + sec + "秒。");
            // A truncated count of 0 becomes 1, and any negative count becomes 0. So 2 hours or
            // minus 30 minutes both give 1, 30 hours gives 1, and minus 2 days gives 0. A parse
            // failure returns 0.
            if (day < 1) {
                if (day == 0) {
                    day = 1;
                } else {
                    day = 0;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;

    }
}
