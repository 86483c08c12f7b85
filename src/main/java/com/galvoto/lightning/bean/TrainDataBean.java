package com.galvoto.lightning.bean;

/**
 * Three separate totals. None is derived from another here.
 */
public class TrainDataBean {
    public int days; //天
    public int times; //次数
    public int mins; //分钟
}
