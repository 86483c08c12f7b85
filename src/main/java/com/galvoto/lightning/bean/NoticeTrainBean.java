/*
 * Holds a choose flag, a date kept as text and a weekday number, all set through the constructor.
 */
package com.galvoto.lightning.bean;

public class NoticeTrainBean {

     public boolean isChoose;
     public String date;
     public int Weekday;

    public NoticeTrainBean(boolean isChoose, String date, int weekday) {
        this.isChoose = isChoose;
        this.date = date;
        Weekday = weekday;
    }
}
