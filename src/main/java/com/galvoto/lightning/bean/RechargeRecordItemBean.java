package com.galvoto.lightning.bean;

/**
 * A row of the recharge record list: type 0 is the month row above the records of that month,
 * type 1 a record. Id is the record's id (the last one is the offset of the next page).
 */
public class RechargeRecordItemBean {
    private int type;
    private int id;
    private int year;
    private int month;
    private RechargeRecordBean record;

    public RechargeRecordItemBean(int type, int id, int year, int month, RechargeRecordBean record) {
        this.type = type;
        this.id = id;
        this.year = year;
        this.month = month;
        this.record = record;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public RechargeRecordBean getRecord() {
        return record;
    }
}
