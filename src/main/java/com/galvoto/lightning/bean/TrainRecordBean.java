package com.galvoto.lightning.bean;

/**
 * Uses the same type and state codes as TrainCalendarDaySportBean.
 */
public class TrainRecordBean {
    public int type; //类型 0=AJS类型 1=其他类型
    public int state; //状态  0=错误 1=训练完成一次 1<次数=训练完成 n 次
    public String date; //日期
    public int actionTime; //训练用时
    public String title; //标题
    public String icon; //图标
    public String guid; //guid
}
