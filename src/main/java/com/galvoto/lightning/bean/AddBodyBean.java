/*
 * Groups a date string with a list of readings. Each HistoryBean pairs an integer type code with a
 * float value.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class AddBodyBean {

    public String Date;
    public List<HistoryBean> History;

    public AddBodyBean(String date, List<HistoryBean> history) {
        Date = date;
        History = history;
    }

    public static class HistoryBean {
        public int Type;
        public float Value;

        public HistoryBean(int type, float value) {
            Type = type;
            Value = value;
        }
    }
}
