/*
 * Turns a list of dated body readings into a daily series. Gaps of more than one day between
 * neighbouring readings are filled with linearly interpolated entries, and dates change from
 * yyyy-MM-dd to yyyy/MM/dd. setBodyBmiData also converts each value to BMI from a height in
 * centimetres. Both methods walk neighbouring pairs in list order and emit the earlier reading or
 * its filled run, then append the last reading after the loop. mon supplies each next calendar day
 * in a filled run.
 */
package com.galvoto.lightning.utils;

import com.galvoto.lightning.model.BodyBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BodyDataUtils {

    /**
     * An empty input returns an empty list; a single reading is emitted only by the final append.
     */
    public List<BodyBean> setBodyData(List<BodyBean> bodyValue) {

        List<BodyBean> newValue = new ArrayList<>();

        //对数据做补值处理
        if (bodyValue.size()>0) {
            for (int i = 0; i < bodyValue.size() - 1; i++) {
                String start_date_str = bodyValue.get(i).getDate();
                String end_date_str = bodyValue.get(i + 1).getDate();
                System.out.println("\n结束时间:");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date start_date = null;
                // A date that fails to parse stays null, and GregorianCalendar.setTime then
                // throws, so every getDate must be yyyy-MM-dd.
                try {
                    start_date = format.parse(start_date_str);
                } catch (ParseException e) {
                    e.printStackTrace();;
                }
                Date end_date = null;
                try {
                    end_date = format.parse(end_date_str);
                } catch (ParseException e) {
                    e.printStackTrace();;
                }

                GregorianCalendar start = new GregorianCalendar();
                GregorianCalendar end = new GregorianCalendar();

                start.setTime(start_date);
                end.setTime(end_date);

                long start_time = start.getTimeInMillis();
                long end_time = end.getTimeInMillis();
                // Rounding to whole days absorbs a daylight-saving hour: spans of 71 or 73 hours
                // both give 3 days.
                long between_days = Math.round((end_time - start_time) / (1000.0 * 3600 * 24));

                String beforeDate = null;
                // A gap of 0 or 1 day, or a later reading dated earlier, takes the copy branch
                // below.
                if (between_days > 1) {
                    // Emits between_days entries, from the first date through the day before the
                    // next reading; the next reading itself comes from the following pass or the
                    // final append.
                    for (int j = 0; j < between_days; j++) {
                        double dValue = (Double.parseDouble(bodyValue.get(i).getValue()) - Double.parseDouble(bodyValue.get(i + 1).getValue()));
                        // The earlier value minus the total drop times j / between_days: for 60
                        // and 63 three days apart, dValue is -3, and j = 0, 1, 2 give 60.00,
                        // 61.00, 62.00.
                        double pjValue = Double.parseDouble(bodyValue.get(i).getValue()) - (dValue * j / between_days);

                        //保留两位小数
                        BigDecimal bd = new BigDecimal(pjValue);
                        // HALF_UP at two decimal places, so the string always has two decimals,
                        // e.g. "61.00".
                        BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        final String poundString_ = bd1.toString();

                        // The run starts on the real reading's date with slashes; each later day
                        // comes from mon applied to the previous generated date.
                        if (j == 0) {
                            String[] split = bodyValue.get(i).getDate().split("-");
                            beforeDate = split[0] + "/" + split[1] + "/" + split[2];
                        } else {
                            String[] splits = beforeDate.split("/");
                            // The leap flag for mon is computed here as year % 4 == 0.
                            beforeDate = mon(splits[0], splits[1], splits[2], Integer.parseInt(splits[0]) % 4 == 0);
                        }
                        if (j == 0) {
                            // The j == 0 entry, though it holds the real reading's value and date,
                            // is rebuilt with id, profile id and type "0" and last argument 0;
                            // filled days get 1.
                            newValue.add(new BodyBean("0", "0", "0", poundString_, beforeDate, 0));
                        } else {
                            newValue.add(new BodyBean("0", "0", "0", poundString_, beforeDate, 1));
                        }
                    }
                } else {
                    // Keeps id, profile id, type, value string and isTrue; only the date
                    // separators change.
                    String[] split = bodyValue.get(i).getDate().split("-");
                    newValue.add(new BodyBean(bodyValue.get(i).getId(), bodyValue.get(i).getProfileId(), bodyValue.get(i).getType(), bodyValue.get(i).getValue(), split[0] + "/" + split[1] + "/" + split[2], bodyValue.get(i).getIsTrue()));
                }
            }
            // The last reading has no successor, so it is appended here after the loop, always as
            // a copy.
            String[] splits = bodyValue.get(bodyValue.size() - 1).getDate().split("-");
            newValue.add(new BodyBean(bodyValue.get(bodyValue.size() - 1).getId(), bodyValue.get(bodyValue.size() - 1).getProfileId(), bodyValue.get(bodyValue.size() - 1).getType(), bodyValue.get(bodyValue.size() - 1).getValue(), splits[0] + "/" + splits[1] + "/" + splits[2], bodyValue.get(bodyValue.size() - 1).getIsTrue()));
        }
        return newValue;
    }

    /**
     * Same gap filling as setBodyData, but every emitted value, copied or filled, becomes value /
     * (hight / 100)^2, with hight "0" replaced by 170. Example: value 68 with hight "170" gives 68
     * / 2.89 ≈ 23.53, written as float text without rounding.
     */
    public List<BodyBean> setBodyBmiData(List<BodyBean> bmiValue, String hight) {

        if (hight.equals("0")) {
            hight = "170";
        }
        List<BodyBean> newValue = new ArrayList<>();

        //对数据做补值处理
        if (bmiValue.size() > 0) {
            for (int i = 0; i < bmiValue.size() - 1; i++) {
                String start_date_str = bmiValue.get(i).getDate();
                String end_date_str = bmiValue.get(i + 1).getDate();
                System.out.println("\n结束时间:");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date start_date = null;
                try {
                    start_date = format.parse(start_date_str);
                } catch (ParseException e) {
                    e.printStackTrace();;
                }
                Date end_date = null;
                try {
                    end_date = format.parse(end_date_str);
                } catch (ParseException e) {
                    e.printStackTrace();;
                }

                GregorianCalendar start = new GregorianCalendar();
                GregorianCalendar end = new GregorianCalendar();

                start.setTime(start_date);
                end.setTime(end_date);

                long start_time = start.getTimeInMillis();
                long end_time = end.getTimeInMillis();
                long between_days = Math.round((end_time - start_time) / (1000.0 * 3600 * 24));

                String beforeDate = null;
                if (between_days > 1) {
                    for (int j = 0; j < between_days; j++) {
                        double dValue = (Double.parseDouble(bmiValue.get(i).getValue()) - Double.parseDouble(bmiValue.get(i + 1).getValue()));
                        // Interpolation works on the raw value and converts to BMI afterwards.
                        double pjValue = Double.parseDouble(bmiValue.get(i).getValue()) - (dValue * j / between_days);
                        //计算BMI
                        final String poundString_ = (float) (pjValue / ((Float.parseFloat(hight) * 0.01F) * (Float.parseFloat(hight) * 0.01F))) + "";
                        if (j == 0) {
                            String[] split = bmiValue.get(i).getDate().split("-");
                            beforeDate = split[0] + "/" + split[1] + "/" + split[2];
                        } else {
                            String[] splits = beforeDate.split("/");
                            beforeDate = mon(splits[0], splits[1], splits[2], Integer.parseInt(splits[0]) % 4 == 0);
                        }
                        if (j == 0) {
                            newValue.add(new BodyBean("0", "0", "0", poundString_, beforeDate, 0));
                        } else {
                            newValue.add(new BodyBean("0", "0", "0", poundString_, beforeDate, 1));
                        }
                    }
                } else {
                    String[] split = bmiValue.get(i).getDate().split("-");
                    final String poundString_ = Float.parseFloat(bmiValue.get(i).getValue()) / ((Float.parseFloat(hight) * 0.01F) * (Float.parseFloat(hight) * 0.01F)) + "";
                    newValue.add(new BodyBean(bmiValue.get(i).getId(), bmiValue.get(i).getProfileId(), bmiValue.get(i).getType(), poundString_, split[0] + "/" + split[1] + "/" + split[2], bmiValue.get(i).getIsTrue()));
                }
            }
            String[] splits = bmiValue.get(bmiValue.size() - 1).getDate().split("-");
            final String poundString_ = Float.parseFloat(bmiValue.get(bmiValue.size() - 1).getValue()) / ((Float.parseFloat(hight) * 0.01F) * (Float.parseFloat(hight) * 0.01F)) + "";
            newValue.add(new BodyBean(bmiValue.get(bmiValue.size() - 1).getId(), bmiValue.get(bmiValue.size() - 1).getProfileId(), bmiValue.get(bmiValue.size() - 1).getType(), poundString_, splits[0] + "/" + splits[1] + "/" + splits[2], bmiValue.get(bmiValue.size() - 1).getIsTrue()));
        }
        return newValue;
    }

    // 返回下一天的日期，格式为 yyyy/MM/dd
    public String mon(String year, String month, String date, boolean isleap) {
        int it_year = Integer.parseInt(year);
        int it_month = Integer.parseInt(month);
        int it_date = Integer.parseInt(date);

        int it_next_date = it_date + 1;

        switch (it_month) {
            case 1:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 2:
                if (isleap) {
                    if (it_next_date > 29) {
                        it_next_date = 1;
                        it_month++;
                    }
                } else {
                    if (it_next_date > 28) {
                        it_next_date = 1;
                        it_month++;
                    }
                }
                break;
            case 3:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 4:
                if (it_next_date > 30) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 5:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 6:
                if (it_next_date > 30) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 7:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 8:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 9:
                if (it_next_date > 30) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 10:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 11:
                if (it_next_date > 30) {
                    it_next_date = 1;
                    it_month++;
                }
                break;
            case 12:
                if (it_next_date > 31) {
                    it_next_date = 1;
                    it_month = 1;
                    it_year++;
                }
                break;
            // A month outside 1 to 12 only gets the day incremented, with no rollover.
            default:
                break;
        }
        String monthStr;
        String dateStr;
        String nextDatesStr;

        // Month and day below 10 get a leading zero: month 3 and day 7 give "/03/07".
        if (it_month < 10) {
            monthStr = "0" + it_month;
            if (it_next_date < 10) {
                nextDatesStr = "0" + it_next_date;
                dateStr = it_year + "/" + monthStr + "/" + nextDatesStr;
            } else {
                dateStr = it_year + "/" + monthStr + "/" + it_next_date;
            }
        } else {
            if (it_next_date < 10) {
                nextDatesStr = "0" + it_next_date;
                dateStr = it_year + "/" + it_month + "/" + nextDatesStr;
            } else {
                dateStr = it_year + "/" + it_month + "/" + it_next_date;
            }
        }
        return dateStr;
    }

}
