package com.galvoto.lightning.bean;

/**
 * One calendar day. trainState values above 1 count repeat completions, so 3 means done three
 * times.
 */
public class TrainCalendarBean {
    public int year;
    public int month;
    public int day;
    public int trainState; //-1:未进行 0:训练错误 1:训练完成一次 1< :训练完成 2次

    public boolean inWeek = false; //是否在一周
    public boolean isSport = false; //是否是运动
}
