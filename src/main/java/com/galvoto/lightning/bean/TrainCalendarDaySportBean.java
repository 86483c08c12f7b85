package com.galvoto.lightning.bean;

public class TrainCalendarDaySportBean {
    public String date; //日期
    public int type; //类型 0=AJS类型 1=其他类型
    public String title; //标题
    public String icon; //图标
    public int actionTime; //训练用时
    public int actionCount; //总时间
    public int state; //状态  0=错误 1=训练完成一次 1<次数=训练完成 n 次
    public String guid; //guid
    public int actionGroup;//动作组

    /**
     * Sets only type. Every other field stays 0 or null until assigned.
     */
    public TrainCalendarDaySportBean(int type){
        this.type = type;
    }

    /**
     * Leaves type at 0, which the type comment lists as a valid kind.
     */
    public TrainCalendarDaySportBean() {
    }
}
